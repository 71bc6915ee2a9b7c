/*
 * The actions fed to NewsPresenter.reduce. LoadPage, Refresh and Retry start a load,
 * ArticlesLoaded and LoadFailed end one, and ArticleShown only sets off ad view tracking.
 */
package com.pribevik.cryptonews.presentation.news.model

import app.core.news.common.presenter.LoadFailure
import news.app.core.screens.items.ListItem

/** What happens to the news list of a rubric. */
sealed class NewsAction {
    class LoadPage(val page: Int, val categoryId: Int) : NewsAction()
    /**
     * page is the page to request next, not the one just loaded.
     */
    class ArticlesLoaded(val items: List<ListItem.ArticleItem>, val page: Int) : NewsAction()
    class LoadFailed(val error: LoadFailure) : NewsAction()
    /** The list reached its end: the next page. */
    object Refresh : NewsAction()
    object Retry : NewsAction()
    /** The page is shown with these rows on screen. */
    class ArticleShown(val first: Int, val last: Int) : NewsAction()
}
