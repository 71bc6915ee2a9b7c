/*
 * Pass-through to the api: getDocument forwards the document name and language unchanged and
 * returns the api's Single as is, adding no caching, retry or scheduling.
 */
package app.shared.core.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import app.shared.core.model.response.DocumentResponse;

import io.reactivex.Single;

/**
 * The about, privacy policy and disclaimer documents, in a language, from the server.
 */
public class DocumentRepository {
    private final CryptoNewsApi api;

    public DocumentRepository(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<DocumentResponse> getDocument(String document, String language) {
        return api.getDocument(document, language);
    }
}
