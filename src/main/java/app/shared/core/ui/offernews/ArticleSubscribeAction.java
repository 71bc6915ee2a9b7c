/*
 * Runs when the link send is subscribed to, before any result arrives. It marks the presenter busy
 * and turns the progress on.
 */
package app.shared.core.ui.offernews;

import com.pribevik.cryptonews.presentation.offernews.OfferNewsPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * When the link is being sent: the presenter is busy and the progress shows.
 */
public final class ArticleSubscribeAction implements Consumer<Disposable> {
    private final OfferNewsPresenter presenter;

    public ArticleSubscribeAction(OfferNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) {
        presenter.isSubmitting = true;
        presenter.getViewState().showProgress(true);
    }
}
