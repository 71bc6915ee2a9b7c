/*
 * When called, reads the current language code from the presenter's preferences and asks the
 * rubrics repository for that language's rubrics. They come back as raw maps, the shape
 * RubricsMapper takes as input.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Loads the rubrics of the user's language from the server.
 */
public final class RubricsLoader implements Callable<List<Map<String, Object>>> {
    private final TabsPresenter presenter;

    public RubricsLoader(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<Map<String, Object>> call() {
        return presenter.rubricsRepository.getRubrics(presenter.preferences.getLanguageCode());
    }
}
