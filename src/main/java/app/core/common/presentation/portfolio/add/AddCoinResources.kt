/*
 * Reads the purchase title from the activity once, at construction, and then keeps that string.
 */
package app.core.common.presentation.portfolio.add

import android.app.Activity
import com.cryptonews.R

/** What the add-coin form takes from its screen: the title of its first purchase. */
class AddCoinResources(activity: Activity) {
    val coinTitle: String = activity.getString(R.string.portfolio_purchase)
}
