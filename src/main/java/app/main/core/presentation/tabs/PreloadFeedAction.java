/*
 * Writes two values into the event JSON at each invoke: the language code from the presenter's
 * preferences, and the size of its articleIds list at that moment.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the "PreloadFeed" event: how many articles and in which language.
 */
public final class PreloadFeedAction implements Function1<JSONObject, Unit> {
    private final TabsPresenter presenter;

    public PreloadFeedAction(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(JSONObject event) {
        try {
            event.put("Language", presenter.preferences.getLanguageCode());
            event.put("Count", presenter.articleIds.size());
        } catch (JSONException e) {
            // JSONException is checked and Function1.invoke cannot declare it, so it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
