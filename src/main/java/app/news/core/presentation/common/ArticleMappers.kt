package app.news.core.presentation.common

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import app.core.news.model.ArticleSize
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
    val title = article.title ?: return null
    val item = ListItem.ArticleItem()
    item.id = article.id
    item.url = article.link
    item.source = article.source
    item.image = if (showImages) article.image else null
    item.bookmarked = isBookmarked
    val start = if (query.isNullOrEmpty()) -1 else title.indexOf(query, ignoreCase = true)
    item.title = if (start == -1) title else SpannableString(title).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, start + query!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return item
}
