/*
 * Lists the commands the related screen takes from its presenter: showing, clearing or updating
 * the list, progress and error states, the offer-news button, bookmark and currency updates, and
 * opening a link, an article or the offer-news screen.
 */
package app.news.core.presentation.related;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

import news.app.core.screens.items.ListItem;

public interface RelatedView extends MvpView {
    void openLink(String link);

    void updateItem(int position);

    void showProgress(boolean visible);

    void openOfferNews(String title);

    void hideError();

    void showError(ErrorType errorType);

    void openArticle(int articleId);

    void setOfferNewsButton(String buttonText);

    void showItems(List<? extends ListItem> items);

    void showNoNews();

    void setBookmarked(int articleId, boolean bookmarked);

    void clearItems();

    void setCurrency(String currency);
}
