/*
 * Singleton RxJava predicate passing only food posts with status 2; FeedFragment uses it to choose
 * posts to re-insert.
 */
package com.velreria.app.feature.inbox.following

import com.velreria.app.models.FoodPost
import io.reactivex.functions.Predicate

internal class FoodPostFilter private constructor() : Predicate<FoodPost> {

  override fun test(t: FoodPost) = t.status == 2

  companion object {

    private val instance = FoodPostFilter()

    @JvmStatic fun getInstance() = instance
  }
}
