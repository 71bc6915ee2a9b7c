/*
 * A thin wrapper that loads the rubric list for a language and returns it synchronously. Each
 * rubric is a raw map of the server's fields.
 */
package app.main.core.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.List;
import java.util.Map;

/**
 * The news rubrics (tabs) from the server.
 */
public class RubricsRepository {
    private final CryptoNewsApi api;

    public RubricsRepository(CryptoNewsApi api) {
        this.api = api;
    }

    /** Blocks until the server answers: call it off the main thread. */
    public List<Map<String, Object>> getRubrics(String language) {
        // blockingGet rethrows a server error to the caller.
        return api.getRubrics(language).blockingGet();
    }
}
