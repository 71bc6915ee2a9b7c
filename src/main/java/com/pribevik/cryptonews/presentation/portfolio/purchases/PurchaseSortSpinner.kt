/*
 * A dropdown for choosing how the purchases list is sorted, with six slots, one per sort field,
 * built on DropDownSpinner. Every constructor calls initSpinner, which copies sortOptions into
 * displayedSortTypes, wraps that list in a PurchaseSortAdapter and registers this class for
 * selection events. A user pick goes through onItemSelected: it first hands the type to the
 * listener set with setSortClickListener, then calls setSortType. setSortType is also public, so a
 * screen can show a sort chosen elsewhere. Each call resets the menu to sortOptions, swaps the
 * chosen field's slot for the reversed type and calls notifyDataSetChanged.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType
import com.pribevik.cryptonews.base.view.DropDownSpinner

class PurchaseSortSpinner : DropDownSpinner, AdapterView.OnItemSelectedListener {
    /**
     * Slot order that setSortType's indexes assume: 0 date, 1 name, 2 quantity, 3 price, 4 cost, 5
     * profit. Reordering this list requires changing those indexes to match.
     */
    private val sortOptions = listOf(
        PurchasesSortType.DATE_ASC,
        PurchasesSortType.NAME_ASC,
        PurchasesSortType.QUANTITY_DESC,
        PurchasesSortType.PRICE_DESC,
        PurchasesSortType.COST_DESC,
        PurchasesSortType.PROFIT_DESC
    )

    /**
     * The adapter's rows. setSortType mutates this list in place and never changes its length from
     * the six entries of sortOptions.
     */
    private val displayedSortTypes = mutableListOf<PurchasesSortType>()

    /**
     * Set in initSpinner by every constructor, before any selection or setSortType call can reach
     * it.
     */
    private lateinit var sortAdapter: PurchaseSortAdapter

    private var sortClickListener: ((PurchasesSortType) -> Unit)? = null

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

        sortAdapter = PurchaseSortAdapter(context, R.layout.item_spinner, displayedSortTypes)

        adapter = sortAdapter
        // Opens on DATE_ASC at slot 0; passing false selects it without animating.
        setSelection(0, false)
        onItemSelectedListener = this
    }

    /**
     * Replaces one row while keeping the list length. The position must lie in 0..5 here,
     * otherwise removeAt throws.
     */
    private fun replaceSortType(position: Int, toggledSortType: PurchasesSortType) {
        displayedSortTypes.removeAt(position)
        displayedSortTypes.add(position, toggledSortType)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedSortType = selectedItem as PurchasesSortType

        // Reports the tapped type before setSortType rewrites that row. A null listener just skips
        // the report.
        sortClickListener?.invoke(selectedSortType)

        setSortType(selectedSortType)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    fun setSortClickListener(listener: (PurchasesSortType) -> Unit) {
        sortClickListener = listener
    }

    fun setSortType(sortType: PurchasesSortType) {
        // The adapter learns the current type before its rows are rewritten below.
        sortAdapter.sortType = sortType

        // The selected option is offered with the opposite direction, so picking it again reverses the order
        val toggledSortType = when (sortType) {
            PurchasesSortType.NAME_ASC -> PurchasesSortType.NAME_DESC
            PurchasesSortType.NAME_DESC -> PurchasesSortType.NAME_ASC
            PurchasesSortType.DATE_ASC -> PurchasesSortType.DATE_DESC
            PurchasesSortType.DATE_DESC -> PurchasesSortType.DATE_ASC
            PurchasesSortType.QUANTITY_ASC -> PurchasesSortType.QUANTITY_DESC
            PurchasesSortType.QUANTITY_DESC -> PurchasesSortType.QUANTITY_ASC
            PurchasesSortType.PRICE_ASC -> PurchasesSortType.PRICE_DESC
            PurchasesSortType.PRICE_DESC -> PurchasesSortType.PRICE_ASC

            PurchasesSortType.COST_ASC -> PurchasesSortType.COST_DESC
            PurchasesSortType.COST_DESC -> PurchasesSortType.COST_ASC

            PurchasesSortType.PROFIT_ASC -> PurchasesSortType.PROFIT_DESC
            PurchasesSortType.PROFIT_DESC -> PurchasesSortType.PROFIT_ASC
            PurchasesSortType.USER -> PurchasesSortType.USER
        }

        // Rows are reset to sortOptions first, so only the chosen field is flipped. For example,
        // PRICE_DESC puts PRICE_ASC at slot 3, giving DATE_ASC, NAME_ASC, QUANTITY_DESC,
        // PRICE_ASC, COST_DESC, PROFIT_DESC.
        displayedSortTypes.clear()
        displayedSortTypes.addAll(sortOptions)
        when (sortType) {
            PurchasesSortType.NAME_ASC -> replaceSortType(1, toggledSortType)
            PurchasesSortType.NAME_DESC -> replaceSortType(1, toggledSortType)
            PurchasesSortType.DATE_ASC -> replaceSortType(0, toggledSortType)
            PurchasesSortType.DATE_DESC -> replaceSortType(0, toggledSortType)
            PurchasesSortType.QUANTITY_ASC -> replaceSortType(2, toggledSortType)
            PurchasesSortType.QUANTITY_DESC -> replaceSortType(2, toggledSortType)
            PurchasesSortType.PRICE_ASC -> replaceSortType(3, toggledSortType)
            PurchasesSortType.PRICE_DESC -> replaceSortType(3, toggledSortType)
            PurchasesSortType.COST_ASC -> replaceSortType(4, toggledSortType)
            PurchasesSortType.COST_DESC -> replaceSortType(4, toggledSortType)
            PurchasesSortType.PROFIT_ASC -> replaceSortType(5, toggledSortType)
            PurchasesSortType.PROFIT_DESC -> replaceSortType(5, toggledSortType)
            // USER maps to no slot, so all six rows keep their default direction.
            PurchasesSortType.USER -> {}
        }

        // Redraws the rows, since the list object stays the same and only its contents changed.
        sortAdapter.notifyDataSetChanged()
    }
}
