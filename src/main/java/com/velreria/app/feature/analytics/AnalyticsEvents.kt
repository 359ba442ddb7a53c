/*
 * Turns each analytics event into one call: an event name and a fixed set of properties, built as
 * key-value pairs and handed to AnalyticsHelper. Nearly every function goes through send, which
 * spreads the pairs into a map for helper.trackEvent. The private builders venue, food and
 * venueFor supply the usual venue and post keys, and sendPrompt supplies the prompt keys. A few
 * calls go elsewhere: page views go to helper.trackPageView, logSource also records the source in
 * helper.store, and the sign-up error uses AnalyticsHelper.log without an instance. The @JvmStatic
 * annotations let Java callers write AnalyticsEvents.trackX(helper, ...) without going through
 * INSTANCE.
 */
package com.velreria.app.feature.analytics

import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.models.Category
import com.velreria.app.models.DeliveryPartners
import com.velreria.app.models.Food
import com.velreria.app.models.InsideScoop
import com.velreria.app.models.Marketing
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.Owner
import com.velreria.app.models.Promotion
import com.velreria.app.models.ReservationPartners
import com.velreria.app.models.Search
import com.velreria.app.models.Venue
import com.velreria.app.models.VenuePromotion
import com.velreria.app.models.VenueAdditionalHighlights

/**
 * The app's analytics events. Each call names one event with the properties that describe it:
 * where it happened (source, screen), what it concerned (venue, post, search) and how.
 */
object AnalyticsEvents {

    /**
     * mapOf keeps the pairs in the order given and, when a key repeats, keeps the value of its
     * last pair, so callers that spread two builders with the same key get the later one's value.
     * Null values stay in the map under their keys. It is internal so that the extension functions
     * in the same module can call it.
     */
    internal fun send(helper: AnalyticsHelper, event: String, vararg properties: Pair<String, Any?>) =
            helper.trackEvent(event, mapOf(*properties))

    /**
     * Always returns both keys, with null values when venue or its fields are null, so every event
     * using it has the same shape.
     */
    private fun venue(venue: Venue?) = arrayOf("venue id" to venue?.id, "venue name" to venue?.name)

    /**
     * The venue id is taken from the post's own venue, so it is null when the post has none.
     */
    private fun food(food: Food?) = arrayOf("food id" to food?.id, "food name" to food?.name, "venue id" to food?.venue?.id)

    /**
     * Prefers the given venue's id and falls back to the post's venue; the name comes only from
     * venue. Example: venue null and food.venue.id 7 give venue id 7 and venue name null.
     */
    private fun venueFor(food: Food?, venue: Venue?) =
            arrayOf("venue id" to (venue?.id ?: food?.venue?.id), "venue name" to venue?.name)

    // Pages and tabs

    /**
     * A page view, in the order the website logs it too.
     */
    @JvmStatic
    fun trackPageView(helper: AnalyticsHelper, platform: String, visitorId: String, userType: String, page: String,
                      variant: String, referrer: String, campaign: String, medium: String, content: String) =
            helper.trackPageView(mapOf("platform" to platform, "visitor id" to visitorId, "user type" to userType,
                    "page" to page, "variant" to variant, "referrer" to referrer, "campaign" to campaign,
                    "medium" to medium, "content" to content))

    /**
     * These tab and page events carry no properties; only the event name tells them apart.
     */
    @JvmStatic fun trackFrontpageView(helper: AnalyticsHelper) = send(helper, "Frontpage Viewed")
    @JvmStatic fun trackExploreTabViewed(helper: AnalyticsHelper) = send(helper, "Explore Tab Viewed")
    @JvmStatic fun trackGuidesTabViewed(helper: AnalyticsHelper) = send(helper, "Guides Tab Viewed")
    @JvmStatic fun trackBeyondTabViewed(helper: AnalyticsHelper) = send(helper, "Beyond Tab Viewed")
    /**
     * Sends the same event name as trackGuidesTabViewed but adds a source property, which may be
     * null.
     */
    @JvmStatic fun trackGuidesTabViewedFrom(helper: AnalyticsHelper, source: String?) = send(helper, "Guides Tab Viewed", "source" to source)
    @JvmStatic fun trackBeyondTabViewedFrom(helper: AnalyticsHelper, source: String?) = send(helper, "Beyond Tab Viewed", "source" to source)
    /**
     * Both inbox tab calls send Inbox Viewed with a fixed tab value; trackInboxViewed sends it
     * with no tab at all.
     */
    @JvmStatic fun trackInboxFirstTabViewed(helper: AnalyticsHelper) = send(helper, "Inbox Viewed", "tab" to "following")
    @JvmStatic fun trackInboxOtherTabViewed(helper: AnalyticsHelper) = send(helper, "Inbox Viewed", "tab" to "notifications")
    @JvmStatic fun trackInboxViewed(helper: AnalyticsHelper) = send(helper, "Inbox Viewed")
    @JvmStatic fun trackNotificationsViewed(helper: AnalyticsHelper) = send(helper, "Notifications Viewed")
    @JvmStatic fun trackOpenBeyondTab(helper: AnalyticsHelper) = send(helper, "Beyond Tab Opened")
    @JvmStatic fun trackCollectionView(helper: AnalyticsHelper) = send(helper, "Collection Viewed")
    @JvmStatic fun trackDishView(helper: AnalyticsHelper) = send(helper, "Dish Viewed")
    @JvmStatic fun trackGuidesView(helper: AnalyticsHelper) = send(helper, "Guide Features Viewed")
    @JvmStatic fun trackPopularDishScreen(helper: AnalyticsHelper) = send(helper, "Popular Dishes Viewed")
    @JvmStatic fun trackExploreCategoriesViewed(helper: AnalyticsHelper) = send(helper, "Explore Categories Viewed")
    @JvmStatic fun trackExploreNeighbourhoodsViewed(helper: AnalyticsHelper) = send(helper, "Explore Neighbourhoods Viewed")
    @JvmStatic fun trackScreen(helper: AnalyticsHelper) = send(helper, "Search Users Viewed")
    /**
     * category and subCategory are sent even when null; userId is always present.
     */
    @JvmStatic fun trackHot100Page(helper: AnalyticsHelper, userId: Long, category: String?, subCategory: String?) =
            send(helper, "Hot 100 Viewed", "user id" to userId, "category" to category, "sub category" to subCategory)
    @JvmStatic fun trackRedemptionHistoryViewed(helper: AnalyticsHelper, source: String?) = send(helper, "Redemption History Viewed", "source" to source)
    /**
     * Category and neighbourhood are sent by name only, null when none was picked.
     */
    @JvmStatic fun trackWishlistViewed(helper: AnalyticsHelper, userId: Long, ownerName: String?, category: Category?,
                                       neighbourhood: Neighbourhood?, useLocation: Boolean, source: String?) =
            send(helper, "Wishlist Viewed", "user id" to userId, "owner name" to ownerName, "category" to category?.name,
                    "neighbourhood" to neighbourhood?.name, "use location" to useLocation, "source" to source)
    /**
     * Sends the same event name as the User-based trackProfileViewed extension, but with page and
     * level instead of the name.
     */
    @JvmStatic fun trackProfileViewed(helper: AnalyticsHelper, owner: Owner, page: String, level: String) =
            send(helper, "Profile Viewed", "user id" to owner.id, "page" to page, "level" to level)

    /**
     * Where the screen was opened from; screens without a source of their own report it later.
     */
    @JvmStatic
    fun logSource(helper: AnalyticsHelper, source: String?) {
        // The source is stored only when it is not null, so a null source leaves the stored one as
        // it was.
        source?.let { helper.store.setCurrentSource(it) }
        // The event is sent even for a null source, with source set to null.
        send(helper, "Source", "source" to source)
    }

    // Home and explore

    @JvmStatic fun trackRefresh(helper: AnalyticsHelper) = send(helper, "Home Refreshed")
    /**
     * Sends exactly what trackRefresh sends: the same event name and no properties.
     */
    @JvmStatic fun trackHomeRefreshed(helper: AnalyticsHelper) = send(helper, "Home Refreshed")
    @JvmStatic fun trackHomeRequestFailed(helper: AnalyticsHelper, error: String?) = send(helper, "Home Request Failed", "error" to error)
    @JvmStatic fun trackError(helper: AnalyticsHelper, error: String) = send(helper, "Error", "error" to error)
    @JvmStatic fun trackLocationUpdateFailed(helper: AnalyticsHelper, error: String) = send(helper, "Location Update Failed", "error" to error)
    /**
     * Only the promotion's id is sent; its type argument plays no part.
     */
    @JvmStatic fun trackHeroBannerViewed(helper: AnalyticsHelper, promotion: Promotion<*>) = send(helper, "Hero Banner Viewed", "promotion id" to promotion.id)
    @JvmStatic fun trackHeroBannerPromotionViewed(helper: AnalyticsHelper, promotion: Promotion<*>) = send(helper, "Hero Banner Promotion Viewed", "promotion id" to promotion.id)
    @JvmStatic fun trackHeroBannerSwiped(helper: AnalyticsHelper) = send(helper, "Hero Banner Swiped")
    @JvmStatic fun trackNewAndTrending(helper: AnalyticsHelper) = send(helper, "New And Trending Clicked")
    @JvmStatic fun trackTagClick(helper: AnalyticsHelper, label: String) = send(helper, "Tag Clicked", "label" to label)
    @JvmStatic fun trackTastemakersOpened(helper: AnalyticsHelper, source: String) = send(helper, "Tastemakers Opened", "source" to source)
    @JvmStatic fun trackRelatedVenueClicked(helper: AnalyticsHelper) = send(helper, "Related Venue Clicked")
    @JvmStatic fun trackCategoryFilterClicked(helper: AnalyticsHelper) = send(helper, "Category Filter Clicked")
    @JvmStatic fun trackNeighbourhoodFilterClicked(helper: AnalyticsHelper) = send(helper, "Neighbourhood Filter Clicked")
    /**
     * Both the id and the name are sent, so renamed categories can still be matched by id.
     */
    @JvmStatic fun trackCategorySelected(helper: AnalyticsHelper, category: Category) =
            send(helper, "Category Selected", "category id" to category.id, "category" to category.name)
    @JvmStatic fun trackNeighbourhoodSelected(helper: AnalyticsHelper, neighbourhood: Neighbourhood) =
            send(helper, "Neighbourhood Selected", "neighbourhood id" to neighbourhood.id, "neighbourhood" to neighbourhood.name)

    /**
     * The location prompts: a request widget, a popup or an inline card, with its texts.
     */
    @JvmStatic
    fun trackLocationWidget(helper: AnalyticsHelper, source: String, title: String?, screen: String?, origin: String?,
                            trigger: String?, type: String, placement: String) =
            send(helper, "Location Widget Viewed", "source" to source, "title" to title, "screen" to screen,
                    "origin" to origin, "trigger" to trigger, "type" to type, "placement" to placement)

    /**
     * detail, area and region are put in the map as they are, whatever their type.
     */
    @JvmStatic fun trackLocationPermissionImpression(helper: AnalyticsHelper, source: String, title: String?, detail: Any?,
                                                     area: Any?, region: Any?, type: String, placement: String) =
            send(helper, "Location Permission Viewed", "source" to source, "title" to title, "detail" to detail,
                    "area" to area, "region" to region, "type" to type, "placement" to placement)

    /**
     * description is passed in the message slot of sendPrompt, so it is logged under message.
     */
    @JvmStatic fun trackPermissionPopupShown(helper: AnalyticsHelper, source: String, title: String?, description: String?,
                                             primaryCta: String?, secondaryCta: String?, type: String, placement: String) =
            sendPrompt(helper, "Permission Popup Shown", source, title, description, primaryCta, secondaryCta, type, placement)

    /**
     * Same properties as the popup-shown event; only the event name differs.
     */
    @JvmStatic fun trackPermissionCtaClicked(helper: AnalyticsHelper, source: String, title: String?, description: String?,
                                             primaryCta: String?, secondaryCta: String?, type: String, placement: String) =
            sendPrompt(helper, "Permission CTA Clicked", source, title, description, primaryCta, secondaryCta, type, placement)

    /**
     * Same properties again, under a third event name, so shown, clicked and dismissed can be
     * compared.
     */
    @JvmStatic fun trackPermissionCtaDismissed(helper: AnalyticsHelper, source: String, title: String?, description: String?,
                                               primaryCta: String?, secondaryCta: String?, type: String, placement: String) =
            sendPrompt(helper, "Permission CTA Dismissed", source, title, description, primaryCta, secondaryCta, type, placement)

    /**
     * positive and negative fill sendPrompt's CTA slots, so they are logged as primary cta and
     * secondary cta.
     */
    @JvmStatic fun trackEnablePromptViewed(helper: AnalyticsHelper, source: String, title: String?, message: String?,
                                           positive: String?, negative: String?, type: String, placement: String) =
            sendPrompt(helper, "Enable Notifications Viewed", source, title, message, positive, negative, type, placement)

    /**
     * Same mapping as trackEnablePromptViewed, under its own event name.
     */
    @JvmStatic fun trackEnablePromptScreen(helper: AnalyticsHelper, source: String, title: String?, message: String?,
                                           positive: String?, negative: String?, type: String, placement: String) =
            sendPrompt(helper, "Enable Notifications Screen", source, title, message, positive, negative, type, placement)

    /**
     * Unlike the two calls above, this one does not use sendPrompt: positive and negative keep
     * their own keys, and result is added.
     */
    @JvmStatic fun trackEnablePromptResult(helper: AnalyticsHelper, source: String, title: String?, message: String?,
                                           positive: String?, negative: String?, type: String, placement: String, result: String) =
            send(helper, "Enable Notifications Result", "source" to source, "title" to title, "message" to message,
                    "positive" to positive, "negative" to negative, "type" to type, "placement" to placement, "result" to result)

    /**
     * Every prompt event built here has the same seven keys in the same order, whichever names the
     * caller uses for its texts.
     */
    internal fun sendPrompt(helper: AnalyticsHelper, event: String, source: String, title: String?, message: String?,
                            primaryCta: String?, secondaryCta: String?, type: String, placement: String) =
            send(helper, event, "source" to source, "title" to title, "message" to message, "primary cta" to primaryCta,
                    "secondary cta" to secondaryCta, "type" to type, "placement" to placement)

    // Search

    @JvmStatic fun trackSearch(helper: AnalyticsHelper, query: String?, source: String?, screen: String) =
            send(helper, "Search", "query" to query, "source" to source, "screen" to screen)
    /**
     * Same properties as trackSearch, under a different event name.
     */
    @JvmStatic fun trackSearchQuery(helper: AnalyticsHelper, query: String?, source: String?, screen: String) =
            send(helper, "Search Query", "query" to query, "source" to source, "screen" to screen)
    /**
     * count is a String, and the filters map is sent whole as the value of one property.
     */
    @JvmStatic fun trackSearchResult(helper: AnalyticsHelper, query: String?, selected: String?, count: String, filters: Map<String, Any?>) =
            send(helper, "Search Result", "query" to query, "selected" to selected, "count" to count, "filters" to filters)
    /**
     * Differs from trackSearchResult in sending filter rather than selected.
     */
    @JvmStatic fun trackSearchResults(helper: AnalyticsHelper, query: String?, filter: String?, count: String, filters: Map<String, Any?>) =
            send(helper, "Search Results", "query" to query, "filter" to filter, "count" to count, "filters" to filters)
    /**
     * title must not be null, while query may be.
     */
    @JvmStatic fun trackSearchSelected(helper: AnalyticsHelper, title: String, query: String?, count: String, filters: Map<String, Any?>) =
            send(helper, "Search Result Selected", "title" to title, "query" to query, "count" to count, "filters" to filters)
    /**
     * filter and sort are required here, unlike the search calls above.
     */
    @JvmStatic fun trackResultsLoaded(helper: AnalyticsHelper, filter: String, sort: String, count: String, filters: Map<String, Any?>) =
            send(helper, "Results Loaded", "filter" to filter, "sort" to sort, "count" to count, "filters" to filters)
    /**
     * Only the query and filters are sent; there is no source or screen.
     */
    @JvmStatic fun trackDeepLinkSearch(helper: AnalyticsHelper, query: String?, filters: Map<String, Any?>) =
            send(helper, "Deep Link Search", "query" to query, "filters" to filters)
    /**
     * The same filters map is sent together with the result count.
     */
    @JvmStatic fun trackShareSearch(helper: AnalyticsHelper, query: String?, filters: Map<String, Any?>, count: String) =
            send(helper, "Search Shared", "query" to query, "filters" to filters, "count" to count)
    @JvmStatic fun trackAutocompleteShown(helper: AnalyticsHelper) = send(helper, "Autocomplete Shown")
    /**
     * The venue keys are spread after position; a null venue still adds both keys, with null
     * values.
     */
    @JvmStatic fun trackAutocompleteSelected(helper: AnalyticsHelper, search: Search, position: Int, venue: Venue?) =
            send(helper, "Autocomplete Selected", "title" to search.title, "type" to search.type, "position" to position, *venue(venue))
    @JvmStatic fun trackSuggestionsShown(helper: AnalyticsHelper) = send(helper, "Suggestions Shown")
    /**
     * Like the autocomplete selection, but with a source in place of the search's type.
     */
    @JvmStatic fun trackSuggestionSelected(helper: AnalyticsHelper, search: Search, source: String?, position: Int, venue: Venue?) =
            send(helper, "Suggestion Selected", "title" to search.title, "source" to source, "position" to position, *venue(venue))
    @JvmStatic fun trackNearbySearch(helper: AnalyticsHelper) = send(helper, "Nearby Search")
    @JvmStatic fun trackVenueListShown(helper: AnalyticsHelper) = send(helper, "Venue List Shown")
    @JvmStatic fun trackMapShown(helper: AnalyticsHelper) = send(helper, "Map Shown")

    // Venues

    @JvmStatic fun trackVenueViewed(helper: AnalyticsHelper, venue: Venue, source: String?, streamsLoaded: Boolean,
                                    campaignSource: String?, campaignMedium: String?, campaignTerm: String?, campaignContent: String?) =
            send(helper, "Venue Viewed", *venue(venue), "source" to source, "streams loaded" to streamsLoaded,
                    "campaign source" to campaignSource, "campaign medium" to campaignMedium,
                    "campaign term" to campaignTerm, "campaign content" to campaignContent)
    /**
     * The action string names what was done on the venue page.
     */
    @JvmStatic fun trackVenueAction(helper: AnalyticsHelper, venue: Venue, source: String?, streamsLoaded: Boolean, action: String) =
            send(helper, "Venue Action", *venue(venue), "source" to source, "streams loaded" to streamsLoaded, "action" to action)
    @JvmStatic fun trackVenueShared(helper: AnalyticsHelper, venue: Venue, source: String?, streamsLoaded: Boolean) =
            send(helper, "Venue Shared", *venue(venue), "source" to source, "streams loaded" to streamsLoaded)
    /**
     * The venue is required, so both venue keys come from it.
     */
    @JvmStatic fun trackVenueCalled(helper: AnalyticsHelper, venue: Venue) = send(helper, "Venue Called", *venue(venue))
    @JvmStatic fun trackVenueMenuOpened(helper: AnalyticsHelper) = send(helper, "Venue Menu Opened")
    /**
     * Two overloads send Venue Impression: this one builds the keys from a Venue and adds source
     * and screen.
     */
    @JvmStatic fun trackVenueImpression(helper: AnalyticsHelper, venue: Venue?, source: String, screen: String) =
            send(helper, "Venue Impression", *venue(venue), "source" to source, "screen" to screen)
    /**
     * This overload takes the id as a String directly and sends no source or screen.
     */
    @JvmStatic fun trackVenueImpression(helper: AnalyticsHelper, venueId: String, venueName: String?) =
            send(helper, "Venue Impression", "venue id" to venueId, "venue name" to venueName)
    /**
     * Two overloads send Promotion Impression; this one has no promotion id.
     */
    @JvmStatic fun trackPromotionImpression(helper: AnalyticsHelper, venue: Venue?, source: String) =
            send(helper, "Promotion Impression", *venue(venue), "source" to source)
    /**
     * Adds the promotion's id to the venue keys.
     */
    @JvmStatic fun trackPromotionImpression(helper: AnalyticsHelper, venue: Venue?, promotion: VenuePromotion, source: String) =
            send(helper, "Promotion Impression", *venue(venue), "promotion id" to promotion.id, "source" to source)
    @JvmStatic fun trackPromotionViewed(helper: AnalyticsHelper, venue: Venue, promotion: VenuePromotion, source: String) =
            send(helper, "Promotion Viewed", *venue(venue), "promotion id" to promotion.id, "source" to source)
    /**
     * scoop may be null, in which case scoop id is sent as null.
     */
    @JvmStatic fun trackInsideScoopOpened(helper: AnalyticsHelper, venue: Venue, scoop: InsideScoop?, source: String) =
            send(helper, "Inside Scoop Opened", *venue(venue), "scoop id" to scoop?.id, "source" to source)
    @JvmStatic fun trackInsideScoopViewed(helper: AnalyticsHelper, venue: Venue, source: String) =
            send(helper, "Inside Scoop Viewed", *venue(venue), "source" to source)
    /**
     * Only the highlight's title is sent, with no venue keys.
     */
    @JvmStatic fun trackAdditionalHighlights(helper: AnalyticsHelper, highlights: VenueAdditionalHighlights) =
            send(helper, "Additional Highlights Opened", "title" to highlights.title)
    @JvmStatic fun trackFeedbackOpened(helper: AnalyticsHelper, venue: Venue?, source: String) =
            send(helper, "Feedback Opened", *venue(venue), "source" to source)
    @JvmStatic fun trackFeedbackSubmitted(helper: AnalyticsHelper) = send(helper, "Feedback Submitted")
    @JvmStatic fun trackWish(helper: AnalyticsHelper, venue: Venue, source: String?) = send(helper, "Venue Wished", *venue(venue), "source" to source)
    @JvmStatic fun trackUnwish(helper: AnalyticsHelper, venue: Venue, source: String?) = send(helper, "Venue Unwished", *venue(venue), "source" to source)

    /**
     * The partner's name and the delivery id come from separate arguments; venueKey is sent only
     * with the opened event.
     */
    @JvmStatic fun trackDeliveryOpened(helper: AnalyticsHelper, venue: Venue?, partners: DeliveryPartners?, partnerName: String?, venueKey: String?) =
            send(helper, "Delivery Opened", *venue(venue), "partner" to partnerName, "delivery id" to partners?.deliveryId, "venue key" to venueKey)
    /**
     * Confirmed and abandoned send the same keys as opened, minus the venue key.
     */
    @JvmStatic fun trackDeliveryConfirmed(helper: AnalyticsHelper, venue: Venue?, partners: DeliveryPartners?, partnerName: String?) =
            send(helper, "Delivery Confirmed", *venue(venue), "partner" to partnerName, "delivery id" to partners?.deliveryId)
    @JvmStatic fun trackDeliveryAbandoned(helper: AnalyticsHelper, venue: Venue?, partners: DeliveryPartners?, partnerName: String?) =
            send(helper, "Delivery Abandoned", *venue(venue), "partner" to partnerName, "delivery id" to partners?.deliveryId)

    /**
     * venueId must not be null here, while the other reservation calls take a nullable id.
     */
    @JvmStatic fun trackReservationClicked(helper: AnalyticsHelper, source: String, venueName: String?, venueId: String, partner: ReservationPartners?) =
            send(helper, "Reservation Clicked", "source" to source, "venue name" to venueName, "venue id" to venueId, "partner" to partner?.name)
    /**
     * Every argument after helper may be null and is still sent under its key.
     */
    @JvmStatic fun trackReservationOpened(helper: AnalyticsHelper, source: String?, venueName: String?, venueId: String?, partner: ReservationPartners?) =
            send(helper, "Reservation Opened", "source" to source, "venue name" to venueName, "venue id" to venueId, "partner" to partner?.name)
    /**
     * There is no venue id in this event.
     */
    @JvmStatic fun trackReservationConfirmed(helper: AnalyticsHelper, source: String?, venueName: String?, partner: ReservationPartners?) =
            send(helper, "Reservation Confirmed", "source" to source, "venue name" to venueName, "partner" to partner?.name)
    /**
     * There is no source in this event.
     */
    @JvmStatic fun trackReservationExited(helper: AnalyticsHelper, venueName: String?, venueId: String?, partner: ReservationPartners?) =
            send(helper, "Reservation Exited", "venue name" to venueName, "venue id" to venueId, "partner" to partner?.name)
    /**
     * Both partners are sent by name; either may be null.
     */
    @JvmStatic fun trackReservationPartnerSwitched(helper: AnalyticsHelper, source: String?, venueName: String?,
                                                   from: ReservationPartners?, to: ReservationPartners?) =
            send(helper, "Reservation Partner Switched", "source" to source, "venue name" to venueName,
                    "from partner" to from?.name, "to partner" to to?.name)

    /**
     * The query typed before creating a venue is sent, even when null.
     */
    @JvmStatic fun trackCreateVenueOpened(helper: AnalyticsHelper, query: String?) = send(helper, "Create Venue Opened", "query" to query)
    @JvmStatic fun trackCreateVenueFormStarted(helper: AnalyticsHelper) = send(helper, "Create Venue Form Started")
    @JvmStatic fun trackCreateVenueSubmitted(helper: AnalyticsHelper) = send(helper, "Create Venue Submitted")
    @JvmStatic fun trackPlaceSelected(helper: AnalyticsHelper, place: String?) = send(helper, "Place Selected", "place" to place)

    // Posts

    @JvmStatic fun trackFoodOpened(helper: AnalyticsHelper, food: Food, source: String?) = send(helper, "Food Opened", *food(food), "source" to source)
    /**
     * food(food) and venueFor both set venue id, and send keeps the later value. Example:
     * food.venue.id 3 and venue.id 9 give venue id 9; with venue null it stays 3.
     */
    @JvmStatic fun trackFoodOpenedFromSource(helper: AnalyticsHelper, food: Food, venue: Venue?, source: String?) =
            send(helper, "Food Opened", *food(food), *venueFor(food, venue), "source" to source)
    /**
     * venue(venue) comes after food(food), so the given venue's id replaces the post's venue id.
     */
    @JvmStatic fun trackFoodViewed(helper: AnalyticsHelper, food: Food, venue: Venue, source: String, count: Int) =
            send(helper, "Food Viewed", *food(food), *venue(venue), "source" to source, "count" to count)
    /**
     * Takes ids rather than objects; contextId is sent alongside the food id.
     */
    @JvmStatic fun trackFoodImpression(helper: AnalyticsHelper, foodId: Long, contextId: Long, source: String?, count: Int) =
            send(helper, "Food Impression", "food id" to foodId, "context id" to contextId, "source" to source, "count" to count)
    /**
     * trackFoodAction and trackFoodEvent send the same event name with the same properties.
     */
    @JvmStatic fun trackFoodAction(helper: AnalyticsHelper, foodId: Long, action: String) = send(helper, "Food Action", "food id" to foodId, "action" to action)
    /**
     * Has the same body as trackFoodAction.
     */
    @JvmStatic fun trackFoodEvent(helper: AnalyticsHelper, foodId: Long, action: String) = send(helper, "Food Action", "food id" to foodId, "action" to action)
    /**
     * The post calls below all send the post keys from food() plus a source.
     */
    @JvmStatic fun trackFoodTap(helper: AnalyticsHelper, food: Food, source: String) = send(helper, "Food Tapped", *food(food), "source" to source)
    @JvmStatic fun trackLike(helper: AnalyticsHelper, source: String, food: Food) = send(helper, "Food Liked", *food(food), "source" to source)
    @JvmStatic fun trackShare(helper: AnalyticsHelper, food: Food, source: String) = send(helper, "Food Shared", *food(food), "source" to source)
    @JvmStatic fun trackOptions(helper: AnalyticsHelper, food: Food, source: String) = send(helper, "Food Options Opened", *food(food), "source" to source)
    @JvmStatic fun trackReport(helper: AnalyticsHelper, food: Food, source: String) = send(helper, "Food Reported", *food(food), "source" to source)
    @JvmStatic fun trackSelectBox(helper: AnalyticsHelper, food: Food, source: String) = send(helper, "Box Selected", *food(food), "source" to source)
    /**
     * No properties are sent, not even the post.
     */
    @JvmStatic fun trackReburp(helper: AnalyticsHelper) = send(helper, "Food Reburped")
    @JvmStatic fun trackSortChanged(helper: AnalyticsHelper, sort: String) = send(helper, "Sort Changed", "sort" to sort)
    /**
     * source may be null and is sent as is.
     */
    @JvmStatic fun trackPostFlowStarted(helper: AnalyticsHelper, source: String?) = send(helper, "Post Flow Started", "source" to source)
    @JvmStatic fun trackPostSubmitted(helper: AnalyticsHelper) = send(helper, "Post Submitted")
    /**
     * food may be null; then the post keys are null and the venue id comes only from venue.
     */
    @JvmStatic fun trackFoodPosted(helper: AnalyticsHelper, food: Food?, venue: Venue?) = send(helper, "Food Posted", *food(food), *venueFor(food, venue))
    /**
     * Each flag is sent under its own key, false ones included.
     */
    @JvmStatic fun trackDraftDiscarded(helper: AnalyticsHelper, isNewPost: Boolean, hasTitle: Boolean, locationChanged: Boolean,
                                       hasDescription: Boolean, draftSaved: Boolean) =
            send(helper, "Draft Discarded", "new post" to isNewPost, "has title" to hasTitle, "location changed" to locationChanged,
                    "has description" to hasDescription, "draft saved" to draftSaved)

    // Boxes and people

    @JvmStatic fun trackBoxSaved(helper: AnalyticsHelper, title: String?, categories: String?) =
            send(helper, "Box Saved", "title" to title, "categories" to categories)
    /**
     * Same properties as trackBoxSaved, under its own event name.
     */
    @JvmStatic fun trackEditCancelled(helper: AnalyticsHelper, title: String?, categories: String?) =
            send(helper, "Box Edit Cancelled", "title" to title, "categories" to categories)
    /**
     * Follow and unfollow send the same keys, so they can be counted against each other.
     */
    @JvmStatic fun trackFollow(helper: AnalyticsHelper, name: String?, source: String?) = send(helper, "User Followed", "name" to name, "source" to source)
    @JvmStatic fun trackUnfollow(helper: AnalyticsHelper, name: String?, source: String?) = send(helper, "User Unfollowed", "name" to name, "source" to source)
    @JvmStatic fun trackFollowTap(helper: AnalyticsHelper) = send(helper, "Follow Tapped")
    /**
     * count is sent with the list's event; the followings call does the same.
     */
    @JvmStatic fun trackFollowersViewed(helper: AnalyticsHelper, count: Int) = send(helper, "Followers Viewed", "count" to count)
    @JvmStatic fun trackFollowingsViewed(helper: AnalyticsHelper, count: Int) = send(helper, "Followings Viewed", "count" to count)
    /**
     * The list of changed fields is sent as one property value, not as one key per field.
     */
    @JvmStatic fun trackProfileUpdated(helper: AnalyticsHelper, changedFields: List<String>) = send(helper, "Profile Updated", "fields" to changedFields)
    /**
     * No properties are sent.
     */
    @JvmStatic fun trackProfileEditCancelled(helper: AnalyticsHelper) = send(helper, "Profile Edit Cancelled")

    /**
     * A sign-up form error, sent without a helper: with the form's values so far.
     */
    @JvmStatic
    fun trackSignupError(source: String?, field: String?, message: String, owner: Owner?) =
            AnalyticsHelper.log("mobile", "Signup Error", mapOf("source" to source, "field" to field, "message" to message,
                    "email" to owner?.email, "first name" to owner?.firstName, "last name" to owner?.lastName))

    // Beyond

    @JvmStatic fun trackMembershipSummaryOpened(helper: AnalyticsHelper, planTitle: String, planId: String) =
            send(helper, "Membership Summary Opened", "plan title" to planTitle, "plan id" to planId)
    /**
     * Sends the venue keys and the deal id, which may be null.
     */
    @JvmStatic fun trackScreenView(helper: AnalyticsHelper, venue: Venue?, dealId: Long?) = send(helper, "Buyback Viewed", *venue(venue), "deal id" to dealId)
    /**
     * The error text is sent as is, null included.
     */
    @JvmStatic fun trackRedemptionError(helper: AnalyticsHelper, venue: Venue?, dealId: Long?, error: String?) =
            send(helper, "Redemption Error", *venue(venue), "deal id" to dealId, "error" to error)
    /**
     * Same keys as the screen view above, under its own event name.
     */
    @JvmStatic fun trackRewardsDetailsViewed(helper: AnalyticsHelper, venue: Venue?, dealId: Long?) =
            send(helper, "Rewards Details Viewed", *venue(venue), "deal id" to dealId)
    /**
     * Same keys again, under its own event name.
     */
    @JvmStatic fun trackRewardsShopOpened(helper: AnalyticsHelper, venue: Venue?, dealId: Long?) =
            send(helper, "Rewards Shop Opened", *venue(venue), "deal id" to dealId)
    /**
     * dealName must not be null, while rewardsTitle may be.
     */
    @JvmStatic fun trackRewardsCtaClicked(helper: AnalyticsHelper, venue: Venue?, dealId: Long?, dealName: String, rewardsTitle: String?) =
            send(helper, "Rewards CTA Clicked", *venue(venue), "deal id" to dealId, "deal name" to dealName, "rewards title" to rewardsTitle)

    // The marketing cards' events: shown in a list, or clicked.
    @JvmStatic fun trackMarketingImpression(helper: AnalyticsHelper, source: String, item: Marketing, placement: String) =
            send(helper, "Marketing Impression", "source" to source, "title" to item.title, "url" to item.contentUrl,
                    "placement" to placement)

    /** A promoted venue shown inline among results. */
    @JvmStatic fun trackMarketingImpression(helper: AnalyticsHelper, source: String, item: VenueItem, placement: String) =
            send(helper, "Marketing Impression", "source" to source, "title" to item.name, "venue id" to item.id,
                    "placement" to placement)

    /**
     * Same keys as the Marketing impression overload, so impressions and clicks of one card line
     * up.
     */
    @JvmStatic fun trackMarketingClicked(helper: AnalyticsHelper, source: String, item: Marketing, placement: String) =
            send(helper, "Marketing Clicked", "source" to source, "title" to item.title, "url" to item.contentUrl,
                    "placement" to placement)
}
