package app.main.core.presentation.list;

/** A row of a list the sources screen shows. */
public abstract class CoinItem {
}
