/*
 * A two-case outcome where Error is SearchResult<Nothing>, so out T lets it stand for any result
 * type.
 */
package com.pribevik.cryptonews.core.result

/** A search's outcome: its data, or the exception it failed with. */
sealed class SearchResult<out T> {
    data class Success<T>(val data: T) : SearchResult<T>()
    data class Error(val exception: Exception) : SearchResult<Nothing>()
}
