/*
 * Shows one term of a venue's Beyond deals as a title and subtitle row. Only the subtitle is
 * tappable, and only when the term has a URL.
 */
package com.velreria.app.feature.venue.beyond

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemTermsConditionsBinding
import com.velreria.app.feature.openUrl
import com.velreria.app.models.BeyondTerms
import com.velreria.app.models.Venue

/**
 * One of the terms a venue sets for its Beyond deals; one with a link opens it.
 */
class BeyondTermModel(val context: Context, val term: BeyondTerms, val venue: Venue) : DataBindingEpoxyModel() {

    init {
        // The id combines the venue id with the title's hash. A null title hashes like an empty
        // one, so such terms of one venue share an id.
        id(venue.id, (term.title ?: "").hashCode().toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.item_terms_conditions

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ItemTermsConditionsBinding
        binding.textTitle.text = term.title
        binding.textSubtitle.text = term.subtitle
        val url = term.url
        // Setting null clears any listener a recycled view kept from a term that had a link.
        binding.textSubtitle.setOnClickListener(if (url.isNullOrEmpty()) null else View.OnClickListener { openUrl(context, url) })
    }

    /**
     * Equality rests on the term; the venue and context are left out.
     */
    override fun equals(other: Any?): Boolean = other is BeyondTermModel && super.equals(other) && term == other.term

    override fun hashCode(): Int = 31 * super.hashCode() + term.hashCode()
}
