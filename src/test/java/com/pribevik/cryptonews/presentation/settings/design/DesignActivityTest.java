/*
 * Drives the design settings screen under Robolectric against a StubServer that is started before
 * and stopped after each test. The design row on the settings page is tapped, and the intent that
 * tap started is used to build DesignActivity. Its toggles and radio buttons are then clicked, and
 * the values read back from the app component's Preferences are checked. A MainActivity built at
 * the end shows that the stored main screen decides which pager page the app opens on.
 */
package com.pribevik.cryptonews.presentation.settings.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.settings.SettingsFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;
import app.news.core.model.MainScreenType;
import app.news.core.model.ViewMode;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DesignActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        // Integer.getInteger reads the stub.port system property and falls back to 8089 when it is
        // unset, so every test class uses the same port unless the build overrides it.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        App.getAppComponent().preferences().setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchesStoreListModesAndMainScreenPicksTheNextStartsFirstPage() {
        // The activity is built from the intent the settings row really started, so it gets
        // whatever extras the row attaches rather than an empty intent.
        SettingsFragmentTest.openSettings().findViewById(R.id.designRow).performClick();
        Intent intent = SettingsFragmentTest.started();
        DesignActivity activity = Robolectric.buildActivity(DesignActivity.class, intent).setup().get();
        Preferences preferences = App.getAppComponent().preferences();

        // Only the news and portfolio toggles are clicked, so market cap staying SHORT shows that
        // each toggle writes only its own preference.
        activity.<CompoundButton>findViewById(R.id.newsViewMode).performClick();
        activity.<CompoundButton>findViewById(R.id.portfolioViewMode).performClick();
        assertEquals(ViewMode.LARGE, preferences.getViewMode());
        assertEquals(ViewMode.SHORT, preferences.getMarketCapViewMode());
        assertEquals(ViewMode.LARGE, preferences.getPortfolioViewMode());

        // the main-screen pair acts as radio buttons: a tap on the checked one keeps it checked
        CompoundButton news = activity.findViewById(R.id.newsRadioButton);
        activity.<CompoundButton>findViewById(R.id.marketCapRadioButton).performClick();
        assertFalse(news.isChecked());
        activity.<CompoundButton>findViewById(R.id.marketCapRadioButton).performClick();
        assertEquals(MainScreenType.MARKET_CAP, preferences.getMainScreen());
        assertEquals(true, activity.<CompoundButton>findViewById(R.id.marketCapRadioButton).isChecked());

        // A fresh MainActivity reads the stored main screen during setup; with MARKET_CAP stored,
        // its pager must land on item 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, main.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
    }
}
