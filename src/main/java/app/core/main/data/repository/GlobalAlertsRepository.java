package app.core.main.data.repository;

/**
 * The user's alerts on the whole market. Only what the coins page calls is here.
 */
public class GlobalAlertsRepository {
    /** Nothing is kept between requests, so there is nothing to drop. */
    public void clear() {
    }
}
