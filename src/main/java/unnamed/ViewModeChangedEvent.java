/*
 * Immutable value of an event kind, a list name and a view mode flag; toString builds the logged
 * text.
 */
package unnamed;

/**
 * A list's view mode chosen on the appearance screen, as analytics logs it: kind 0 for the general
 * log, 1 for the tracker.
 */
public final class ViewModeChangedEvent {
    public final int kind;
    public final String list;
    public final boolean extended;

    public ViewModeChangedEvent(int kind, String list, boolean extended) {
        this.kind = kind;
        this.list = list;
        this.extended = extended;
    }

    @Override
    public String toString() {
        // Kind 0 gives "<list> true" for an extended list; any other kind adds the prefix, as in
        // "Action <list> false".
        return (kind == 0 ? "" : "Action ") + list + " " + extended;
    }
}
