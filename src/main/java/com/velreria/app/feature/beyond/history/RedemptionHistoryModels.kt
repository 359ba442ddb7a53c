/*
 * Epoxy rows of the redemption history list. HistoryCardModel binds every row the same way,
 * filling a title view, a text view and a button from title(), text() and action(), which each
 * subclass overrides. Campaign and empty-state rows take their data through setters that return
 * the model and call onMutation before a data change; item and venue rows take theirs in the
 * constructor and set their id from the resource there. Each equals and hashCode adds the row's
 * data to Epoxy's own comparison.
 */
package com.velreria.app.feature.beyond.history

import android.content.Context
import android.location.Location
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.RedemptionResource
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.Campaign
import com.velreria.app.models.RedemptionHistory

/**
 * A card of the redemption history (a title, a text and maybe a button); subclasses say what it
 * shows.
 */
abstract class HistoryCardModel(private val layout: Int) : DataBindingEpoxyModel() {

    abstract fun title(): CharSequence?

    abstract fun text(): CharSequence?

    open fun action(): Pair<String?, () -> Unit>? = null

    override fun getDefaultLayout(): Int = layout

    /**
     * Each layout must have cardTitle, cardText and cardButton views, since the lookups are used
     * without null checks and a missing one throws.
     */
    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val root = binding.root
        root.findViewById<TextView>(R.id.cardTitle).text = title()
        root.findViewById<TextView>(R.id.cardText).text = text()
        // action() is read once so that visibility, label and click all come from one pair; a null
        // pair hides the button and makes the click do nothing.
        val action = action()
        root.findViewById<Button>(R.id.cardButton).apply {
            visibility = if (action == null) View.GONE else View.VISIBLE
            text = action?.first
            setOnClickListener { action?.second?.invoke() }
        }
    }
}

/** The running campaign (a referral opens its page). */
class RedemptionCampaignModel : HistoryCardModel(R.layout.redemption_campaign) {
    private var viewModel: RedemptionHistoryViewModel? = null
    private var campaign: Campaign? = null

    fun viewModel(viewModel: RedemptionHistoryViewModel) = apply { this.viewModel = viewModel }

    fun campaign(campaign: Campaign) = apply { onMutation(); this.campaign = campaign }

    override fun title() = campaign?.title

    override fun text(): CharSequence? = null

    /**
     * The pair is never null, so the button always shows, labelled with the campaign title; ?:
     * Unit keeps the lambda a () -> Unit when no view model is set.
     */
    override fun action() = campaign?.title to { viewModel?.openReferralCampaign() ?: Unit }

    override fun equals(other: Any?) = other is RedemptionCampaignModel && super.equals(other) && campaign == other.campaign

    /**
     * A null campaign hashes to 0 through Kotlin's nullable hashCode, which leaves 31 times the
     * base hash.
     */
    override fun hashCode() = 31 * super.hashCode() + campaign.hashCode()
}

/** Nothing redeemed yet. */
class RedemptionEmptyTextModel : HistoryCardModel(R.layout.redemption_empty_text) {
    private var redemptionHistory: RedemptionHistory? = null

    fun redemptionHistory(history: RedemptionHistory) = apply { onMutation(); redemptionHistory = history }

    /**
     * Null when the summary or its empty block is missing.
     */
    override fun title() = redemptionHistory?.summary?.empty?.title

    override fun text(): CharSequence? = null

    override fun equals(other: Any?) = other is RedemptionEmptyTextModel && super.equals(other) && redemptionHistory == other.redemptionHistory

    override fun hashCode() = 31 * super.hashCode() + redemptionHistory.hashCode()
}

/** Leads to the Beyond tab to find a deal. */
class RedemptionEmptyCtaModel : HistoryCardModel(R.layout.redemption_cta) {
    private var redemptionHistory: RedemptionHistory? = null
    private var viewModel: RedemptionHistoryViewModel? = null

    fun redemptionHistory(history: RedemptionHistory) = apply { onMutation(); redemptionHistory = history }

    fun viewModel(viewModel: RedemptionHistoryViewModel) = apply { this.viewModel = viewModel }

    override fun title(): CharSequence? = null

    override fun text(): CharSequence? = null

    /**
     * The button shows even when the cta text is null, because the pair is never null.
     */
    override fun action() = redemptionHistory?.summary?.empty?.cta to { viewModel?.openBeyondTab() ?: Unit }

    override fun equals(other: Any?) = other is RedemptionEmptyCtaModel && super.equals(other) && redemptionHistory == other.redemptionHistory

    override fun hashCode() = 31 * super.hashCode() + redemptionHistory.hashCode()
}

/** One redeemed deal: the deal, the venue and what it saved. */
class RedemptionItemModel(val redemption: RedemptionResource, val context: Context, val source: String,
                          val analyticsHelper: AnalyticsHelper) : HistoryCardModel(R.layout.redemption_history) {
    init {
        // The prefix keeps a redemption's id apart from a venue row whose resource id has the same
        // value.
        id("redemption", redemption.id)
    }

    override fun title() = redemption.dealTitle

    /**
     * Missing parts are dropped: venueName "Cafe", savings null and refId "R12" give "Cafe · R12";
     * all three null give an empty string.
     */
    override fun text() = listOfNotNull(redemption.venueName, redemption.savings, redemption.refId).joinToString(" · ")

    /**
     * Two rows are equal when their redemption ids match, whatever else the resource holds.
     */
    override fun equals(other: Any?) = other is RedemptionItemModel && super.equals(other) && redemption.id == other.redemption.id

    override fun hashCode() = 31 * super.hashCode() + redemption.id.hashCode()
}

/** A partner venue to try, with its deals, while nothing is redeemed yet. */
class BeyondVenueModel(val venue: BeyondVenueResource, val context: Context, val source: String,
                       val userLocation: Location, val analyticsHelper: AnalyticsHelper) : HistoryCardModel(R.layout.redemption_trending_venue) {
    init {
        id("beyond venue", venue.id)
    }

    override fun title() = venue.name

    /**
     * Null when the venue has no deal list; deals without a title are skipped, and the rest go one
     * per line.
     */
    override fun text() = venue.deals?.mapNotNull { it.title }?.joinToString("\n")

    override fun equals(other: Any?) = other is BeyondVenueModel && super.equals(other) && venue.id == other.venue.id

    override fun hashCode() = 31 * super.hashCode() + venue.id.hashCode()
}
