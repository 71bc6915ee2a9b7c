/*
 * Sorts a failure into SERVER or NETWORK for the error views, by searching the whole cause chain
 * for an IOException.
 */
package app.client.core.errors;

import java.io.IOException;

/**
 * What went wrong: the server answered with an error, or it could not be reached.
 */
public enum ErrorType {
    SERVER,
    NETWORK;

    /** NETWORK for an IOException, also where a blocking call wrapped it (blockingGet). */
    public static ErrorType of(Throwable throwable) {
        // A null throwable skips the loop and counts as SERVER.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof IOException) {
                return NETWORK;
            }
        }
        return SERVER;
    }
}
