/*
 * A dropdown that lets the user pick how portfolio coins are sorted, from a menu of five slots,
 * one per sort field. Each constructor runs initSpinner, which fills displayedSortTypes from
 * sortOptions, attaches the adapter and registers this class as its own selection listener. When
 * the user picks an entry, onItemSelected passes it to the registered click listener and then
 * calls setSortType. setSortType can also be called from outside to show a sort type chosen
 * elsewhere. It rebuilds displayedSortTypes from sortOptions, puts the reversed type into the
 * chosen field's slot and refreshes the adapter.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import com.cryptonews.R
import app.shared.common.presentation.portfolio.coins.CoinSortAdapter
import app.shared.common.presentation.portfolio.coins.model.CoinsSortType
import app.shared.common.ui.widget.BaseSpinner

class CoinSortSpinner : BaseSpinner, AdapterView.OnItemSelectedListener {
    /**
     * Default menu, where the position gives each field its slot: 0 date, 1 name, 2 price, 3
     * balance, 4 profit. The indexes in setSortType depend on this order.
     */
    private val sortOptions = listOf(
        CoinsSortType.DATE_ASC,
        CoinsSortType.NAME_ASC,
        CoinsSortType.PRICE_DESC,
        CoinsSortType.BALANCE_DESC,
        CoinsSortType.PROFIT_DESC
    )

    /**
     * The list handed to the adapter. setSortType rewrites it in place, and its size stays equal
     * to the size of sortOptions.
     */
    private val displayedSortTypes = mutableListOf<CoinsSortType>()

    /**
     * Each constructor calls initSpinner, so this is assigned before setSortType or the selection
     * callback can run.
     */
    private lateinit var sortAdapter: CoinSortAdapter

    private var sortClickListener: ((CoinsSortType) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initSpinner()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSpinner()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initSpinner()
    }

    private fun initSpinner() {
        displayedSortTypes.addAll(sortOptions)

        sortAdapter = CoinSortAdapter(context, R.layout.item_spinner, displayedSortTypes)

        adapter = sortAdapter
        // Starts on slot 0 (DATE_ASC); false turns off the selection animation.
        setSelection(0, false)
        onItemSelectedListener = this
    }

    /**
     * Removes the entry and inserts the new one at the same index, so the list length is
     * unchanged. An index outside 0 until size makes removeAt throw.
     */
    private fun replaceSortType(index: Int, sortType: CoinsSortType) {
        displayedSortTypes.removeAt(index)
        displayedSortTypes.add(index, sortType)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedSortType = selectedItem as CoinsSortType

        // The listener runs before the menu is rebuilt, so it receives the type shown in the
        // tapped row. With no listener set, only the menu is refreshed.
        sortClickListener?.invoke(selectedSortType)

        setSortType(selectedSortType)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    fun setSortClickListener(listener: (CoinsSortType) -> Unit) {
        sortClickListener = listener
    }

    fun setSortType(sortType: CoinsSortType) {
        // The adapter gets the active type before the rows are rebuilt.
        sortAdapter.sortType = sortType

        // The selected option is offered with the opposite direction, so picking it again reverses the order
        val toggledSortType = when (sortType) {
            CoinsSortType.NAME_ASC -> CoinsSortType.NAME_DESC
            CoinsSortType.NAME_DESC -> CoinsSortType.NAME_ASC
            CoinsSortType.DATE_ASC -> CoinsSortType.DATE_DESC
            CoinsSortType.DATE_DESC -> CoinsSortType.DATE_ASC
            CoinsSortType.PRICE_ASC -> CoinsSortType.PRICE_DESC
            CoinsSortType.PRICE_DESC -> CoinsSortType.PRICE_ASC
            CoinsSortType.BALANCE_ASC -> CoinsSortType.BALANCE_DESC
            CoinsSortType.BALANCE_DESC -> CoinsSortType.BALANCE_ASC
            CoinsSortType.PROFIT_ASC -> CoinsSortType.PROFIT_DESC
            CoinsSortType.PROFIT_DESC -> CoinsSortType.PROFIT_ASC
            CoinsSortType.USER -> CoinsSortType.USER
        }

        // Rebuilding from sortOptions undoes any earlier flip, so at most one slot differs from
        // the default. For example, NAME_ASC yields DATE_ASC, NAME_DESC, PRICE_DESC, BALANCE_DESC,
        // PROFIT_DESC.
        displayedSortTypes.clear()
        displayedSortTypes.addAll(sortOptions)
        when (sortType) {
            CoinsSortType.NAME_ASC -> replaceSortType(1, toggledSortType)
            CoinsSortType.NAME_DESC -> replaceSortType(1, toggledSortType)

            CoinsSortType.DATE_ASC -> replaceSortType(0, toggledSortType)
            CoinsSortType.DATE_DESC -> replaceSortType(0, toggledSortType)

            CoinsSortType.PRICE_ASC -> replaceSortType(2, toggledSortType)
            CoinsSortType.PRICE_DESC -> replaceSortType(2, toggledSortType)

            CoinsSortType.BALANCE_ASC -> replaceSortType(3, toggledSortType)
            CoinsSortType.BALANCE_DESC -> replaceSortType(3, toggledSortType)

            CoinsSortType.PROFIT_ASC -> replaceSortType(4, toggledSortType)
            CoinsSortType.PROFIT_DESC -> replaceSortType(4, toggledSortType)
            // USER has no slot, so the menu stays exactly as sortOptions.
            CoinsSortType.USER -> {}
        }
        // Needed because the rows changed in place without a new list being set.
        sortAdapter.notifyDataSetChanged()
    }
}
