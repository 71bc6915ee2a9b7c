/*
 * A plain holder for a source's id and name, filled field by field.
 */
package app.main.core.data.model;

/** A news source as the server sends it. */
public class NewsSource {
    public int id;
    public String name;
}
