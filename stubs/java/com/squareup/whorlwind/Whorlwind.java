// Stand-in for Square's Whorlwind (not served by any registry reached here): this machine has no
// fingerprint hardware or secure key store, so it can't store securely and refuses every write.
package com.squareup.whorlwind;

import io.reactivex.Completable;

import okio.ByteString;

public final class Whorlwind {

    /** Whether a fingerprint-protected store is available: never here. */
    public boolean canStoreSecurely() {
        return false;
    }

    public Completable write(String name, ByteString value) {
        return Completable.error(new IllegalStateException("can't store securely on this machine"));
    }
}
