package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The portfolio's routes: coin quotes by ids and the currencies' rates, from stubs/data/coins.json. */
final class PortfolioRoutes {
    private PortfolioRoutes() {
    }

    static boolean handle(StubServer server, HttpExchange ex, String path, Map<String, String> query) throws IOException {
        JsonObject data = server.readData("coins.json").getAsJsonObject();
        if (path.equals("/quotes")) {
            List<String> ids = Arrays.asList(query.getOrDefault("ids", "").split(","));
            JsonArray quotes = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("coins")) {
                JsonObject coin = element.getAsJsonObject();
                if (ids.contains(coin.get("id").getAsString())) {
                    JsonObject quote = new JsonObject();
                    quote.add("id", coin.get("id"));
                    quote.add("price", coin.get("priceUsd"));
                    quote.add("name", coin.get("name"));
                    quote.add("symbol", coin.get("symbol"));
                    quote.add("icon", coin.get("image"));
                    quote.add("change1h", coin.get("percentChange1h"));
                    quote.add("change24h", coin.get("percentChange24h"));
                    quote.add("change7d", coin.get("percentChange7d"));
                    quotes.add(quote);
                }
            }
            StubServer.send(ex, 200, quotes);
        } else if (path.equals("/currencies/rates")) {
            // "rates" are units per USD; a currency's value in USD is their inverse
            JsonArray currencies = new JsonArray();
            for (Map.Entry<String, JsonElement> rate : data.getAsJsonObject("rates").entrySet()) {
                currencies.add(currency(rate.getKey(), 1 / rate.getValue().getAsDouble()));
            }
            for (JsonElement element : data.getAsJsonArray("coins")) {
                JsonObject coin = element.getAsJsonObject();
                String symbol = coin.get("symbol").getAsString();
                if (symbol.equals("BTC") || symbol.equals("ETH")) {
                    currencies.add(currency(symbol, coin.get("priceUsd").getAsDouble()));
                }
            }
            StubServer.send(ex, 200, currencies);
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject currency(String name, double priceUsd) {
        JsonObject currency = new JsonObject();
        currency.addProperty("name", name);
        currency.addProperty("symbol", name);
        currency.addProperty("priceUsd", priceUsd);
        return currency;
    }
}
