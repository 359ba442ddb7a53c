/*
 * Holds one subscription record decoded from JSON, with each property bound to its snake_case key
 * through @Json and read by the Moshi adapter that generateAdapter = true asks codegen to build.
 * Every property is nullable with a null default, so a key missing from the payload leaves that
 * property null instead of failing the parse. Nested values such as Plan, Discount and Proration
 * are separate model types decoded the same way.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * Parcelize builds the parcel writer and CREATOR from the constructor properties, so every
 * property added here must be a type Parcel can carry, such as a primitive, String, Date or
 * another Parcelable model.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Subscription(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "cancel_at_period_end") val cancelAtPeriodEnd: Boolean? = null,
    @Json(name = "current_period_end") val currentPeriodEnd: Date? = null,
    @Json(name = "cancel_membership_cta_string") val cancelMembershipCta: String? = null,
    @Json(name = "discount") val discount: Discount? = null,
    @Json(name = "plan") val plan: Plan? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "upgrade_plan") val upgradePlan: UpgradePlan? = null,
    @Json(name = "downgrade_plan_id") val downgradePlanId: String? = null,
    @Json(name = "sub_title") val subTitle: String? = null,
    @Json(name = "price_string") val priceString: String? = null,
    @Json(name = "cta_button_string") val ctaButtonString: String? = null,
    @Json(name = "show_cancel_membership_button") val showCancelMembershipButton: Boolean? = null,
    @Json(name = "enable_promo_field") val enablePromoField: Boolean? = null,
    @Json(name = "terms") val terms: String? = null,
    @Json(name = "success") val success: SuccessDescription? = null,
    @Json(name = "membership_info") val membershipInfo: String? = null,
    @Json(name = "membership_sub_info") val membershipSubInfo: String? = null,
    @Json(name = "related_plans") val relatedPlans: RelatedPlans? = null,
    @Json(name = "proration") val proration: Proration? = null,
    @Json(name = "total_price") val totalPrice: TotalPrice? = null,
    @Json(name = "terms_and_conditions") val termsAndConditions: TermsAndConditions? = null
) : Parcelable
