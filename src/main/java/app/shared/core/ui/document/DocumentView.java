/*
 * The document screen's calls: progress, the HTML body and the inherited error calls.
 */
package app.shared.core.ui.document;

import app.shared.core.base.errors.ErrorDisplayView;

/**
 * The document screen: progress, error and the document's HTML.
 */
public interface DocumentView extends ErrorDisplayView {
    void showProgress(boolean show);

    void showHtml(String html);
}
