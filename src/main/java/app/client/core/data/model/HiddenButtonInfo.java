/*
 * Plain holder whose public fields come from the server's answer for one language.
 */
package app.client.core.data.model;

/**
 * The extra settings button that the server configures for a language.
 */
public final class HiddenButtonInfo {
    public String title;
    public String subtitle;
    public String icon;
    public String link;
}
