/*
 * Filters the source list fixed at construction against each (query, chosen ids) pair. It builds a
 * fresh row list that keeps the sources' order, and the presenter's highlightMatch supplies each
 * row's styled name.
 */
package app.main.core.presentation.source;

import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.main.core.data.model.NewsSource;
import app.main.core.presentation.source.model.item.SourceItem;

import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * (query, chosen ids) to the rows: the sources whose name contains the query, ignoring case,
 * with the match in bold.
 */
public class SourceMapper implements Function<Pair<String, Set<Integer>>, List<SourceItem>> {
    private final NewsFeedSourcesPresenter presenter;
    private final List<NewsSource> sources;

    public SourceMapper(NewsFeedSourcesPresenter presenter, List<NewsSource> sources) {
        this.presenter = presenter;
        this.sources = sources;
    }

    @Override
    public List<SourceItem> apply(Pair<String, Set<Integer>> queryAndChosen) {
        String query = queryAndChosen.getFirst();
        Set<Integer> chosen = queryAndChosen.getSecond();
        List<SourceItem> items = new ArrayList<>();
        for (NewsSource source : sources) {
            // Both sides are lowercased with Locale.ROOT, so matching does not shift with the
            // device language. An empty query is contained in every name and keeps all sources.
            // Example: the query "Coin" matches both "CoinDesk" and "bitcoin news".
            if (source.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                items.add(new SourceItem(source.id,
                        NewsFeedSourcesPresenter.highlightMatch(presenter, source.name, query),
                        chosen.contains(source.id)));
            }
        }
        return items;
    }
}
