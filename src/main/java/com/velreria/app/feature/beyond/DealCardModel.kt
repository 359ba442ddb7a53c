package com.velreria.app.feature.beyond

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.models.Redemption

/**
 * A card of a deal's page (the card_deal_* layouts): a title, a text and, where the card leads
 * somewhere, a button. Subclasses say what the redemption shows on their card.
 */
abstract class DealCardModel<M : DealCardModel<M>>(private val layout: Int) : DataBindingEpoxyModel() {

    var redemption: Redemption? = null

    @Suppress("UNCHECKED_CAST")
    fun redemption(redemption: Redemption): M {
        onMutation()
        this.redemption = redemption
        return this as M
    }

    abstract fun title(redemption: Redemption): CharSequence?

    abstract fun text(redemption: Redemption): CharSequence?

    /** The button's label and what it does, or null for a card without a button. */
    open fun action(redemption: Redemption): Pair<String?, () -> Unit>? = null

    override fun getDefaultLayout(): Int = layout

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val redemption = redemption ?: return
        val root = binding.root
        root.findViewById<TextView>(R.id.cardTitle).text = title(redemption)
        root.findViewById<TextView>(R.id.cardText).text = text(redemption)
        val button = root.findViewById<Button>(R.id.cardButton)
        val action = action(redemption)
        button.visibility = if (action == null) View.GONE else View.VISIBLE
        button.text = action?.first
        button.setOnClickListener { action?.second?.invoke() }
    }

    override fun equals(other: Any?) = other is DealCardModel<*> && super.equals(other) && redemption == other.redemption

    override fun hashCode() = 31 * super.hashCode() + redemption.hashCode()
}
