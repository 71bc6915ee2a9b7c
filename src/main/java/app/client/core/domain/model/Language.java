/*
 * Plain holder for one language's id, code and display name.
 */
package app.client.core.domain.model;

/**
 * A language the server offers news in.
 */
public final class Language {
    public int id;
    public String code;
    public String name;
}
