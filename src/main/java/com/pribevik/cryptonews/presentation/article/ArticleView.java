/*
 * The calls the article presenter makes on its screen. ArticleView$$State implements each of them
 * as a Command, so any method added here must also be added there with a strategy that decides
 * whether it is replayed to views that attach later.
 */
package com.pribevik.cryptonews.presentation.article;

import app.client.core.errors.ErrorType;
import app.news.core.data.local.entity.AffiliateLink;
import app.news.core.model.remote.banner.Banner;

import moxy.MvpView;

public interface ArticleView extends MvpView {
    void setBookmarked(boolean bookmarked);

    void shareArticle(String text);

    void loadHtml(String content);

    void loadUrl(String link);

    void showError(ErrorType errorType);

    void hideError();

    void showNotAvailableOffline();

    void showRelated(int count, int delayMilis);

    void showBanner(Banner banner);

    void openRelated(int articleId, String from);

    void showLightning();

    void showAffiliateLink(int articleId, AffiliateLink link);

    void setLoadingVisible(boolean visible);

    void navigateToMain();

    void openArticle(int articleId);

    void openLink(String link);
}
