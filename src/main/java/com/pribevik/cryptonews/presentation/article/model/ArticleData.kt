package com.pribevik.cryptonews.presentation.article.model

/** What the article screen shows of an article. */
data class ArticleData(
    val bannerBackground: Int,
    val bannerTextColor: Int,
    val isFav: Boolean,
    val recipeUrl: String?,
    val content: String,
    val previousId: Int
)
