/*
 * Builds the app's own ArticleItem from an Article: a bold or plain title, a formatted time and
 * the row size.
 */
package app.news.core.presentation.common

import android.text.SpannableString
import app.news.core.domain.entity.article.Article
import app.news.core.model.ContentType
import app.news.core.model.TextSize
import app.news.core.model.ViewType
import app.news.core.presentation.list.items.ArticleItem

/**
 * An article as a list row, or null for anything that is not an article (the lists drop those).
 * The large text size draws the row large.
 */
fun ArticleMapper.map(
    article: Article,
    showArticleImage: Boolean,
    isBookmarked: Boolean,
    isSaved: Boolean,
    textSize: TextSize,
    isPinned: Boolean
): ArticleItem? {
    // Advertising and every other type are dropped here.
    if (article.type != "article") return null
    // highlighted is a nullable Boolean, so null counts as false.
    val title = if (article.highlighted == true) highlight(article.title) else SpannableString(article.title)
    // timestamp times 1000 turns seconds into milliseconds; for example, 1500 becomes 1,500,000.
    // It is only used when the server sends no time text. excerptVisible -1, maxLines 0, empty
    // text and read false are fixed, and the pinned state comes from the caller.
    val item = ArticleItem(
        id = article.id,
        contentType = ContentType.ARTICLE,
        date = article.date,
        source = article.source,
        title = title,
        time = formatDate(article.time, article.timestamp * 1000),
        imageVisible = showArticleImage,
        excerptVisible = -1,
        maxLines = 0,
        placeholder = placeholder,
        bookmarked = isBookmarked,
        subscribed = isPinned,
        viewType = if (textSize == TextSize.LARGE) ViewType.LARGE else ViewType.SHORT,
        image = article.image,
        text = "",
        copy = article.title,
        localAction = null,
        read = false,
        offline = isSaved
    )
    // url is not a constructor parameter, so it is set afterwards.
    item.url = article.link
    return item
}
