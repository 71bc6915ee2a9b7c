/*
 * Each link type carries a fixed request code: 10 and 11 for the two named kinds, and 0 for Other.
 */
package news.app.core.screens.feed;

/** Links opened outside the app, with the request code their viewer returns with. */
public enum LinkType {
    Twitter(10),
    Youtube(11),
    Other(0);

    public final int requestCode;

    LinkType(int requestCode) {
        this.requestCode = requestCode;
    }
}
