/*
 * Stands in for ArticleView on the presenter's side. Every call is wrapped as a named Command and
 * passed to apply, which runs it on the attached views and keeps it for later views according to
 * its strategy. AddToEndSingle keeps only the latest command of a name, AddToEndSingleTag keeps
 * only the latest of a tag, and OneExecution is not replayed.
 */
package com.pribevik.cryptonews.presentation.article;

import app.client.core.ui.CommandViewState;

import app.client.core.errors.ErrorType;
import app.news.core.data.local.entity.AffiliateLink;
import app.news.core.model.remote.banner.Banner;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the article screen's state for views that attach later; navigation runs once.
 */
public class ArticleView$$State extends CommandViewState<ArticleView> implements ArticleView {

    @Override
    public void setBookmarked(boolean bookmarked) {
        // Repeated calls leave only the latest bookmark flag to replay.
        apply(new Command<>("setBookmarked", AddToEndSingleStrategy.class, view -> view.setBookmarked(bookmarked)));
    }

    @Override
    public void shareArticle(String text) {
        apply(new Command<>("shareArticle", OneExecutionStateStrategy.class, view -> view.shareArticle(text)));
    }

    @Override
    public void loadHtml(String content) {
        // loadHtml and loadUrl share the tag "content", so a later view replays only whichever was
        // called last. For example, a loadUrl after loadHtml replaces the HTML.
        apply(new Command<>("content", AddToEndSingleTagStrategy.class, view -> view.loadHtml(content)));
    }

    @Override
    public void loadUrl(String link) {
        apply(new Command<>("content", AddToEndSingleTagStrategy.class, view -> view.loadUrl(link)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Sharing the tag "error" with hideError means a view attached after hideError gets no
        // stale error.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, ArticleView::hideError));
    }

    @Override
    public void showNotAvailableOffline() {
        apply(new Command<>("showNotAvailableOffline", AddToEndSingleStrategy.class, ArticleView::showNotAvailableOffline));
    }

    @Override
    public void showRelated(int count, int delayMilis) {
        // The last count and delay are replayed as given, so a re-attached view receives the same
        // delayed call again.
        apply(new Command<>("showRelated", AddToEndSingleStrategy.class, view -> view.showRelated(count, delayMilis)));
    }

    @Override
    public void showBanner(Banner banner) {
        apply(new Command<>("showBanner", AddToEndSingleStrategy.class, view -> view.showBanner(banner)));
    }

    @Override
    public void openRelated(int articleId, String from) {
        apply(new Command<>("openRelated", OneExecutionStateStrategy.class, view -> view.openRelated(articleId, from)));
    }

    @Override
    public void showLightning() {
        apply(new Command<>("showLightning", AddToEndSingleStrategy.class, ArticleView::showLightning));
    }

    @Override
    public void showAffiliateLink(int articleId, AffiliateLink link) {
        // Runs once only, so a view that attaches later never sees this link.
        apply(new Command<>("showAffiliateLink", OneExecutionStateStrategy.class, view -> view.showAffiliateLink(articleId, link)));
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // The last visibility is replayed, so a recreated view restores the loading indicator.
        apply(new Command<>("setLoadingVisible", AddToEndSingleStrategy.class, view -> view.setLoadingVisible(visible)));
    }

    @Override
    public void navigateToMain() {
        apply(new Command<>("navigateToMain", OneExecutionStateStrategy.class, ArticleView::navigateToMain));
    }

    @Override
    public void openArticle(int articleId) {
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId)));
    }

    @Override
    public void openLink(String link) {
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link)));
    }
}
