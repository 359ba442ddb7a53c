/*
 * Holds a User plus account fields such as email, phone, auth token, Instagram settings and
 * feature flags. Moshi generates its JSON adapter, and PaperParcel supplies its Parcelable
 * creator. The copy constructor rebuilds an Owner from another. It passes the primary-constructor
 * properties through, then assigns the fields inherited from User one by one, because the
 * generated data-class copy() would not carry those over.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.velreria.app.models.shared.Instagram
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import paperparcel.PaperParcel

@PaperParcel
@JsonClass(generateAdapter = true)
data class Owner(
  @Json(name = "email") var email: String? = null,
  @Json(name = "birthday") var birthday: String? = null,
  @Json(name = "phone") var phone: String? = null,
  @Json(name = "phone_verified") var phoneVerified: Boolean = false,
  @Json(name = "instagram_box_id") var instagramBoxId: Long? = 0,
  @Json(name = "default_box_id") var defaultBoxId: Long? = 0,
  @Json(name = "auth_token") var authToken: String? = null,
  @Json(name = "can_edit_cover") var isCoverUnlocked: Boolean = false,
  @Json(name = "instagram") var instagram: Instagram = Instagram(),
  @Json(name = "customer") var customer: Customer? = null,
  @Json(name = "viewed_beyond_tour") var viewedBeyondTour: Boolean? = null,
  @Json(name = "enable_rewards_shop") var enableRewardsShop: Boolean? = null,
  @Json(name = "show_level_up") var showLevelUp: Boolean? = null,
  @Json(name = "show_user_badge_popup") var showUserBadgePopup: Boolean? = null,
  @Json(name = "created_at") val createdAt: String? = null) : User() {
  @Transient var password: String? = null

  constructor(s : Owner) :this(
    email = s.email,
    birthday = s.birthday,
    phone = s.phone,
    phoneVerified = s.phoneVerified,
    instagramBoxId = s.instagramBoxId,
    defaultBoxId = s.defaultBoxId,
    authToken = s.authToken,
    isCoverUnlocked = s.isCoverUnlocked,
    instagram = s.instagram,
    customer = s.customer,
    viewedBeyondTour = s.viewedBeyondTour,
    enableRewardsShop = s.enableRewardsShop,
    showLevelUp = s.showLevelUp,
    showUserBadgePopup = s.showUserBadgePopup,
    createdAt = s.createdAt) {
    // User's fields are not constructor parameters, so they must be set here after the primary
    // constructor runs.
    id = s.id
    firstName = s.firstName
    lastName = s.lastName
    username = s.username
    bio = s.bio
    level = s.level
    badges = s.badges
    website = s.website
    instagramHandle = s.instagramHandle
    // These three get copy() results, while fields such as badges and foods are assigned directly
    // from the source.
    avatarImageUrls = s.avatarImageUrls.copy()
    coverPhotoImageUrls = s.coverPhotoImageUrls.copy()
    location = s.location.copy()
    isFollowed = s.isFollowed
    // userCounts may be null, and the safe call then leaves the new value null.
    userCounts = s.userCounts?.copy()
    foods = s.foods
    gender = s.gender
    relationshipStatus = s.relationshipStatus
    anniversaryDate = s.anniversaryDate
    homeLocation = s.homeLocation
    workLocation = s.workLocation
  }

  /**
   * Only id and firstName are set; every other field keeps its default.
   */
  constructor(id: Long, firstName: String) : this() {
    this.id = id
    this.firstName = firstName
  }

  /**
   * A null Instagram token reads as an empty string.
   */
  val instagramToken: String
    get() = instagram.instagramToken ?: ""


  fun isInstagramImportEnabled(): Boolean {
    return instagram.isInstagramImportEnabled
  }


  /**
   * Null parts become empty strings: setLocation("Lyon", null, "FR") stores state as "".
   */
  fun setLocation(city: String?, state: String?, country: String?) {
    location.city = city ?: ""
    location.state = state ?: ""
    location.country = country ?: ""
  }


  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Owner> = PaperParcelOwner.CREATOR
  }
}
