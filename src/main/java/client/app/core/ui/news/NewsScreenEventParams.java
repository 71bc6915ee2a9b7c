/*
 * Adds the presenter's rubricsNameEn under "Rubric" to the properties map of the news screen
 * event.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.presentation.news.NewsPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The properties of the timed "News" event: the rubric that was shown.
 */
public final class NewsScreenEventParams implements Function1<Map<String, Object>, Unit> {
    private final NewsPresenter presenter;

    public NewsScreenEventParams(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        // Read at invoke time, so the map gets the rubric current when the event is sent; an
        // existing "Rubric" entry is replaced.
        properties.put("Rubric", presenter.rubricsNameEn);
        return Unit.INSTANCE;
    }
}
