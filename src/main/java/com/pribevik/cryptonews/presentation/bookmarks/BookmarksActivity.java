/*
 * Hosts the bookmarks screen: it inflates the layout, makes the toolbar the action bar with back
 * navigation and the bookmarks title, and on first creation adds a BookmarksFragment to the
 * container, which shows the list itself.
 */
package com.pribevik.cryptonews.presentation.bookmarks;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cryptonews.R;

import app.shared.core.ViewIds;
import app.news.core.base.BaseActivity2;

import java.util.HashMap;

public final class BookmarksActivity extends BaseActivity2 {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);

        // Views are looked up once and kept in the cache
        int toolbarId = ViewIds.toolbar;
        // The cache is created lazily, so the toolbar is found with findViewById at most once
        // while its entry stays stored.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(toolbarId);
        if (view == null) {
            view = findViewById(toolbarId);
            viewCache.put(toolbarId, view);
        }
        Toolbar toolbar = (Toolbar) view;
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(getString(R.string.bookmarks));
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            BookmarksFragment fragment = new BookmarksFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.container, fragment, "BookmarksFragment");
            transaction.commit();
        }
    }
}
