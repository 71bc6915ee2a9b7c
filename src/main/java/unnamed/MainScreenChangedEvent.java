/*
 * Immutable value of an event kind and a screen name; toString turns them into the logged text.
 */
package unnamed;

/**
 * The main screen chosen on the appearance screen, as analytics logs it: kind 0 for the general
 * log, 1 for the tracker.
 */
public final class MainScreenChangedEvent {
    public final int kind;
    public final String screen;

    public MainScreenChangedEvent(int kind, String screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public String toString() {
        // Kind 0 gives "MainScreen <screen>"; any other kind, not only 1, gives "Action main
        // screen <screen>".
        return (kind == 0 ? "MainScreen " : "Action main screen ") + screen;
    }
}
