/*
 * Presenter that loads one document's HTML in the language read at construction and pushes
 * progress, errors and content to its DocumentView. Loading starts on the first view attach and
 * again whenever loadDocument is called, and the loading flag lets only one request run at a time.
 * The subscription is disposed when the presenter is destroyed.
 */
package com.pribevik.cryptonews.presentation.document;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.base.errors.ErrorDisplayView;
import app.shared.core.data.repository.DocumentRepository;
import app.client.core.domain.repository.Preferences;
import app.shared.core.ui.document.DocumentView;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class DocumentPresenter extends MvpPresenter<DocumentView> {
    /**
     * Subscription of the latest load; each loadDocument call replaces it.
     */
    public Disposable disposable;
    public boolean loading;
    public final DocumentRepository documentRepository;
    public final Analytics analytics;
    public final String document;
    public final String languageCode;
    /**
     * Screen name that DocumentActivity passes to analytics on resume and pause.
     */
    public final String title;

    /**
     * The language is read once here, so later changes do not affect this presenter. An
     * unknown key gives the title "NA".
     */
    public DocumentPresenter(Preferences preferences, DocumentRepository documentRepository, Analytics analytics,
            String document) {
        super();
        this.documentRepository = documentRepository;
        this.analytics = analytics;
        this.document = document;
        languageCode = preferences.getLanguageCode();
        String title;
        switch (this.document) {
            case "about":
                title = "About";
                break;
            case "privacy-policy":
                title = "Privacy Policy";
                break;
            case "disclaimer":
                title = "Disclaimer";
                break;
            default:
                title = "NA";
                break;
        }
        this.title = title;
    }

    public final void loadDocument() {
        // Guards against overlapping requests, such as a second refresh tap while a load is
        // running; the extra call is ignored rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        getViewState().showProgress(true);
        // The repository request runs on the io scheduler and the response is mapped to HTML,
        // empty when it has none; both callbacks then run on the Android main thread.
        disposable = documentRepository.getDocument(document, languageCode)
                .map(DocumentResponseToHtml.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        String html = (String) o;
                        DocumentPresenter.this.getViewState().showProgress(false);
                        // A successful retry clears any earlier error layout before the HTML is
                        // shown.
                        DocumentPresenter.this.getViewState().hideError();
                        DocumentView viewState = DocumentPresenter.this.getViewState();
                        viewState.showHtml(html);
                        // The flag is cleared in both the success and the error callback, so a
                        // finished request of either kind allows the next load.
                        DocumentPresenter.this.loading = false;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        Throwable throwable = (Throwable) o;
                        DocumentPresenter.this.getViewState().showProgress(false);
                        ErrorDisplayView viewState = DocumentPresenter.this.getViewState();
                        // ErrorType.of turns the throwable into the type that
                        // DocumentActivity.showError maps to a message.
                        viewState.showError(ErrorType.of(throwable));
                        DocumentPresenter.this.loading = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending request from calling into the view state after the presenter
        // is gone.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadDocument();
    }
}
