package com.squareup.whorlwind;

/**
 * Stand-in for Square's Whorlwind (fingerprint-protected storage; not served by a registry here).
 * The host has no fingerprint hardware, so nothing can be stored securely.
 */
public class Whorlwind {
    public boolean canStoreSecurely() {
        return false;
    }
}
