/*
 * Maps the app's web links to the screens they open, for DeepLinkDispatch's delegate. Every path
 * is repeated under each of the four hosts in PREFIXES, giving 76 entries, built once per
 * registry. The delegate hands parseUri a link and gets back the first entry whose pattern
 * matches, or null when none does. That entry either names an activity class to start or, for the
 * METHOD entries, a method of DeeplinkIntents that builds the intent.
 */
package com.velreria.app.feature.deeplink

import com.airbnb.deeplinkdispatch.DeepLinkEntry
import com.airbnb.deeplinkdispatch.Parser
import com.velreria.app.activities.ExploreCategoryActivity
import com.velreria.app.activities.ExploreNeighbourhoodActivity
import com.velreria.app.activities.FoodActivity
import com.velreria.app.activities.VelreriaGuidesActivity
import com.velreria.app.feature.beyond.campaign.BeyondReferralWebviewActivity
import com.velreria.app.feature.beyond.deals.DealRedemptionActivity
import com.velreria.app.feature.beyond.rewards.RewardsShopWebviewActivity
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryDelegate
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.feature.hot100.landingpage.Hot100LandingActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.feature.venue.FeedbackWebviewActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.feature.wishlist.UserWishlistActivity

/**
 * The app's web links and the screen each opens, under every prefix of [WebDeepLink]: what a
 * deep-link processor makes from the @WebDeepLink screens, written out by hand. A path's
 * {placeholders} reach the screen as extras of the same name.
 */
class DeepLinkRegistry : Parser {

    private val entries: List<DeepLinkEntry> = PREFIXES.flatMap { prefix ->
        listOf(
                DeepLinkEntry("$prefix/v/{urlKey}", DeepLinkEntry.Type.CLASS, VenueActivity::class.java, null),
                DeepLinkEntry("$prefix/v/{urlKey}/feedback", DeepLinkEntry.Type.CLASS, FeedbackWebviewActivity::class.java, null),
                DeepLinkEntry("$prefix/b/{boxId}", DeepLinkEntry.Type.CLASS, BoxActivity::class.java, null),
                DeepLinkEntry("$prefix/f/{urlKey}", DeepLinkEntry.Type.CLASS, FoodActivity::class.java, null),
                DeepLinkEntry("$prefix/hot100/{cityId}", DeepLinkEntry.Type.CLASS, Hot100LandingActivity::class.java, null),
                DeepLinkEntry("$prefix/collection/{id}", DeepLinkEntry.Type.CLASS, CollectionActivity::class.java, null),
                DeepLinkEntry("$prefix/guides", DeepLinkEntry.Type.CLASS, VelreriaGuidesActivity::class.java, null),
                DeepLinkEntry("$prefix/categories", DeepLinkEntry.Type.CLASS, ExploreCategoryActivity::class.java, null),
                DeepLinkEntry("$prefix/neighbourhoods", DeepLinkEntry.Type.CLASS, ExploreNeighbourhoodActivity::class.java, null),
                DeepLinkEntry("$prefix/search", DeepLinkEntry.Type.CLASS, SearchActivity::class.java, null),
                DeepLinkEntry("$prefix/wishlist", DeepLinkEntry.Type.CLASS, UserWishlistActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond", DeepLinkEntry.Type.CLASS, MainTabActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond/deals/{deal_url_key}", DeepLinkEntry.Type.CLASS, DealRedemptionActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond/membership", DeepLinkEntry.Type.CLASS, MembershipSummaryActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond/purchase", DeepLinkEntry.Type.CLASS, PurchaseSummaryDelegate::class.java, null),
                DeepLinkEntry("$prefix/beyond/rewards", DeepLinkEntry.Type.CLASS, RewardsShopWebviewActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond/referral", DeepLinkEntry.Type.CLASS, BeyondReferralWebviewActivity::class.java, null),
                DeepLinkEntry("$prefix/beyond/join", DeepLinkEntry.Type.METHOD, DeeplinkIntents::class.java, "continueToBeyondMicrosite"),
                DeepLinkEntry("$prefix/campaigns/{campaign_id}", DeepLinkEntry.Type.METHOD, DeeplinkIntents::class.java, "defaultIntent"))
    }

    /**
     * Scans the entries in order and the first match wins, so a specific path only takes priority
     * over a broader one that also matches it if it is listed earlier. A link on no listed host or
     * path gives null, meaning no screen is known for it.
     */
    override fun parseUri(uri: String): DeepLinkEntry? = entries.firstOrNull { it.matches(uri) }

    /**
     * Each registry reads PREFIXES when it builds its entries, so adding a host here adds all 19
     * paths for it. A host needs its scheme and no trailing slash, because every path is appended
     * as "/...".
     */
    companion object {
        // The prefixes of WebDeepLink's @DeepLinkSpec, which is kept in the class files only
        private val PREFIXES = listOf("http://app.example", "https://app.example", "http://www.app.example", "https://www.app.example")
    }
}
