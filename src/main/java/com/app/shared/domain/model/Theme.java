/*
 * Plain data holder with public mutable fields and no validation.
 */
package com.app.shared.domain.model;

/**
 * A feedback theme as the server sends it: its name in the user's language, and the name that is
 * the same in every language.
 */
public class Theme {
    public int id;
    public String name;
    public String universalName;

    /** The spinner shows the name. */
    @Override
    public String toString() {
        // Returns null when name is null.
        return name;
    }
}
