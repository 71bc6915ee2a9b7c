/*
 * Wraps the backend's two banner calls, passing the user group through unchanged and returning
 * Retrofit's Single as it is.
 */
package com.pribevik.cryptonews.data.api;

import java.util.Map;

import app.news.core.model.remote.banner.Banner;

import io.reactivex.Single;

/**
 * The banner endpoints of the backend.
 */
public class BannerApi {
    private final CryptoNewsApi api;

    public BannerApi(CryptoNewsApi api) {
        this.api = api;
    }

    public Single<Banner> getBanner(String userGroup) {
        return api.getBanner(userGroup);
    }

    public Single<Map<String, Integer>> registerBannerShow(String userGroup) {
        return api.registerBannerShow(userGroup);
    }
}
