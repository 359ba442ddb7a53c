package com.velreria.app.data.mapper

import com.velreria.app.dagger2.networking.Counts
import com.velreria.app.dagger2.networking.ExploreFood
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.models.Food
import com.velreria.app.models.Image
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import com.velreria.app.models.shared.FoodCounts
import java.util.Date

/**
 * Turns the JSON:API venue resources into the app's Venue and Food models.
 */
object VenueMapper {

    fun map(resource: VenueResource, id: Long): Venue {
        val location = VenueLocation(resource.location?.neighbourhood ?: "").apply {
            street = resource.location?.street ?: ""
            lat = resource.location?.latitude ?: 0f
            lng = resource.location?.longitude ?: 0f
        }
        return Venue(id, resource.name, location, resource.beyondPartner, resource.price, resource.isWishlist,
                resource.counts ?: Counts(), resource.categories?.map { Venue.VenueCategory(it) }, resource.foods,
                null, null, resource.tags, null, resource.image?.smallUrl, resource.highlights).apply {
            setOpenNow(resource.openNow)
        }
    }
}

/**
 * The post with this [id] of a home feed entry, at its venue; a venue without a post gives a
 * post with no text.
 */
fun VenueResource.toFood(id: Long): Food {
    val post = this as? ExploreFood
    return Food(id = id, name = post?.foodName, description = post?.description,
            photo = post?.foodImage?.medium?.let { Image(it) }, isLiked = post?.isLiked ?: false,
            isReburp = post?.isReburped ?: false,
            foodCounts = FoodCounts(post?.reburpsCount ?: 0, post?.likesCount ?: 0, post?.commentsCount ?: 0),
            createdAt = post?.createdAt ?: Date(), user = post?.user, venue = VenueMapper.map(this, post?.venueId ?: id),
            box = post?.box)
}
