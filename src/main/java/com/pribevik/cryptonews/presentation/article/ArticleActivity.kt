/*
 * Shows one news article in a WebView, either as HTML from the presenter or as a loaded URL, with
 * toolbar actions for back, share and bookmark, and optional related-article, banner, lightning
 * and affiliate-link views. User actions go to the Moxy ArticlePresenter, and the presenter calls
 * back through the ArticleView methods here to update the screen or open other activities. Once
 * the first page has finished loading, every link tap in the WebView is intercepted and sent to
 * the presenter or to the subscription screen. A timed "Post" analytics event is started in
 * onResume and ended in onPause unless the presenter's pendingPostAnalytics flag is set.
 */
package com.pribevik.cryptonews.presentation.article

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox

import androidx.core.content.ContextCompat

import com.cryptonews.R
import com.pribevik.cryptonews.base.view.LollipopFixedWebView
import com.pribevik.cryptonews.presentation.main.MainActivity
import com.pribevik.cryptonews.presentation.related.RelatedActivity
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity

import app.news.core.base.BaseActivity2
import app.news.core.data.local.entity.AffiliateLink
import app.client.core.errors.ErrorType
import app.news.core.model.remote.banner.Banner
import app.news.core.presentation.affiliate.AffiliateLinkDialog
import app.news.core.presentation.article.PostAnalyticsHandler
import app.common.android.support.helpers.ActivityInjector
import app.common.android.support.helpers.UiHelpers
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_article.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ArticleActivity : BaseActivity2(), ArticleView {

    @Inject
    lateinit var presenterProvider: javax.inject.Provider<ArticlePresenter>

    @InjectPresenter
    lateinit var presenter: ArticlePresenter

    /**
     * Stays false until the first onPageFinished and is never reset, so the initial load and its
     * redirects run inside the WebView while every later navigation is intercepted.
     */
    private var pageFinished: Boolean = false

    @ProvidePresenter
    fun providePresenter(): ArticlePresenter = presenterProvider.get()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that presenterProvider is already set by the
        // time anything calls providePresenter.
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)

        with(toolbar) {
            setSupportActionBar(this)
            setNavigationOnClickListener(ClickHandler(ID_BACK, this@ArticleActivity))
        }

        shareImageView.setOnClickListener(ClickHandler(ID_SHARE_ARTICLE, this))

        bookmarkCheckBox.setOnClickListener(ClickHandler(ID_BOOKMARK_ARTICLE, this))

        // The first matching state set wins: an unchecked box matches the negated state_checked
        // entry and is tinted white, while a checked box is tinted with the accent color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ), intArrayOf(
                Color.WHITE,
                ContextCompat.getColor(this, R.color.colorAccent)
            )
        )

        with(bookmarkCheckBox) {
            buttonTintList = colorStateList
        }

        errorRefreshButton.setOnClickListener(ClickHandler(ID_REFRESH, this))

        with(webView) {
            settings.javaScriptEnabled = true
            // Built-in controls enable pinch zoom, and turning off display controls hides the
            // on-screen zoom buttons.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            webViewClient = object : WebViewClient() {
                // This overload receives a WebResourceRequest and is used from API 24; the String
                // overload below covers older devices with the same rules.
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    if (pageFinished) {
                        val url = request?.url

                        return when {
                            // The pro-version link opens the subscription screen
                            url?.toString() == "https://get-pro.version/" -> {
                                startActivity(
                                    SubscriptionActivity.createIntent(
                                        this@ArticleActivity,
                                        1
                                    )
                                )
                                true
                            }
                            // After the first page finishes, any other non-null URL goes to the
                            // presenter, and returning true stops the WebView from navigating
                            // there itself.
                            url != null -> {
                                presenter.onUrlClick(url.toString())
                                true
                            }
                            else -> true
                        }
                    }
                    // Returning false lets the WebView load the URL itself during the first page
                    // load.
                    return false
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (pageFinished) {
                        return when {
                            url == "https://get-pro.version/" -> {
                                startActivity(
                                    SubscriptionActivity.createIntent(
                                        this@ArticleActivity,
                                        1
                                    )
                                )
                                true
                            }
                            url != null -> {
                                presenter.onUrlClick(url)
                                true
                            }
                            else -> true
                        }
                    }

                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    setLoadingVisible(true)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    setLoadingVisible(false)
                    pageFinished = true
                }
            }
            webChromeClient = VideoPosterChromeClient(this)
            // Any touch on the page hides the progress bar, and returning false leaves the event
            // for the WebView to handle scrolling and taps.
            setOnTouchListener { _, _ ->
                setLoadingVisible(false)
                false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        with(presenter) {
            // When pendingPostAnalytics is true, onPause skips ending the event and the next
            // onResume skips starting a new one. The event that is already running therefore
            // continues across that one pause/resume pair, after which onResume clears the flag.
            if (!pendingPostAnalytics) {
                currentArticle?.let {
                    analytics.endTimedEvent("Post", PostAnalyticsHandler(it, this))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        with(presenter) {
            if (!pendingPostAnalytics) {
                analytics.startTimedEvent("Post")
            }
            pendingPostAnalytics = false
        }
    }

    override fun onBackPressed() {
        with(presenter) {
            // When sourceType is 1, the main screen is started as a fresh task before super closes
            // this activity, so back leads to the main screen rather than to whatever came before.
            if (sourceType == 1) {
                viewState.navigateToMain()
            }
        }
        super.onBackPressed()
    }

    override fun setBookmarked(bookmarked: Boolean) {
        bookmarkCheckBox.isChecked = bookmarked
    }

    override fun shareArticle(text: String) {
        startActivity(
            UiHelpers.shareIntent(
                text,
                getString(R.string.share_via)
            )
        )
    }

    override fun loadHtml(content: String) {
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun loadUrl(link: String) {
        webView.loadUrl(link)
    }

    override fun showError(errorType: ErrorType) {
        // Error types other than SERVER and NETWORK have no message, so the text view keeps its
        // previous text while the error layout is still shown.
        getErrorMessageRes(errorType)?.let { errorMessageTextView.setText(it) }
        errorLayout.visibility = View.VISIBLE
    }

    override fun hideError() {
        errorLayout.visibility = View.GONE
    }

    override fun showNotAvailableOffline() {
        layoutNotAvailableOffline.visibility = View.VISIBLE
    }

    override fun showRelated(count: Int, delayMilis: Int) {
        // When delayMilis is anything other than -1, that value is used directly as the tint color
        // of the circle.
        relatedTextView.text = count.toString()
        val transparentColor = ContextCompat.getColor(this, R.color.related_circle)
        ImageViewCompat.setImageTintList(
            relatedCircleImageView,
            ColorStateList.valueOf(
                // -1 means no color was given, so the default circle color is used
                if (delayMilis == -1) {
                    transparentColor
                } else {
                    delayMilis
                }
            )
        )
        relatedCircleImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click reads the presenter's articleId at click time and opens the related
                // list tagged "from_article".
                with(presenter) { viewState.openRelated(articleId, "from_article") }
            }
        })

        relatedGroup.visibility = View.VISIBLE
    }

    override fun showBanner(banner: Banner) {
        with(bannerLayout) {
            visibility = View.VISIBLE
        }
        with(bannerTitle) {
            text = banner.title
        }
        with(bannerSubTitle) {
            text = banner.subtitle
            // OR-ing the flag keeps the existing paint flags and adds an underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // The presenter is told about the click before the subscription screen opens with
                // the same argument 1 that the pro-version link uses.
                presenter.handleBannerClick()
                startActivity(
                    SubscriptionActivity.createIntent(this@ArticleActivity, 1)
                )
            }
        }
        Glide.with(this)
            .load(banner.iconUrl)
            .centerCrop()
            .into(bannerIcon)
    }

    override fun openRelated(articleId: Int, from: String) {
        startActivity(
            RelatedActivity.createIntent(
                this,
                articleId,
                from
            )
        )
    }

    override fun showLightning() {
        lightningImageView.visibility = View.VISIBLE
    }

    override fun showAffiliateLink(articleId: Int, link: AffiliateLink) {
        AffiliateLinkDialog().apply {
            // The dialog receives the article id and the parcelable link through its arguments
            // bundle, under the keys given here.
            arguments = Bundle().apply {
                putInt("arg_article_id", articleId)
                putParcelable("arg_link", link)
            }
        }.show(supportFragmentManager, "AffiliateLinkDialog")
    }

    override fun setLoadingVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun navigateToMain() {
        Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK removes the existing back stack, so MainActivity
            // becomes the only activity in the task.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }.also {
            startActivity(it)
        }
    }

    override fun openArticle(articleId: Int) {
        // Another article is opened with an empty rubric name and a from value of 4.
        startActivity(
            createIntent(this, articleId, "", 4)
        )
    }

    override fun openLink(link: String) {
        UiHelpers.openLink(this, link)
    }

    /**
     * A single listener class handles four views, and the index chosen at construction selects the
     * action. The bookmark case casts the clicked view to CheckBox, so it must only be attached to
     * a CheckBox.
     */
    private class ClickHandler(
        private val index: Int,
        private val target: ArticleActivity
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            when (index) {
                ID_BACK -> target.onBackPressed()
                ID_SHARE_ARTICLE -> target.presenter.shareArticle()
                // isChecked already holds the toggled state when the click fires, so the presenter
                // receives the new value.
                ID_BOOKMARK_ARTICLE -> target.presenter.bookmarkArticle(
                    (view as CheckBox).isChecked
                )
                ID_REFRESH -> target.presenter.loadArticle()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Supplies the poster bitmap that the WebView shows for a video before it plays, using the
     * context of the WebView it is given.
     */
    private class VideoPosterChromeClient(
        private val view: LollipopFixedWebView
    ) : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            // The drawable is decoded again on every call, and no bitmap is cached.
            return BitmapFactory.decodeResource(
                view.context.resources,
                R.drawable.ic_no_image_rectangle
            )
        }

    }

    companion object {

        /**
         * These ids are passed to ClickHandler to choose its action, and their values only need to
         * differ from each other.
         */
        private const val ID_BACK = 0
        private const val ID_SHARE_ARTICLE = 1
        private const val ID_BOOKMARK_ARTICLE = 2
        private const val ID_REFRESH = 3

        /**
         * Maps only server and network errors to string resources, and returns null for every
         * other error type.
         */
        private fun getErrorMessageRes(errorType: ErrorType): Int? {
            return when (errorType) {
                ErrorType.SERVER -> R.string.error_server
                ErrorType.NETWORK -> R.string.error_network
                else -> null
            }
        }

        /**
         * Builds the intent that opens this screen, storing the article id, the integer source
         * value and the English rubric name as extras under fixed keys.
         */
        fun createIntent(
            context: Context,
            articleId: Int,
            rubricNameEn: String,
            from: Int
        ): Intent {
            return Intent(context, ArticleActivity::class.java).apply {
                putExtra("extra_article_id", articleId)
                putExtra("extra_from", from)
                putExtra("extra_rubric_name_en", rubricNameEn)
            }
        }

    }
}
