/*
 * An Rx map step that hands the language list to the presenter's default-language step and then
 * passes the same list on, so that step runs before anything downstream sees it.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import java.util.List;

import app.client.core.domain.model.Language;

import io.reactivex.functions.Function;

public final class LanguagesFunction implements Function<List<Language>, List<Language>> {
    private final SplashPresenter presenter;

    public LanguagesFunction(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<Language> apply(List<Language> languages) {
        SplashPresenter.applyDefaultLanguage(presenter, languages);
        return languages;
    }
}
