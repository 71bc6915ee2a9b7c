package app.common.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * Sends what a user writes to the team (feedback, advertising enquiries) to the server.
 */
public class FeedbackInteractor {
    private final CryptoNewsApi api;

    public FeedbackInteractor(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<Map<String, Object>> sendFeedback(int type, String name, String email, String message) {
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("type", type);
        feedback.put("name", name);
        feedback.put("email", email);
        feedback.put("message", message);
        return api.sendFeedback(feedback);
    }
}
