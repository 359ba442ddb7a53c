/*
 * Builds the widget rows for one neighbourhood and keeps impression batches in step with what is
 * on screen. buildModels looks up fixed slot keys in widgets in a fixed order, so the code sets
 * the display order, not the keys, and absent slots are skipped. The attach and detach hooks add
 * and remove view-to-impression entries in the shared venueImpressionItem map. Each hook reads a
 * batch, falling back to a fresh default, and writes it back.
 */
package com.velreria.app.feature.explore.location.widgets

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import android.util.SparseArray
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.feature.explore.newtrending.NewTrendingWidgetModel
import com.velreria.app.feature.explore.newtrending.PromotionsWidgetModel
import com.velreria.app.feature.explore.wishlist.WishlistVenueCardModel
import com.velreria.app.feature.explore.wishlist.WishlistVenueModel
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.promotion.PromotionCardItem
import com.velreria.app.feature.search.promotion.PromotionCardModel
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.Venue
import com.velreria.app.models.VenuePromotion
import io.reactivex.subjects.PublishSubject

class WidgetController(
        val context: Context,
        val neighbourhood: Neighbourhood,
        val source: String,
        val venueImpressionItem: LongSparseArray<ImpressionTracker.ImpressionBatch>,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper
): EpoxyController() {

	/**
	 * Keyed by widget slot. buildModels reads only keys 6, 2, 8, 7, 9 and 5 and ignores any other
	 * entry.
	 */
	val widgets = SparseArray<HomeWidget<*>>()

	/**
	 * Appends the neighbourhood name when it is non-blank. For example, "Trending" with name "Old
	 * Town" gives "Trending in Old Town", while a null or blank name returns "Trending" unchanged.
	 */
	private fun appendNeighbourhoodName(string: String): String {
		val name = neighbourhood.name
		return "${string} in $name".takeIf {
			name.isNullOrBlank().not()
		} ?: string
	}

	override fun buildModels() {
		// SparseArray.get returns null for a missing key, so each row appears only when its slot
		// is filled. The order of these calls fixes the on-screen order.
		widgets.get(6)?.let { w ->
			NewTrendingWidgetModel(
				context,
				"Nearest Places",
				"Nearby",
				w,
				source,
				"nearest places",
				2001,
				location,
				locationSubject,
				analyticsHelper
			).addTo(this)
		}

		(widgets.get(2) as? HomeWidget<VenuePromotion>)?.let { w ->
			if (w.items.size == 1) {
				// The cast above checks only HomeWidget, since generic types are erased at
				// runtime. With exactly one item, the promotion is shown as a standalone card. Any
				// other count, including zero, goes to the CategoryModel list.
				w.items.firstOrNull()?.let {
					PromotionCardModel(context, it, source, true, true).addTo(this)
				}
			} else {
				CategoryModel(context, "Promotions", appendNeighbourhoodName("Promotions"), w, source).addTo(this)
			}
		}

		widgets.get(8)?.let { w ->
			NewTrendingWidgetModel(context,
				"Trending Venues",
				appendNeighbourhoodName("Trending"),
				w,
				source,
				"trending",
				2002,
				location,
				locationSubject,
				analyticsHelper
			).addTo(this)
		}

		widgets.get(7)?.let { w ->
			NewTrendingWidgetModel(context,
				"Newly Opened",
				appendNeighbourhoodName("Newly Opened"),
				w,
				source,
				"newly opened",
				2003,
				location,
				locationSubject,
				analyticsHelper
			).addTo(this)
		}

		widgets.get(9)?.let { w ->
			NewTrendingWidgetModel(context,
				"Top Dishes",
				appendNeighbourhoodName("Top Dishes"),
				w,
				source,
				"top dishes",
				2006,
				location,
				locationSubject,
				analyticsHelper
			).addTo(this)
		}

		(widgets.get(5) as? HomeWidget<Venue>)?.let { w ->
                w.items.firstOrNull()?.let {
                    // Only the first venue of slot 5 is rendered, and an empty list adds no row.
                    WishlistVenueModel(context, it, source, true, locationSubject, location, analyticsHelper).addTo(this)
                }
        }

	}

	/**
	 * Registers a just-attached model's views with its impression batch. onViewDetachedFromWindow
	 * removes the same keys, so entries exist only while views are attached.
	 */
	override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
		super.onViewAttachedToWindow(holder, model)
		(model as? PromotionsWidgetModel)?.let {
			// Indexing with a default yields a fresh empty batch when none exists for this model
			// id. That batch is not stored in the map until the put below.
			val item =
				venueImpressionItem[it.id(), ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			// Views map to item positions 0, 1 and 2. With five items, only indices 0 to 2 are
			// registered, and a non-Venue item leaves its view unregistered.
			val views = arrayListOf<View>(it.binding.venueA, it.binding.venueB, it.binding.venueC)
			// Only the first three items have a view in the widget
			(it.widget.items.indices)
				.filter { i -> i < 3 }
				.forEach { i ->
					(it.widget.items[i] as? Venue)?.let { venue ->
						item.items.put(venue.id, views[i] to ImpressionTracker.VenueImpression(venue, it.source))
					}
				}
			venueImpressionItem.put(it.id(), item)
		}

		(model as? VenuePromotionsCarouselModel)?.let {
			// Key 2007 is shared with the PromotionCardItem branch, so carousel and single-card
			// promotions land in one batch keyed by promotion id. A repeated id overwrites the
			// earlier view.
			val bundle = venueImpressionItem[2007, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			val views = arrayListOf(it.binding.venueA.root, it.binding.venueB.root, it.binding.venueC.root)
			(it.widget.items.indices)
				.filter { i -> i < 3 }
				.forEach { i ->
					(it.widget.items[i])?.let { promotion ->
						bundle.items.put(promotion.id,
								views[i] to ImpressionTracker.PromotionImpression(promotion.venue, promotion, it.source))
					}
				}
			venueImpressionItem.put(2007, bundle)
		}

		(model as? PromotionCardItem)?.let {
			val view = it.binding.card
			val bundle = venueImpressionItem[2007, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			bundle.items.put(it.promotion.id,
					view to ImpressionTracker.PromotionImpression(it.promotion.venue, it.promotion, it.source))
			venueImpressionItem.put(2007, bundle)
		}

		(model as? WishlistVenueCardModel)?.let {
			val view = it.binding.card
			// This batch is keyed by the model id rather than the venue id, which matches the
			// removal on detach.
			val bundle = venueImpressionItem[2000, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			bundle.items.put(it.id(), view to ImpressionTracker.VenueImpression(it.venue, it.source))
			venueImpressionItem.put(2000, bundle)
		}
	}

	/**
	 * Mirrors attach by removing exactly the keys that attach added and then writing the batch
	 * back. An emptied batch stays in the map rather than being dropped.
	 */
	override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
		super.onViewDetachedFromWindow(holder, model)
		(model as? PromotionsWidgetModel)?.let {
			val item =
				venueImpressionItem[it.id(), ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			(it.widget.items.indices)
				.filter { i -> i < 3 }
				.forEach { i ->
					(it.widget.items[i] as? Venue)?.let { venue ->
						item.items.remove(venue.id)
					}
				}
			venueImpressionItem.put(it.id(), item)
		}

		(model as? VenuePromotionsCarouselModel)?.let {
			val bundle = venueImpressionItem[2007, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			(it.widget.items.indices)
				.filter { i -> i < 3 }
				.forEach { i ->
					(it.widget.items[i])?.let { promotion ->
						bundle.items.remove(promotion.id)
					}
				}
			venueImpressionItem.put(2007, bundle)
		}

		(model as? PromotionCardItem)?.let {
			val view = it.binding.card
			val bundle = venueImpressionItem[2007, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			bundle.items.remove(it.promotion.id)
			venueImpressionItem.put(2007, bundle)
		}

		(model as? WishlistVenueCardModel)?.let {
			val bundle = venueImpressionItem[2000, ImpressionTracker.ImpressionBatch(true, LongSparseArray())]
			bundle.items.remove(it.id())
			venueImpressionItem.put(2000, bundle)
		}
	}
}
