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
    // HomeFragment updates a post with copy(), which keeps its counts, flags and identity: the rest
    // is read from the post as its document holds it.
    val full = document?.find(this) as? ExploreFood ?: post
    return Food(id = id, name = full?.foodName, description = full?.description,
            photo = full?.foodImage?.medium?.let { Image(it) }, isLiked = post?.isLiked ?: false,
            isReburp = post?.isReburped ?: false,
            foodCounts = FoodCounts(post?.reburpsCount ?: 0, post?.likesCount ?: 0, post?.commentsCount ?: 0),
            createdAt = full?.createdAt ?: Date(), user = full?.user, venue = VenueMapper.map(full ?: this, full?.venueId ?: id),
            box = full?.box)
}
