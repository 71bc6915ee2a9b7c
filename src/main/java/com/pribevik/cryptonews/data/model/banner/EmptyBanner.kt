package com.pribevik.cryptonews.data.model.banner

import app.news.core.model.remote.banner.Banner

/** No banner to show. */
object EmptyBanner : Banner()
