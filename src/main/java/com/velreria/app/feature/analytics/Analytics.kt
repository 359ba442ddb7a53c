/*
 * Sends analytics events directly from an AnalyticsHelper, mostly as extension functions so a
 * screen can call them on its own helper. Each call builds its property pairs and passes them,
 * with an event name, to AnalyticsEvents.send, which turns the pairs into a map for
 * helper.trackEvent. The prompt events go through AnalyticsEvents.sendPrompt instead, which fixes
 * the prompt's property keys. Nothing is kept between calls, and a null argument is sent as a null
 * value under its key rather than dropped.
 */
package com.velreria.app.feature.analytics

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.models.Food
import com.velreria.app.models.PushNotification
import com.velreria.app.models.User

/*
 * Events the screens send straight through their AnalyticsHelper.
 */

fun AnalyticsHelper.screenView() = send(this, "Feed Viewed")

fun AnalyticsHelper.trackPushNotification(notification: PushNotification) =
        send(this, "Push Notification Opened", "notification id" to notification.id, "item type" to notification.itemType,
                "item id" to notification.itemId, "item name" to notification.itemName)

/**
 * Each flag is sent under its own key, so all five appear in every Image Edited event, false ones
 * included.
 */
fun AnalyticsHelper.trackImageEdited(cropped: Boolean, rotated: Boolean, filtered: Boolean, adjusted: Boolean, zoomed: Boolean) =
        send(this, "Image Edited", "cropped" to cropped, "rotated" to rotated, "filtered" to filtered,
                "adjusted" to adjusted, "zoomed" to zoomed)

fun AnalyticsHelper.trackProfileShared(user: User) = send(this, "Profile Shared", "user id" to user.id, "name" to user.fullName)

fun AnalyticsHelper.trackProfileViewed(user: User) = send(this, "Profile Viewed", "user id" to user.id, "name" to user.fullName)

/**
 * The food id comes from foodId, not from food.id; the venue id is null when the post has no
 * venue.
 */
fun AnalyticsHelper.foodViewed(foodId: Long, food: Food, source: String, screen: String) =
        send(this, "Food Viewed", "food id" to foodId, "food name" to food.name, "venue id" to food.venue?.id,
                "source" to source, "screen" to screen)

fun AnalyticsHelper.foodImpression(food: Food, source: String, count: Int) =
        send(this, "Food Impression", "food id" to food.id, "source" to source, "count" to count)

/**
 * Goes through sendPrompt, so positive and negative are logged under primary cta and secondary
 * cta, not under their own names.
 */
fun AnalyticsHelper.feedViewed(source: String, title: String?, message: String?, positive: String?, negative: String?,
                               type: String, placement: String) =
        AnalyticsEvents.sendPrompt(this, "Feed Prompt Viewed", source, title, message, positive, negative, type, placement)

fun AnalyticsHelper.feedNotification(source: String, title: String?, message: String?, positive: String?, negative: String?,
                                     type: String, placement: String) =
        AnalyticsEvents.sendPrompt(this, "Feed Notification Prompt", source, title, message, positive, negative, type, placement)

/**
 * Unlike feedViewed, this builds its pairs itself, so positive and negative keep their own keys
 * and result is added as an eighth property.
 */
fun AnalyticsHelper.notificationEnabled(source: String, title: String?, message: String?, positive: String?, negative: String?,
                                        type: String, placement: String, result: String) =
        send(this, "Notifications Enabled", "source" to source, "title" to title, "message" to message,
                "positive" to positive, "negative" to negative, "type" to type, "placement" to placement, "result" to result)

/**
 * The caller supplies the event name; no properties are sent with it.
 */
fun trackScroll(helper: AnalyticsHelper, event: String) = send(helper, event)

/**
 * The location prompt was clicked, with the state it showed.
 */
fun trackLocationPrompt(helper: AnalyticsHelper, source: String, title: String?, permission: Any?, services: Any?,
                        promptType: Any?, type: String, placement: String) =
        send(helper, "Location Prompt Clicked", "source" to source, "title" to title, "permission" to permission,
                "services" to services, "prompt type" to promptType, "type" to type, "placement" to placement)

/**
 * area, city and country go into the map as they are, whatever their type.
 */
fun trackLocationImpression(helper: AnalyticsHelper, source: String, title: String?, area: Any?, city: Any?, country: Any?,
                            type: String, placement: String) =
        send(helper, "Location Impression", "source" to source, "title" to title, "area" to area, "city" to city,
                "country" to country, "type" to type, "placement" to placement)
