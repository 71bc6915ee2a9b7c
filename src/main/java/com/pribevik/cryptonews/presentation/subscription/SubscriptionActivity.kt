/*
 * Shows the subscription onboarding screen: a pager of info pages followed by an extra last page,
 * with Next and Cancel buttons. The "subscription_info_mode" extra (default 1) decides whether the
 * page indicator shows, and whether the presenter starts its private link flow, which happens for
 * mode 2. The first Next press adds the last page and moves to it. Once the adapter reports prices
 * shown, Next buys the plan chosen through setYearPlan or setMonthPlan. Fragments that implement
 * ErrorDisplay are told through onPageShown and onPageHidden when their page is selected or left,
 * when Next or Cancel is pressed, and when the activity pauses.
 */
package com.pribevik.cryptonews.presentation.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.client.core.domain.repository.BillingRepository
import app.common.android.support.helpers.ActivityInjector
import app.main.core.presentation.subscription.SubscriptionView
import app.news.core.base.BaseActivity2
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.SkuDetails
import com.cryptonews.R
import com.pribevik.cryptonews.App
import com.pribevik.cryptonews.analytics.Analytics
import com.pribevik.cryptonews.base.ErrorDisplay
import com.pribevik.cryptonews.base.PageChangeCallback
import com.pribevik.cryptonews.base.view.NoSwipeViewPager
import com.pribevik.cryptonews.presentation.subscription.adapter.PlansPagerAdapter
import com.rd.PageIndicatorView
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class SubscriptionActivity : BaseActivity2(), SubscriptionView, PlanSelectionView, BillingView {

    lateinit var presenterProvider: Provider<SubscriptionPresenter>

    @InjectPresenter
    lateinit var presenter: SubscriptionPresenter

    lateinit var billingRepository: BillingRepository

    lateinit var analytics: Analytics

    lateinit var pagerAdapter: PlansPagerAdapter

    /**
     * Index of the last selected page, so that page's fragment can be told it is hidden.
     */
    private var currentPage = 0

    /**
     * Stays empty until a plan setter is called; with an empty value, Next on the price stage
     * starts no purchase.
     */
    private var selectedPlan = ""

    @ProvidePresenter
    fun providePresenter(): SubscriptionPresenter = presenterProvider.get()

    override fun setYearPlan() {
        selectedPlan = "subscription_year"
    }

    override fun setMonthPlan() {
        selectedPlan = "subscription_month"
    }

    override fun setNextButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.nextButton).isEnabled = enabled
    }

    override fun closeScreen() {
        onBackPressed()
    }

    override fun launchBilling(skuDetails: SkuDetails) {
        billingRepository.launchBillingFlow(this, skuDetails)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so presenterProvider and the other fields are set if the
        // presenter is created during base creation.
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        // A missing extra falls back to 1; only 2 takes the private link branches below.
        val infoType = intent.getIntExtra("subscription_info_mode", 1)
        val analyticsInstanceId = App.getAppComponent().analytics().getInstanceId()
        pagerAdapter = PlansPagerAdapter(supportFragmentManager, analyticsInstanceId, infoType)

        findViewById<NoSwipeViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<NoSwipeViewPager>(R.id.viewPager).setSwipeEnable(true)

        findViewById<NoSwipeViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Moving from page 0 to page 1 hides fragment 0, shows fragment 1 and then sets
        // currentPage to 1. The safe casts skip missing fragments and fragments that are not
        // ErrorDisplay.
        findViewById<NoSwipeViewPager>(R.id.viewPager).addOnPageChangeListener(object : PageChangeCallback {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val pagerAdapter = this@SubscriptionActivity.pagerAdapter
                (pagerAdapter.getFragment(currentPage) as? ErrorDisplay)?.onPageHidden()
                (pagerAdapter.registeredFragments.get(position) as? ErrorDisplay)?.onPageShown()
                currentPage = position
            }
        })
        // Relies on the analytics field that injection set at the start of onCreate.
        analytics.startScreen("Pro Onboarding1")

        findViewById<Button>(R.id.nextButton).setOnClickListener {

            // With infoPageCount 3, pageCount becomes 4 and setCurrentItem(3) jumps to the added
            // last page.
            if (!pagerAdapter.isPricesShown()) {
                findViewById<PageIndicatorView>(R.id.pageIndicatorView).visibility = View.GONE
                findViewById<Button>(R.id.nextButton).setText(R.string.subscription_next)
                pagerAdapter.apply {
                    pageCount = (pagesInfo.infoPageCount + 1)
                    notifyDataSetChanged()
                }
                // Swiping is turned off once the extra page exists, and the page is then changed
                // in code.
                findViewById<NoSwipeViewPager>(R.id.viewPager).setSwipeEnable(false)
                val currentItem = pagerAdapter.pageCount
                findViewById<NoSwipeViewPager>(R.id.viewPager).setCurrentItem(currentItem - 1)
                // In the private link flow, the current launch count is saved as the launch on
                // which prices were last shown.
                if (infoType == 2) {
                    presenter.isPrivateLinkFlowWithoutPrices()
                    presenter.prefs.setLastPricesShownLaunch(presenter.prefs.getLaunchCount())
                }
            } else {
                // Any value other than the two plan keys starts no purchase.
                if (selectedPlan == "subscription_month") {
                    presenter.purchaseMonthlyPlan()
                } else if (selectedPlan == "subscription_year") {
                    presenter.purchaseAnnualPlan()
                }
                if (pagerAdapter.isPricesShown()) {
                    (pagerAdapter.getFragment(currentPage) as? ErrorDisplay)?.onPageHidden()
                }
            }
        }

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            // Cancel notifies the current fragment only on the price stage, then leaves the
            // screen.
            if (pagerAdapter.isPricesShown()) {
                (pagerAdapter.getFragment(currentPage) as? ErrorDisplay)?.onPageHidden()
            }
            onBackPressed()
        }

        // Mode 2 hides the indicator and removes its bottom margin. The params are assigned back
        // so the new margin takes effect.
        if (infoType == 2) {
            findViewById<PageIndicatorView>(R.id.pageIndicatorView).apply {
                visibility = View.GONE

                val params = (layoutParams as ConstraintLayout.LayoutParams)
                params.bottomMargin = 0
                layoutParams = params
                invalidate()
            }
            presenter.isPrivateLinkFlow()
        } else {
            findViewById<PageIndicatorView>(R.id.pageIndicatorView).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        val pagerAdapter = this.pagerAdapter
        // Pausing on the price stage tells the current fragment it is hidden, in the same way as
        // Next and Cancel.
        if (pagerAdapter.isPricesShown()) {
            (pagerAdapter.getFragment(currentPage) as? ErrorDisplay)?.onPageHidden()
        }
    }

    companion object SubscriptionIntentFactory {
        @JvmStatic
        fun createIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, SubscriptionActivity::class.java)
            // Stored under the key that onCreate reads, so callers choose the info mode here.
            intent.putExtra("subscription_info_mode", type)
            return intent
        }
    }
}
