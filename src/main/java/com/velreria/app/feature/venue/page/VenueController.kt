/*
 * Builds the venue page's Epoxy models from mutable state: a loading model, an error model, or,
 * when neither flag is set and a venue is present, the venue's cards followed by one card per
 * food. Each section is added only when its data is present. When a promotion, inside-scoop or
 * food model binds, it reports an analytics view event, and a tracker keyed by model id keeps the
 * event from repeating on later binds or rebuilds.
 */
package com.velreria.app.feature.venue.page

import android.app.Activity
import android.util.LongSparseArray
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.foodpost.FoodCard
import com.velreria.app.feature.foodpost.FoodCardModel
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Food
import com.velreria.app.models.Venue

class VenueController(
    val context: Activity,
    val viewmodel: VenueViewModel,
    val navigator: VenueNavigator,
    val analyticsHelper: AnalyticsHelper
): EpoxyController() {

    /**
     * These fields are read only inside buildModels, so a change to them shows up only after the
     * next model build.
     */
    var loading: Boolean = false
    var v: Venue? = null
    var foods: ArrayList<Food> = ArrayList()
    var streams: ArrayList<ActivityStream<*>> = ArrayList()
    var showErrorState: Boolean = false

    /**
     * All lateinit models must be assigned before the first buildModels call, or reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadingModel: LoadingModel
    lateinit var venueErrorModel: VenueErrorModel
    lateinit var addressCardModel: AddressCardModel
    lateinit var venueBeyondModel: VenueBeyondModel
    lateinit var tableDiaryModel: TableDiaryModel
    lateinit var venueFeedbackModel: VenueFeedbackModel
    lateinit var insideScoopModel: InsideScoopModel
    lateinit var recommendedDishModel: RecommendedDishModel
    lateinit var venuePromotionModel: VenuePromotionModel
    lateinit var seeMoreReviewsModel: SeeMoreReviewsModel

    // Model ids whose impression has already been reported, so each is tracked only once
    val impressionTracker = LongSparseArray<Boolean>()

    override fun buildModels() {
        loadingModel.addIf(loading, this)

        venueErrorModel
                .viewModel(viewmodel)
                .addIf(showErrorState, this)

        // Loading or error state hides all venue content even when v is set; for example, loading
        // true with a cached venue shows only the loading model.
        val venue = if (loading || showErrorState) null else v

        if (venue != null) {
            addressCardModel
                    .navigator(navigator)
                    .venue(venue)
                    .addTo(this)

            venueBeyondModel
                    .context(context)
                    .venue(venue)
                    .viewModel(viewmodel)
                    .addIf(venue.beyond != null, this)

            venueFeedbackModel
                    .viewModel(viewmodel)
                    .addIf(venue.pendingFeedback == true, this)

            // Impressions are tracked when a model binds, and only once
            // per model id.
            venuePromotionModel
                    .context(context)
                    .venue(venue)
                    .onBind { model, _, position ->
                        if (!impressionTracker.get(model.id(), false)) {
                            // Sends one event for each promotion on the first bind; the id is
                            // marked after the first event, but the loop still finishes, so every
                            // promotion is reported.
                            for (it in venue.promotions) {
                                AnalyticsEvents.trackPromotionViewed(analyticsHelper, venue, it, "venue page")
                                impressionTracker.put(model.id(), true)
                            }
                        }
                    }
                    .addIf(venue.promotions.isNotEmpty(), this)

            insideScoopModel
                    .venue(venue)
                    .viewModel(viewmodel)
                    .onBind { model, _, position ->
                        if (!impressionTracker.get(model.id(), false)) {
                            AnalyticsEvents.trackInsideScoopViewed(analyticsHelper, venue, "venue page")
                            impressionTracker.put(model.id(), true)
                        }
                    }
                    .addIf(venue.insideScoop != null, this)

            recommendedDishModel
                    .venue(venue)
                    .viewModel(viewmodel)
                    .addIf(venue.dishes.isNotEmpty(), this)

            // This model is added even when foods is empty, unlike the sections around it.
            FoodListModel(foods).addTo(this)

            for (food in foods) {
                // Food ids become model ids, so the impression tracker keys on them; two foods
                // with the same id share one impression record.
                FoodCardModel()
                        .id(food.id)
                        .food(food)
                        .headerOption(FoodCard.HeaderOption.HIDE)
                        .showActions(true)
                        .showComments(true)
                        .source("venue page")
                        .onBind { model, _, position ->
                            if (!impressionTracker.get(model.id(), false)) {
                                // The full food count goes with each event, so five foods send
                                // five events that each carry 5.
                                AnalyticsEvents.trackFoodViewed(analyticsHelper, food, venue, "venue page", foods.size)
                                impressionTracker.put(model.id(), true)
                            }
                        }
                        .addTo(this)
            }

            // Shown only with more than four foods: five shows it, four does not.
            seeMoreReviewsModel
                    .viewModel(viewmodel)
                    .addIf(foods.size > 4, this)

            // The table diary section always comes last, after the food cards and the reviews
            // link.
            tableDiaryModel
                    .context(context)
                    .viewModel(viewmodel)
                    .streams(streams)
                    .addIf(streams.isNotEmpty(), this)
        }
    }
}
