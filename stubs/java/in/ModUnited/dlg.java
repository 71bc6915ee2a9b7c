// Stand-in for foreign "mod" code that a repackaged build put into MainActivity (no registry serves it): it shows nothing.
package in.ModUnited;

import android.app.Activity;

public final class dlg {
    private dlg() {
    }

    public static void mods(Activity activity) {
    }
}
