/*
 * Adds display fields to ListItem.ArticleItem and fills the parent's mutable fields from the
 * constructor.
 */
package app.news.core.presentation.list.items

import app.news.core.model.ContentType
import app.news.core.model.ViewType
import news.app.core.screens.items.ListItem

/** An article as a list shows it. */
class ArticleItem(
    id: Int,
    val contentType: ContentType,
    val date: String?,
    source: String?,
    title: CharSequence,
    val time: String,
    val imageVisible: Boolean,
    val excerptVisible: Int,
    val maxLines: Int,
    val placeholder: Int,
    bookmarked: Boolean,
    val subscribed: Boolean,
    val viewType: ViewType,
    image: String?,
    val text: String,
    val copy: String?,
    val localAction: Any?,
    read: Boolean,
    offline: Boolean
) : ListItem.ArticleItem() {
    /**
     * The parent's fields are not constructor properties, so they are set here. url is left to the
     * caller, as ArticleMapping does.
     */
    init {
        this.id = id
        this.source = source
        this.title = title
        this.bookmarked = bookmarked
        this.image = image
        this.read = read
        this.offline = offline
    }
}
