/*
 * An immutable bundle of display-ready coin fields that CoinInformationView.showCoin receives.
 * Price and change values are CharSequence, so they may carry styling; the rest are plain strings.
 */
package common.shared.app.screens.market.coin;

/** A coin's profile as the information tab shows it, every value already formatted. */
public class Coin {
    public final String name;
    public final String symbol;
    public final String logoUrl;
    public final CharSequence price;
    public final String priceBtc;
    public final String marketCap;
    public final String volume24h;
    public final String circulatingSupply;
    public final String totalSupply;
    public final String maxSupply;
    public final CharSequence change1h;
    public final CharSequence change24h;
    public final CharSequence change7d;
    public final String about;

    /**
     * Only about gets a default: null becomes the empty string. Every other field keeps what was
     * passed, null included.
     */
    public Coin(String name, String symbol, String logoUrl, CharSequence price, String priceBtc, String marketCap,
                String volume24h, String circulatingSupply, String totalSupply, String maxSupply,
                CharSequence change1h, CharSequence change24h, CharSequence change7d, String about) {
        this.name = name;
        this.symbol = symbol;
        this.logoUrl = logoUrl;
        this.price = price;
        this.priceBtc = priceBtc;
        this.marketCap = marketCap;
        this.volume24h = volume24h;
        this.circulatingSupply = circulatingSupply;
        this.totalSupply = totalSupply;
        this.maxSupply = maxSupply;
        this.change1h = change1h;
        this.change24h = change24h;
        this.change7d = change7d;
        this.about = about == null ? "" : about;
    }
}
