/*
 * Fills an analytics property map in place: invoke puts Rubric set to MyFeed into the map it is
 * given, replacing any earlier value under that key. It returns Unit so it can stand in for a
 * Kotlin lambda.
 */
package app.reader.core.presentation.source.feed;

import com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The properties of the "News" screen of my feed, tracked once the share that kept it open ends.
 */
public final class NewsEventParams implements Function1<Map<String, Object>, Unit> {
    private final MyFeedPresenter presenter;

    public NewsEventParams(MyFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("Rubric", "MyFeed");
        return Unit.INSTANCE;
    }
}
