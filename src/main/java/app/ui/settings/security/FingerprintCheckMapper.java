/*
 * Maps each emitted value to a Completable that writes the value to the presenter's biometrics
 * store. The value is stored as UTF-8 text under the key "fingerprint".
 */
package app.ui.settings.security;

import com.pribevik.cryptonews.presentation.settings.security.SecurityPresenter;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import okio.ByteString;

/**
 * Switching fingerprint unlocking on stores a value in Whorlwind's fingerprint-protected store;
 * that only works where the device can store securely.
 */
public final class FingerprintCheckMapper<T> implements Function<T, Completable> {
    private final SecurityPresenter presenter;

    public FingerprintCheckMapper(SecurityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Completable apply(T value) {
        // Success or failure comes only through the returned Completable. String.valueOf turns a
        // null value into the text "null".
        return presenter.biometrics.write("fingerprint", ByteString.encodeUtf8(String.valueOf(value)));
    }
}
