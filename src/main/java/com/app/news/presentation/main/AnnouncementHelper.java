/*
 * Success end of announcement loading. It records the announcement's id in preferences, then asks
 * the main view to show the text.
 */
package com.app.news.presentation.main;

import com.pribevik.cryptonews.presentation.main.MainPresenter;

import io.reactivex.functions.Consumer;

/**
 * Shows a loaded announcement and remembers its id, so it is offered only once.
 */
public final class AnnouncementHelper implements Consumer<String> {
    private final MainPresenter presenter;
    private final int announcementId;

    public AnnouncementHelper(MainPresenter presenter, int announcementId) {
        this.presenter = presenter;
        this.announcementId = announcementId;
    }

    @Override
    public void accept(String content) {
        // Stored before the dialog is requested, so the id counts as seen once loading succeeded.
        // The one-shot dialog command waits for a view if none is attached.
        presenter.preferences.setLastAnnouncementId(announcementId);
        presenter.getViewState().showAnnouncementDialog(content);
    }
}
