/*
 * Converts each raw map into a Rubric, in input order, into a list presized to the input's size.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * Turns the server's rubrics into tabs, in the server's order.
 */
public final class RubricsMapper<T> implements Function<List<Map<String, Object>>, List<Rubric>> {
    private final TabsPresenter presenter;

    public RubricsMapper(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<Rubric> apply(List<Map<String, Object>> items) {
        List<Rubric> rubrics = new ArrayList<>(items.size());
        for (Map<String, Object> item : items) {
            // id may arrive as any Number, such as a Double 3.0, and intValue truncates it to 3. A
            // map without "id" throws on the null, which fails the whole mapping.
            rubrics.add(new Rubric(((Number) item.get("id")).intValue(), String.valueOf(item.get("name"))));
        }
        return rubrics;
    }
}
