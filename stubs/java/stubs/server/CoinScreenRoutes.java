// Stand-in for the app's backend, coin screen part: a coin's profile and chart points computed from stubs/data/coins.json and stubs/data/coin-profiles.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * GET coins/{id}/chart (a line of price, market cap or volume in a currency) and coins/{id}/candles
 * (USD), for a period: the points run from the value the period's change implies to today's value.
 * coins/{id} gains the profile fields through addProfile.
 */
final class CoinScreenRoutes {
    private static final int POINTS = 24;

    /** The market clicks reported: "coinId exchangeId userId". */
    static final java.util.List<String> CLICKS = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private CoinScreenRoutes() {
    }

    static boolean handle(StubServer server, HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (method.equals("GET") && path.matches("/coins/\\d+/exchanges")) {
            markets(server, ex, Integer.parseInt(path.split("/")[2]), query);
            return true;
        }
        if (method.equals("POST") && path.matches("/coins/\\d+/exchanges/\\d+/click")) {
            String[] parts = path.split("/");
            CLICKS.add(parts[2] + " " + parts[4] + " " + query.get("userId"));
            StubServer.send(ex, 200, new JsonObject());
            return true;
        }
        if (method.equals("GET") && path.matches("/coins/\\d+/(chart|candles)")) {
            String[] parts = path.split("/");
            JsonObject coin = coin(server, Integer.parseInt(parts[2]));
            if (coin == null) {
                StubServer.sendError(ex, 404, "no coin " + parts[2]);
                return true;
            }
            String period = query.getOrDefault("period", "PERIOD_30D");
            if (parts[3].equals("chart")) {
                line(server, ex, coin, period, query.getOrDefault("value", "PRICE"), query.getOrDefault("currency", "USD"));
            } else {
                candles(ex, coin, period);
            }
            return true;
        }
        return false;
    }

    /** The BTC price, supplies and description of coins/{id}'s answer c. */
    static void addProfile(StubServer server, JsonObject c) throws IOException {
        JsonObject coin = coin(server, c.get("id").getAsInt());
        JsonObject profile = server.readData("coin-profiles.json").getAsJsonObject().getAsJsonObject(c.get("id").getAsString());
        c.addProperty("priceBtc", coin.get("priceUsd").getAsDouble() / coin(server, 1).get("priceUsd").getAsDouble());
        c.addProperty("availableSupply", coin.get("supply").getAsDouble());
        c.addProperty("totalSupply", profile == null ? 0 : profile.get("totalSupply").getAsDouble());
        c.addProperty("maxSupply", profile == null ? 0 : profile.get("maxSupply").getAsDouble());
        c.addProperty("description", profile == null ? "" : profile.get("description").getAsString());
    }

    private static JsonObject coin(StubServer server, int id) throws IOException {
        for (JsonElement e : server.readData("coins.json").getAsJsonObject().getAsJsonArray("coins")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The period's length in hours and the change over it: 1h, 24h and 7d from the data, longer ones from 7d's pace. */
    private static double[] span(JsonObject coin, String period) {
        double weekly = coin.get("percentChange7d").getAsDouble();
        switch (period) {
            case "PERIOD_1H":
                return new double[]{1, coin.get("percentChange1h").getAsDouble()};
            case "PERIOD_24H":
                return new double[]{24, coin.get("percentChange24h").getAsDouble()};
            case "PERIOD_7D":
                return new double[]{24 * 7, weekly};
            case "PERIOD_30D":
                return new double[]{24 * 30, weekly * 30 / 7};
            case "PERIOD_120D":
                return new double[]{24 * 120, weekly * 120 / 7};
            case "PERIOD_ALL":
                return new double[]{24 * 365, weekly * 365 / 7};
            default:
                throw new IllegalStateException("unknown period " + period);
        }
    }

    /** POINTS + 1 values ending at today's, starting where the period's change began. */
    private static double[] series(JsonObject coin, String period, double today) {
        double change = span(coin, period)[1];
        double start = today / (1 + Math.max(change, -90) / 100);
        double[] values = new double[POINTS + 1];
        for (int i = 0; i <= POINTS; i++) {
            double wave = i == 0 || i == POINTS ? 0 : Math.sin(i) * 0.01;
            values[i] = (start + (today - start) * i / POINTS) * (1 + wave);
        }
        return values;
    }

    private static long time(JsonObject coin, String period, int i) {
        double hours = span(coin, period)[0];
        return System.currentTimeMillis() - (long) (hours * 3_600_000L * (POINTS - i) / POINTS);
    }

    private static void line(StubServer server, HttpExchange ex, JsonObject coin, String period, String value, String currency) throws IOException {
        JsonObject data = server.readData("coins.json").getAsJsonObject();
        Double perUsd = CoinRoutes.perUsd(data, currency);
        if (perUsd == null) {
            StubServer.sendError(ex, 400, "unknown currency " + currency);
            return;
        }
        double price = coin.get("priceUsd").getAsDouble();
        double today;
        switch (value) {
            case "PRICE":
                today = price;
                break;
            case "MARKET_CAP":
                today = price * coin.get("supply").getAsDouble();
                break;
            case "VOLUME_24H":
                today = coin.get("volume24hUsd").getAsDouble();
                break;
            default:
                StubServer.sendError(ex, 400, "unknown value " + value);
                return;
        }
        double[] values = series(coin, period, today * perUsd);
        JsonArray out = new JsonArray();
        for (int i = 0; i < values.length; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("time", time(coin, period, i));
            point.addProperty("value", values[i]);
            out.add(point);
        }
        StubServer.send(ex, 200, out);
    }

    /** One candle between each two points of the USD price line. */
    private static void candles(HttpExchange ex, JsonObject coin, String period) throws IOException {
        double[] values = series(coin, period, coin.get("priceUsd").getAsDouble());
        JsonArray out = new JsonArray();
        for (int i = 0; i < POINTS; i++) {
            JsonObject candle = new JsonObject();
            candle.addProperty("time", time(coin, period, i));
            candle.addProperty("open", values[i]);
            candle.addProperty("close", values[i + 1]);
            candle.addProperty("high", Math.max(values[i], values[i + 1]) * 1.005);
            candle.addProperty("low", Math.min(values[i], values[i + 1]) * 0.995);
            out.add(candle);
        }
        StubServer.send(ex, 200, out);
    }

    /** The coin's markets (coin-markets.json on exchanges.json) in a currency, sorted by price, volume or name if asked. */
    private static void markets(StubServer server, HttpExchange ex, int id, Map<String, String> query) throws IOException {
        JsonObject coin = coin(server, id);
        JsonObject data = server.readData("exchanges.json").getAsJsonObject();
        Double perUsd = CoinRoutes.perUsd(server.readData("coins.json").getAsJsonObject(), query.getOrDefault("currency", "USD"));
        JsonElement markets = server.readData("coin-markets.json").getAsJsonObject().get(String.valueOf(id));
        if (coin == null || perUsd == null) {
            StubServer.sendError(ex, 404, "no coin " + id + " or currency");
            return;
        }
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement m : markets == null ? new JsonArray() : markets.getAsJsonArray()) {
            JsonObject market = m.getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("exchanges")) {
                JsonObject exchange = e.getAsJsonObject();
                if (exchange.get("id").getAsInt() == market.get("exchangeId").getAsInt()) {
                    JsonObject o = new JsonObject();
                    o.add("id", exchange.get("id"));
                    o.add("name", exchange.get("name"));
                    o.add("link", exchange.get("url"));
                    o.add("pair", market.get("pair"));
                    o.addProperty("price", coin.get("priceUsd").getAsDouble() * market.get("priceFactor").getAsDouble() * perUsd);
                    o.addProperty("volume", coin.get("volume24hUsd").getAsDouble() * market.get("volumeShare").getAsDouble() * perUsd);
                    out.add(o);
                }
            }
        }
        String field = query.get("sortField");
        if (field != null) {
            java.util.Comparator<JsonObject> order = field.equals("name")
                    ? java.util.Comparator.comparing((JsonObject o) -> o.get("name").getAsString())
                    : java.util.Comparator.comparingDouble((JsonObject o) -> o.get(field).getAsDouble());
            out.sort("desc".equals(query.get("sortOrder")) ? order.reversed() : order);
        }
        JsonArray body = new JsonArray();
        out.forEach(body::add);
        StubServer.send(ex, 200, body);
    }
}
