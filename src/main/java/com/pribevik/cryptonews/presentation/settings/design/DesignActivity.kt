/*
 * Shows the appearance settings: three switches choose between a large and another view mode for
 * the news, market cap and portfolio lists, and two switches choose the main screen. onCreate sets
 * every control from the settings repository, then attaches listeners that write changes back and
 * log analytics. Each view-mode switch gets a ModeChangeAction whose kind picks the setter and the
 * setting name, and sendModeEvents logs each change twice: once through logEvent and once as a
 * tracker event under "ManageLayouts". Screen timing starts in onResume and stops in onPause.
 */
package com.pribevik.cryptonews.presentation.settings.design

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.cryptonews.R
import com.pribevik.cryptonews.App
import app.news.core.base.BaseActivity2
import app.client.core.domain.repository.Preferences
import app.news.core.model.MainScreenType
import app.news.core.model.ViewMode
import app.common.android.support.helpers.ActivityInjector
import unnamed.MainScreenChangedEvent
import unnamed.ViewModeChangedEvent

class DesignActivity : BaseActivity2(), DesignView {

    /**
     * Supplies the initial state of every switch and receives the main-screen choice made below.
     */
    val settingsRepository = App.getAppComponent().settingsRepository()
    /**
     * Private, yet sendModeEvents in the companion can read it through an activity reference
     * because it is declared inside this class.
     */
    private val analytics = App.getAppComponent().analytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set if the base
        // class uses them during creation.
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_design_settings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.viewModeSettingsDivider).text =
            getString(R.string.settings_design_section_extended_list)
        findViewById<TextView>(R.id.mainScreenSettingsDivider).text =
            getString(R.string.settings_design_section_main_screen)

        val newsViewModeSwitchButton = findViewById<SwitchCompat>(R.id.newsViewMode)
        // Checked means LARGE; any other stored mode shows as unchecked.
        newsViewModeSwitchButton.isChecked = settingsRepository.getViewMode() == ViewMode.LARGE
        // The kind passed here (0) is what ModeChangeAction.invoke uses to pick setViewMode and
        // the "ExtendedNews" name; market cap uses 1 and portfolio uses 2 below.
        newsViewModeSwitchButton.setOnCheckedChangeListener(
            ModeSwitchListener(this, ModeChangeAction(0, this))
        )

        val marketCapViewModeSwitchButton = findViewById<SwitchCompat>(R.id.marketCapViewMode)
        marketCapViewModeSwitchButton.isChecked = settingsRepository.getMarketCapViewMode() == ViewMode.LARGE
        marketCapViewModeSwitchButton.setOnCheckedChangeListener(
            ModeSwitchListener(this, ModeChangeAction(1, this))
        )

        val portfolioViewModeSwitchButton = findViewById<SwitchCompat>(R.id.portfolioViewMode)
        portfolioViewModeSwitchButton.isChecked = settingsRepository.getPortfolioViewMode() == ViewMode.LARGE
        portfolioViewModeSwitchButton.setOnCheckedChangeListener(
            ModeSwitchListener(this, ModeChangeAction(2, this))
        )

        val newsRadioButton = findViewById<SwitchCompat>(R.id.newsRadioButton)
        val marketCapRadioButton = findViewById<SwitchCompat>(R.id.marketCapRadioButton)

        // Exactly one of the two starts checked; any stored main screen other than NEWS shows
        // market cap.
        if (settingsRepository.getMainScreen() == MainScreenType.NEWS) {
            newsRadioButton.isChecked = true
            marketCapRadioButton.isChecked = false
        } else {
            newsRadioButton.isChecked = false
            marketCapRadioButton.isChecked = true
        }

        val buttons = arrayOf<CompoundButton>(newsRadioButton, marketCapRadioButton)
        // Any id other than the news switch's id stores MARKET_CAP. The label is then derived from
        // the value read back from the repository. For example, clicking the market cap switch
        // stores MARKET_CAP and logs "MarketCap" to both analytics calls.
        val onButtonChecked: (Int) -> Unit = { buttonId ->
            settingsRepository.setMainScreen(if (buttonId == newsRadioButton.id) MainScreenType.NEWS else MainScreenType.MARKET_CAP)
            val event = if (settingsRepository.getMainScreen() == MainScreenType.NEWS) {
                "News"
            } else {
                "MarketCap"
            }
            analytics.logEvent(MainScreenChangedEvent(0, event))
            analytics.logTrackerEvent(
                "ManageLayouts",
                MainScreenChangedEvent(1, event)
            )
        }
        // The two switches behave like a radio group
        val radioGroupController = RadioGroupController(buttons)
        // Both buttons share one controller and one callback, and they react to clicks rather than
        // to checked-state changes.
        for (button in buttons) {
            button.setOnClickListener(ButtonClickListener(radioGroupController, onButtonChecked))
        }
    }

    // kind: 0 = news list, 1 = market cap list, 2 = portfolio list
    class ModeChangeAction(
        private val kind: Int,
        private val activity: DesignActivity
    ) : (Preferences, ViewMode) -> Unit {
        override fun invoke(settingsRepository: Preferences, mode: ViewMode) {
            // For example, kind 2 stores the mode with setPortfolioViewMode and reports it as
            // "ExtendedPortfolio".
            when (kind) {
                0 -> {
                    settingsRepository.setViewMode(mode)
                    sendModeEvents(activity, "ExtendedNews", mode)
                }
                1 -> {
                    settingsRepository.setMarketCapViewMode(mode)
                    sendModeEvents(activity, "ExtendedMarketCap", mode)
                }
                2 -> {
                    settingsRepository.setPortfolioViewMode(mode)
                    sendModeEvents(activity, "ExtendedPortfolio", mode)
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {

        fun sendModeEvents(activity: DesignActivity, setting: String, mode: ViewMode) {
            // Only LARGE counts as large; every other mode is reported as false.
            val isLarge = mode == ViewMode.LARGE
            val event = ViewModeChangedEvent(0, setting, isLarge)
            activity.analytics.logEvent(event)
            val trackerEvent = ViewModeChangedEvent(1, setting, isLarge)
            activity.analytics.logTrackerEvent("ManageLayouts", trackerEvent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same screen name as startScreen in onResume, so each visible period is opened
        // and closed as a pair.
        analytics.stopScreen("Settings Appearance")
    }

    override fun onResume() {
        super.onResume()
        analytics.startScreen("Settings Appearance")
    }
}
