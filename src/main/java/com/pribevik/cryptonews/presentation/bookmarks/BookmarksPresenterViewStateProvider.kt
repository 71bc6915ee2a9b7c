/*
 * Gives Moxy a new BookmarksViewState, which stores and replays the commands sent to the bookmarks
 * view.
 */
package com.pribevik.cryptonews.presentation.bookmarks

import app.news.core.ui.bookmarks.BookmarksViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BookmarksPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return BookmarksViewState()
    }
}
