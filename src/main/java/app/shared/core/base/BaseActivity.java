package app.shared.core.base;

import moxy.MvpAppCompatActivity;

/**
 * Base of the app's simple Moxy screens.
 */
public abstract class BaseActivity extends MvpAppCompatActivity {
}
