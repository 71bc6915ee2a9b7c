package app.news.core.base;

import moxy.MvpAppCompatActivity;

/**
 * Base of the app's Moxy screens with an action bar of their own.
 */
public abstract class BaseActivity2 extends MvpAppCompatActivity {
}
