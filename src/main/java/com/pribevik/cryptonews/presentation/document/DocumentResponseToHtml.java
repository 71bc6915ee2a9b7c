package com.pribevik.cryptonews.presentation.document;

import app.shared.core.model.response.DocumentResponse;

import io.reactivex.functions.Function;

/**
 * Maps a document response to its HTML, or an empty string when it has none.
 */
public final class DocumentResponseToHtml<T, R> implements Function<T, R> {
    public static final DocumentResponseToHtml INSTANCE = new DocumentResponseToHtml<>();

    @Override
    public Object apply(Object o) {
        DocumentResponse documentResponse = (DocumentResponse) o;
        String html = documentResponse.html;
        return html == null ? "" : html;
    }
}
