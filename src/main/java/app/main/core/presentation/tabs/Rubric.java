/*
 * An immutable pair of a rubric's server id and its display name.
 */
package app.main.core.presentation.tabs;

/**
 * One news tab.
 */
public final class Rubric {
    public final int id;
    public final String name;

    public Rubric(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
