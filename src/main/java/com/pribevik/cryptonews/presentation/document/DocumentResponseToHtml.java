package com.pribevik.cryptonews.presentation.document;

import app.shared.core.model.response.DocumentResponse;

import k0.d.b0.g;

/**
 * Maps a document response to its HTML, or an empty string when it has none.
 */
public final class DocumentResponseToHtml<T, R> implements g<T, R> {
    public static final DocumentResponseToHtml INSTANCE = new DocumentResponseToHtml<>();

    @Override
    public Object a(Object o) {
        DocumentResponse documentResponse = (DocumentResponse) o;
        String html = documentResponse.html;
        return html == null ? "" : html;
    }
}
