/*
 * Shows the add-coin form as a RecyclerView list of summary, add-purchase, purchase and submit
 * rows, diffed by AsyncListDiffer. Each row type uses its layout resource id as its view type, so
 * onCreateViewHolder inflates that id directly. A Holder sets its listeners once, on creation, and
 * only for the views its layout has. Edits are reported as copies of the bound purchase, and bind
 * writes a value back only when it differs from what the field already holds.
 */
package lib.app.main.presentation.portfolio.add.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.common.presentation.portfolio.add.items.CoinListItem
import app.core.common.presentation.portfolio.add.items.CoinListItem.PurchaseListItem
import app.main.core.presentation.list.CoinItem
import com.cryptonews.R

/**
 * The add-coin form's rows. Clicks hand on the row and its position; an edited purchase row goes
 * to itemChangedCallback, with true when its currency changed and its price must be fetched.
 */
class CoinListAdapter(
    private val inflater: LayoutInflater,
    private val onClickSelectCoin: (CoinItem, Int) -> Unit,
    private val onClickAddPurchase: (CoinItem, Int) -> Unit,
    private val onClickRemovePurchase: (CoinItem, Int) -> Unit,
    private val onClickSubmit: (CoinItem, Int) -> Unit,
    private val itemChangedCallback: (PurchaseListItem, Boolean) -> Unit
) : RecyclerView.Adapter<CoinListAdapter.Holder>() {

    /**
     * differ.currentList is what the count, view types, binding and clicks read, so the rows
     * change only through this differ.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<CoinItem>() {
        // Purchase rows match by slug, so a row keeps its holder while its amount, price or
        // currency changes. Every other row matches any row of the same class, for example an old
        // and a new submit row.
        override fun areItemsTheSame(oldItem: CoinItem, newItem: CoinItem) =
            if (oldItem is PurchaseListItem && newItem is PurchaseListItem) oldItem.slug == newItem.slug
            else oldItem.javaClass == newItem.javaClass

        // PurchaseListItem has copy(), so a changed amount, price or currency makes the contents
        // differ and the row is rebound.
        override fun areContentsTheSame(oldItem: CoinItem, newItem: CoinItem) = oldItem == newItem
    })

    override fun getItemCount() = differ.currentList.size

    /**
     * Any CoinItem not matched above, the submit row included, gets the submit layout.
     */
    override fun getItemViewType(position: Int) = when (differ.currentList[position]) {
        is CoinListItem.CoinListItemSummary -> R.layout.item_add_coin_summary
        is CoinListItem.CoinListItemAddPurchase -> R.layout.item_add_coin_add_purchase
        is PurchaseListItem -> R.layout.item_add_coin_purchase
        else -> R.layout.item_add_coin_submit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(differ.currentList[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // Holds the purchase last bound to this holder. It stays null on other row types, so the
        // watchers and the spinner do nothing there.
        private var purchase: PurchaseListItem? = null

        init {
            // findViewById returns null for views a layout lacks, so each listener is set only on
            // the row type that has that view.
            view.findViewById<View>(R.id.coinTextView)?.setOnClickListener { click(onClickSelectCoin) }
            view.findViewById<View>(R.id.addPurchaseButton)?.setOnClickListener { click(onClickAddPurchase) }
            view.findViewById<View>(R.id.removeButton)?.setOnClickListener { click(onClickRemovePurchase) }
            view.findViewById<View>(R.id.submitButton)?.setOnClickListener { click(onClickSubmit) }
            view.findViewById<EditText>(R.id.amountEditText)?.addTextChangedListener(Watcher { p, v ->
                if (v != p.amount) itemChangedCallback(p.copy(amount = v), false)
            })
            view.findViewById<EditText>(R.id.priceEditText)?.addTextChangedListener(Watcher { p, v ->
                if (v != p.price) itemChangedCallback(p.copy(price = v), false)
            })
            view.findViewById<Spinner>(R.id.currencySpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // onItemSelected can fire without a user tap, for example after bind sets the
                    // selection. The bound-purchase check, the getOrNull range check and the
                    // currency comparison keep such events from being reported.
                    val p = purchase ?: return
                    val currency = p.availableCurrencies.getOrNull(position) ?: return
                    if (currency != p.currency) itemChangedCallback(p.copy(currency = currency), true)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }

        private fun click(callback: (CoinItem, Int) -> Unit) {
            // adapterPosition is NO_POSITION while a row is being removed, and such clicks are
            // dropped. The item is read from currentList at click time, not taken from the last
            // bind.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) callback(differ.currentList[position], position)
        }

        fun bind(item: CoinItem) {
            // A summary coinId of -1 means no coin is chosen yet, so the prompt string is shown
            // instead of the name and symbol.
            when (item) {
                is CoinListItem.CoinListItemSummary -> (itemView.findViewById<TextView>(R.id.coinTextView)).text =
                    if (item.coinId == -1) itemView.context.getString(R.string.portfolio_choose_coin) else "${item.name} (${item.symbol})"
                is CoinListItem.CoinListItemAddPurchase -> itemView.findViewById<View>(R.id.addPurchaseButton).isEnabled = item.forceEnable
                is CoinListItem.CoinListItemSubmit -> itemView.findViewById<Button>(R.id.submitButton).isEnabled = item.forceEnable
                is PurchaseListItem -> {
                    // Stored before the texts and the spinner are set, so the listeners those
                    // calls trigger compare against this item and not the previous one.
                    purchase = item
                    itemView.findViewById<TextView>(R.id.titleTextView).text = item.title
                    show(itemView.findViewById(R.id.amountEditText), item.amount)
                    show(itemView.findViewById(R.id.priceEditText), item.price)
                    val spinner = itemView.findViewById<Spinner>(R.id.currencySpinner)
                    spinner.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item, item.availableCurrencies)
                    // indexOf gives -1 for a currency that isn't listed, and coerceAtLeast(0) then
                    // selects the first entry. Passing false sets the selection without animation.
                    spinner.setSelection(item.availableCurrencies.indexOf(item.currency).coerceAtLeast(0), false)
                    // several purchases of the coin: each is marked and may be removed
                    itemView.findViewById<View>(R.id.removeButton).visibility = if (item.isDuplicate) View.VISIBLE else View.GONE
                }
            }
        }

        private fun show(editText: EditText, value: Double) {
            // The text is rewritten only when its parsed number differs, so the cursor and the
            // user's own form survive a rebind. Zero shows as an empty field, and 100.0 shows as
            // 100 rather than 1E+2 because of toPlainString.
            if (number(editText.text) != value) editText.setText(if (value == 0.0) "" else value.toBigDecimal().stripTrailingZeros().toPlainString())
        }

        private inner class Watcher(private val changed: (PurchaseListItem, Double) -> Unit) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                // The text is parsed on every change. Anything that isn't a number, such as an
                // empty field or a lone "-", counts as 0.0.
                purchase?.let { changed(it, number(s)) }
            }
        }
    }

    private fun number(text: CharSequence) = text.toString().toDoubleOrNull() ?: 0.0
}
