/*
 * Two map overloads that produce ListItem.ArticleItem rows, plus a pinned setter. The feed
 * overload reuses the search one with images on and no query, then adds the feed fields.
 */
package app.news.core.presentation.common

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import app.core.news.model.ArticleSize
import client.app.core.model.ItemType
import app.news.core.domain.entity.article.Article
import news.app.core.screens.items.ListItem

/** An article of a result list as its row shows it; the searched text in the title is bold. */
@Suppress("UNUSED_PARAMETER")
fun ArticleMapper.map(
    article: Article,
    showImages: Boolean,
    isBookmarked: Boolean,
    isRead: Boolean,
    size: ArticleSize,
    query: String?,
    tracking: Boolean
): ListItem.ArticleItem? {
    // An article without a title yields no row, in both overloads.
    val title = article.title ?: return null
    val item = ListItem.ArticleItem()
    item.id = article.id
    item.url = article.link
    item.source = article.source
    // With images off, the row gets no image address.
    item.image = if (showImages) article.image else null
    item.bookmarked = isBookmarked
    item.read = isRead
    // Case-insensitive search for the query; a null or empty query gives -1 and a plain title.
    // Example: title "Market rises" with query "KET" gives start 3 and a bold span from 3 to 6.
    val start = if (query.isNullOrEmpty()) -1 else title.indexOf(query, ignoreCase = true)
    item.title = if (start == -1) title else SpannableString(title).apply {
        // The !! holds, because start is only found when the query is non-empty.
        setSpan(StyleSpan(Typeface.BOLD), start, start + query!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return item
}

/** An entry of a rubric's news or of my feed as its row shows it: an article or advertising. */
@Suppress("UNUSED_PARAMETER")
fun ArticleMapper.map(
    article: Article,
    isDarkTheme: Boolean,
    isBookmarked: Boolean,
    isRead: Boolean,
    size: ArticleSize,
    isFresh: Boolean
): ListItem.ArticleItem? = map(article, true, isBookmarked, isRead, size, null, false)?.apply {
    // Any other type, including null, becomes an article row.
    type = if (article.type == "advertising") ItemType.ADVERTISING else ItemType.ARTICLE
    shareUrl = article.link
    trackingUrl = article.trackingUrl
    advertisingId = article.advertisingId
    // The isFresh flag goes into the offline field.
    offline = isFresh
    this.size = size
}

/** The article with its pinned mark set or cleared. */
fun Article.copy(isPinned: Boolean): Article = apply { this.isPinned = isPinned }
