package app.client.core.errors;

import java.io.IOException;

/**
 * What went wrong: the server answered with an error, or it could not be reached.
 */
public enum ErrorType {
    SERVER,
    NETWORK;

    public static ErrorType of(Throwable throwable) {
        return throwable instanceof IOException ? NETWORK : SERVER;
    }
}
