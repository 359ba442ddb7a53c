/*
 * Declares the app's root Dagger graph, built from AppModule, DataModule and ViewModelModule
 * through the Factory below with the Application bound in. The parameterless methods hand app-wide
 * objects to code that is not itself injected. The one-argument inject methods fill the @Inject
 * members of an object that Android or the app created. Methods with a body build a per-screen
 * subcomponent from its factory method and inject through it instead. The injectMembers extension
 * at the end chooses among all of these at runtime by reflection, so a caller needs only the
 * component and the object.
 */
package com.velreria.app.dagger2

import android.app.Application
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import dagger.BindsInstance
import dagger.Component
import io.reactivex.subjects.PublishSubject
import javax.inject.Singleton

/**
 * The application's one graph. Screens, views and services inject themselves through the
 * inject methods; the subclasses of feature.BaseActivity and feature.BaseFragment are injected
 * by their base class through [injectMembers]. A line ending in "// needs <file>" is left out of
 * the build while that first-commit file is listed in not-yet-built.txt. A screen whose fields need
 * the screen itself (a view model reporting to it) is injected through its own subcomponent: its
 * inject method here has a body, which Dagger leaves alone and injectMembers calls like the others.
 */
@Singleton
@Component(modules = [AppModule::class, DataModule::class, ViewModelModule::class])
interface AppComponent {

    fun global(): Global

    fun preferenceStore(): PreferenceStore

    fun analyticsHelper(): AnalyticsHelper

    fun boxApi(): com.velreria.app.data.retrofit.BoxApi

    fun schedulerProvider(): com.velreria.app.core.rx.scheduler.SchedulerProvider

    /**
     * A PublishSubject passes each event only to observers subscribed at the moment it is emitted
     * and does not replay, so a subscriber must attach before the events it needs are sent.
     * Sharing one stream across callers also depends on the binding being scoped.
     */
    fun foodEvents(): PublishSubject<FoodEvent>

    /**
     * Returned as the framework's ViewModelProvider.Factory interface, so a caller can hand it
     * straight to ViewModelProvider without knowing the concrete factory.
     */
    fun viewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory

    /**
     * Only the return type selects the binding. Method names such as accountAPI and boxApi play no
     * part in resolution.
     */
    fun accountAPI(): com.velreria.app.data.retrofit.AccountAPI

    fun inject(selectCityActivity: com.velreria.app.activities.SelectCityActivity)
    fun inject(selectUserLocationActivity: com.velreria.app.activities.SelectUserLocationActivity) // needs com/velreria/app/fragments/SelectUserLocationFragment.java
    fun inject(deliveryWebViewActivity: com.velreria.app.activities.DeliveryWebViewActivity) // needs com/velreria/app/activities/DeliveryWebViewActivity.kt
    fun inject(editBoxActivity: com.velreria.app.activities.EditBoxActivity) // needs com/velreria/app/activities/EditBoxActivity.java
    fun inject(exploreCategoryActivity: com.velreria.app.activities.ExploreCategoryActivity) // needs com/velreria/app/activities/ExploreCategoryActivity.java
    fun inject(exploreNeighbourhoodActivity: com.velreria.app.activities.ExploreNeighbourhoodActivity) // needs com/velreria/app/activities/ExploreNeighbourhoodActivity.java
    fun inject(foodActivity: com.velreria.app.activities.FoodActivity) // needs com/velreria/app/activities/FoodActivity.kt
    fun inject(foodLikesActivity: com.velreria.app.activities.FoodLikesActivity) // needs com/velreria/app/activities/FoodLikesActivity.java
    fun inject(tastemakersActivity: com.velreria.app.activities.TastemakersActivity) // needs com/velreria/app/activities/TastemakersActivity.kt
    fun inject(foodReburpsActivity: com.velreria.app.activities.FoodReburpsActivity) // needs com/velreria/app/activities/FoodReburpsActivity.java
    fun inject(passwordResetLoginActivity: com.velreria.app.activities.PasswordResetLoginActivity) // needs com/velreria/app/activities/PasswordResetLoginActivity.java
    /**
     * The name does not have to be exactly inject. injectMembers accepts any name that starts with
     * inject, so PopularDishActivity is still found, but a rename that dropped that prefix would
     * leave the activity uninjected.
     */
    fun injectPopularDish(popularDishActivity: com.velreria.app.activities.PopularDishActivity) // needs com/velreria/app/activities/PopularDishActivity.java
    fun injectReservationWebView(reservationWebViewActivity: com.velreria.app.activities.ReservationWebViewActivity) // needs com/velreria/app/activities/ReservationWebViewActivity.java
    fun injectSearchFriends(searchFriendsActivity: com.velreria.app.activities.SearchFriendsActivity) // needs com/velreria/app/activities/SearchFriendsActivity.java
    fun inject(velreriaGuidesActivity: com.velreria.app.activities.VelreriaGuidesActivity) // needs com/velreria/app/activities/VelreriaGuidesActivity.kt
    fun inject(webViewActivity: com.velreria.app.activities.WebViewActivity) // needs com/velreria/app/activities/WebViewActivity.kt
    fun inject(wishlistCategoryDialog: com.velreria.app.dialog.WishlistCategoryDialog) // needs com/velreria/app/dialog/WishlistCategoryDialog.java
    fun inject(wishlistNeighbourhoodDialog: com.velreria.app.dialog.WishlistNeighbourhoodDialog) // needs com/velreria/app/dialog/WishlistNeighbourhoodDialog.java
    fun inject(mainActivity: com.velreria.app.feature.applaunch.MainActivity) // needs com/velreria/app/feature/applaunch/MainActivity.kt
    /**
     * A method that returns a subcomponent factory declares that subcomponent a child of this
     * graph, so it sees every binding here, not just the provision methods. Its name lacks the
     * inject prefix and it takes no argument, so injectMembers never calls it.
     */
    fun beyondComponent(): com.velreria.app.feature.beyond.BeyondComponent.Factory // needs com/velreria/app/feature/beyond/BeyondFragment.kt
    /**
     * The fragment is passed twice. create hands it to the new subcomponent, and inject then fills
     * the fragment's own fields from that same subcomponent, so both calls must receive the same
     * object.
     */
    fun inject(beyondFragment: com.velreria.app.feature.beyond.BeyondFragment) = beyondComponent().create(beyondFragment).inject(beyondFragment) // needs com/velreria/app/feature/beyond/BeyondFragment.kt
    fun dealBuybackComponent(): com.velreria.app.feature.beyond.buybackdeal.DealBuybackComponent.Factory // needs com/velreria/app/feature/beyond/buybackdeal/DealBuybackActivity.kt
    /**
     * create runs on every call. Each DealBuybackActivity instance, including one rebuilt after a
     * configuration change, therefore gets a new subcomponent and new copies of whatever that
     * subcomponent scopes.
     */
    fun inject(dealBuybackActivity: com.velreria.app.feature.beyond.buybackdeal.DealBuybackActivity) = dealBuybackComponent().create(dealBuybackActivity).inject(dealBuybackActivity) // needs com/velreria/app/feature/beyond/buybackdeal/DealBuybackActivity.kt
    fun inject(beyondReferralWebviewActivity: com.velreria.app.feature.beyond.campaign.BeyondReferralWebviewActivity) // needs com/velreria/app/feature/beyond/campaign/BeyondReferralWebviewActivity.kt
    fun dealRedemptionComponent(): com.velreria.app.feature.beyond.deals.DealRedemptionComponent.Factory // needs com/velreria/app/feature/beyond/deals/DealRedemptionActivity.kt
    /**
     * The subcomponent is not stored once inject returns. Only the objects placed in the
     * activity's fields stay reachable from it.
     */
    fun inject(dealRedemptionActivity: com.velreria.app.feature.beyond.deals.DealRedemptionActivity) = dealRedemptionComponent().create(dealRedemptionActivity).inject(dealRedemptionActivity) // needs com/velreria/app/feature/beyond/deals/DealRedemptionActivity.kt
    fun feedbackComponent(): com.velreria.app.feature.beyond.feedback.FeedbackComponent.Factory // needs com/velreria/app/feature/beyond/feedback/FeedbackActivity.kt
    fun inject(feedbackActivity: com.velreria.app.feature.beyond.feedback.FeedbackActivity) = feedbackComponent().create(feedbackActivity).inject(feedbackActivity) // needs com/velreria/app/feature/beyond/feedback/FeedbackActivity.kt
    fun redemptionHistoryComponent(): com.velreria.app.feature.beyond.history.RedemptionHistoryComponent.Factory // needs com/velreria/app/feature/beyond/history/RedemptionHistoryActivity.kt
    fun inject(redemptionHistoryActivity: com.velreria.app.feature.beyond.history.RedemptionHistoryActivity) = redemptionHistoryComponent().create(redemptionHistoryActivity).inject(redemptionHistoryActivity) // needs com/velreria/app/feature/beyond/history/RedemptionHistoryActivity.kt
    fun inject(beyondOnboardingActivity: com.velreria.app.feature.beyond.onboarding.BeyondOnboardingActivity) // needs com/velreria/app/feature/beyond/onboarding/BeyondOnboardingActivity.kt
    fun inject(beyondWelcomeActivity: com.velreria.app.feature.beyond.onboarding.BeyondWelcomeActivity) // needs com/velreria/app/feature/beyond/onboarding/BeyondWelcomeActivity.kt
    fun paymentComponent(): com.velreria.app.feature.beyond.payment.PaymentComponent.Factory // needs com/velreria/app/feature/beyond/payment/SelectPaymentActivity.kt
    fun inject(selectPaymentActivity: com.velreria.app.feature.beyond.payment.SelectPaymentActivity) = paymentComponent().create(selectPaymentActivity).inject(selectPaymentActivity) // needs com/velreria/app/feature/beyond/payment/SelectPaymentActivity.kt
    fun inject(rewardsShopWebviewActivity: com.velreria.app.feature.beyond.rewards.RewardsShopWebviewActivity) // needs com/velreria/app/feature/beyond/rewards/RewardsShopWebviewActivity.kt
    fun inject(selectPlanWebviewActivity: com.velreria.app.feature.beyond.selectplan.SelectPlanWebviewActivity) // needs com/velreria/app/feature/beyond/selectplan/SelectPlanWebviewActivity.kt
    fun membershipSummaryComponent(): com.velreria.app.feature.beyond.summary.membership.MembershipSummaryComponent.Factory // needs com/velreria/app/feature/beyond/summary/membership/MembershipSummaryActivity.kt
    fun inject(membershipSummaryActivity: com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity) = membershipSummaryComponent().create(membershipSummaryActivity).inject(membershipSummaryActivity) // needs com/velreria/app/feature/beyond/summary/membership/MembershipSummaryActivity.kt
    /**
     * Injected directly from this graph, unlike PurchaseSummaryActivity beside it. Bindings that
     * live only in that activity's subcomponent are therefore not available here.
     */
    fun inject(purchaseSuccessActivity: com.velreria.app.feature.beyond.summary.purchase.PurchaseSuccessActivity) // needs com/velreria/app/feature/beyond/summary/purchase/PurchaseSuccessActivity.kt
    fun purchaseSummaryComponent(): com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryComponent.Factory // needs com/velreria/app/feature/beyond/summary/purchase/PurchaseSummaryActivity.kt
    fun inject(purchaseSummaryActivity: com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryActivity) = purchaseSummaryComponent().create(purchaseSummaryActivity).inject(purchaseSummaryActivity) // needs com/velreria/app/feature/beyond/summary/purchase/PurchaseSummaryActivity.kt
    /**
     * Not a screen. Any object built outside Dagger can be listed, provided it has a one-parameter
     * inject method for its exact class and something calls that method.
     */
    fun inject(purchaseSummaryDelegate: com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryDelegate) // needs com/velreria/app/feature/beyond/summary/purchase/PurchaseSummaryDelegate.kt
    /**
     * BoxActivity's component is built by its own generated Dagger factory rather than a factory
     * method declared here. It receives this AppComponent alongside the activity, so whatever it
     * takes from this graph comes through that instance.
     */
    fun inject(boxActivity: com.velreria.app.feature.box.BoxActivity): Unit = com.velreria.app.feature.box.DaggerBoxComponent.factory().create(boxActivity, this).inject(boxActivity) // needs com/velreria/app/feature/box/BoxActivity.kt
    fun inject(collectionActivity: com.velreria.app.feature.collections.CollectionActivity) // needs com/velreria/app/feature/collections/CollectionActivity.kt
    fun inject(collectionVenuesFragment: com.velreria.app.feature.collections.CollectionVenuesFragment) // needs com/velreria/app/feature/collections/CollectionVenuesFragment.kt
    fun inject(editUserActivity: com.velreria.app.feature.edituser.EditUserActivity) // needs com/velreria/app/feature/edituser/EditUserActivity.kt
    fun inject(explainPermissionActivity: com.velreria.app.feature.explainpermission.ExplainPermissionActivity) // needs com/velreria/app/feature/explainpermission/ExplainPermissionActivity.kt
    fun inject(pushNotificationReceiver: com.velreria.app.feature.fcm.receiver.PushNotificationReceiver) // needs com/velreria/app/feature/fcm/receiver/PushNotificationReceiver.kt
    fun inject(trackPushIntentService: com.velreria.app.feature.fcm.receiver.TrackPushIntentService) // needs com/velreria/app/feature/fcm/receiver/TrackPushIntentService.kt
    fun inject(foodCard: com.velreria.app.feature.foodpost.FoodCard) // needs com/velreria/app/feature/foodpost/FoodCard.kt
    fun inject(venueInfoView: com.velreria.app.feature.foodpost.venueinfo.VenueInfoView) // needs com/velreria/app/feature/foodpost/venueinfo/VenueInfoView.kt
    fun homeComponent(): com.velreria.app.feature.home.HomeComponent.Factory // needs com/velreria/app/feature/home/HomeFragment.kt
    fun inject(homeFragment: com.velreria.app.feature.home.HomeFragment) = homeComponent().create(homeFragment).inject(homeFragment) // needs com/velreria/app/feature/home/HomeFragment.kt
    fun inject(hot100ContentActivity: com.velreria.app.feature.hot100.content.Hot100ContentActivity) // needs com/velreria/app/feature/hot100/content/Hot100ContentActivity.kt
    fun inject(hot100ContentFragment: com.velreria.app.feature.hot100.content.Hot100ContentFragment) // needs com/velreria/app/feature/hot100/content/Hot100ContentFragment.kt
    fun inject(imagePickerActivity: com.velreria.app.feature.imagepicker.ImagePickerActivity) // needs com/velreria/app/feature/imagepicker/ImagePickerActivity.kt
    fun inject(cropImageActivity: com.velreria.app.feature.imagepicker.crop.CropImageActivity) // needs com/velreria/app/feature/imagepicker/crop/CropImageActivity.kt
    /**
     * The tab fragment is injected from this graph, while FeedFragment gets its own subcomponent.
     * Members injection fills only the object passed in, never the fragments that object hosts.
     */
    fun inject(inboxTabFragment: com.velreria.app.feature.inbox.InboxTabFragment) // needs com/velreria/app/feature/inbox/InboxTabFragment.kt
    fun feedComponent(): com.velreria.app.feature.inbox.following.FeedComponent.Factory // needs com/velreria/app/feature/inbox/following/FeedFragment.kt
    fun inject(feedFragment: com.velreria.app.feature.inbox.following.FeedFragment) = feedComponent().create(feedFragment).inject(feedFragment) // needs com/velreria/app/feature/inbox/following/FeedFragment.kt
    fun notificationsComponent(): com.velreria.app.feature.inbox.notification.NotificationsComponent.Factory // needs com/velreria/app/feature/inbox/notification/NotificationsFragment.kt
    fun inject(notificationsFragment: com.velreria.app.feature.inbox.notification.NotificationsFragment) = notificationsComponent().create(notificationsFragment).inject(notificationsFragment) // needs com/velreria/app/feature/inbox/notification/NotificationsFragment.kt
    fun inject(logoutActivity: com.velreria.app.feature.logout.LogoutActivity) // needs com/velreria/app/feature/logout/LogoutActivity.kt
    fun inject(mainTabActivity: com.velreria.app.feature.maintab.MainTabActivity) // needs com/velreria/app/feature/maintab/MainTabActivity.kt
    fun inject(loginActivity: com.velreria.app.feature.onboarding.login.LoginActivity) // needs com/velreria/app/feature/onboarding/login/LoginActivity.kt
    fun inject(signupActivity: com.velreria.app.feature.onboarding.signup.SignupActivity) // needs com/velreria/app/feature/onboarding/signup/SignupActivity.kt
    fun inject(verifyLoginActivity: com.velreria.app.feature.onboarding.verification.account.VerifyLoginActivity) // needs com/velreria/app/feature/onboarding/verification/account/VerifyLoginActivity.java
    fun inject(userActivity: com.velreria.app.feature.profilepage.UserActivity) // needs com/velreria/app/feature/profilepage/UserActivity.kt
    fun userComponent(): com.velreria.app.feature.profilepage.UserComponent.Factory // needs com/velreria/app/feature/profilepage/UserFragment.kt
    /**
     * UserActivity is injected from this graph and UserFragment through a UserComponent. The two
     * share only bindings scoped here, since an unscoped binding yields a new instance for each
     * injection.
     */
    fun inject(userFragment: com.velreria.app.feature.profilepage.UserFragment) = userComponent().create(userFragment).inject(userFragment) // needs com/velreria/app/feature/profilepage/UserFragment.kt
    fun inject(searchActivity: com.velreria.app.feature.search.SearchActivity) // needs com/velreria/app/feature/search/SearchActivity.kt
    fun inject(searchVenueFragment: com.velreria.app.feature.search.SearchVenueFragment) // needs com/velreria/app/feature/search/SearchVenueFragment.kt
    fun inject(searchUserActivity: com.velreria.app.feature.search.user.SearchUserActivity) // needs com/velreria/app/feature/search/user/SearchUserActivity.kt
    fun inject(searchUserFragment: com.velreria.app.feature.search.user.SearchUserFragment) // needs com/velreria/app/feature/search/user/SearchUserFragment.kt
    fun selectCategoryComponent(): com.velreria.app.feature.selectcategory.SelectCategoryComponent.Factory // needs com/velreria/app/feature/selectcategory/SelectCategoryActivity.kt
    fun inject(selectCategoryActivity: com.velreria.app.feature.selectcategory.SelectCategoryActivity) = selectCategoryComponent().create(selectCategoryActivity).inject(selectCategoryActivity) // needs com/velreria/app/feature/selectcategory/SelectCategoryActivity.kt
    fun inject(createVenueActivity: com.velreria.app.feature.selectfoodlocation.CreateVenueActivity) // needs com/velreria/app/feature/selectfoodlocation/CreateVenueActivity.kt
    fun inject(locationFragment: com.velreria.app.feature.selectfoodlocation.LocationFragment) // needs com/velreria/app/feature/selectfoodlocation/LocationFragment.kt
    fun inject(selectFoodLocationActivity: com.velreria.app.feature.selectfoodlocation.SelectFoodLocationActivity) // needs com/velreria/app/feature/selectfoodlocation/SelectFoodLocationActivity.kt
    fun selectNeighbourhoodComponent(): com.velreria.app.feature.selectneighbourhood.SelectNeighbourhoodComponent.Factory // needs com/velreria/app/feature/selectneighbourhood/SelectNeighbourhoodActivity.kt
    fun inject(selectNeighbourhoodActivity: com.velreria.app.feature.selectneighbourhood.SelectNeighbourhoodActivity) = selectNeighbourhoodComponent().create(selectNeighbourhoodActivity).inject(selectNeighbourhoodActivity) // needs com/velreria/app/feature/selectneighbourhood/SelectNeighbourhoodActivity.kt
    fun inject(connectedAppsWebviewActivity: com.velreria.app.feature.settings.ConnectedAppsWebviewActivity) // needs com/velreria/app/feature/settings/ConnectedAppsWebviewActivity.kt
    fun inject(additionalHighlightsWebviewActivity: com.velreria.app.feature.venue.AdditionalHighlightsWebviewActivity) // needs com/velreria/app/feature/venue/AdditionalHighlightsWebviewActivity.kt
    fun inject(feedbackWebviewActivity: com.velreria.app.feature.venue.FeedbackWebviewActivity) // needs com/velreria/app/feature/venue/FeedbackWebviewActivity.kt
    fun inject(suggestEditWebViewActivity: com.velreria.app.feature.venue.SuggestEditWebViewActivity) // needs com/velreria/app/feature/venue/SuggestEditWebViewActivity.kt
    fun venueComponent(): com.velreria.app.feature.venue.page.VenueComponent.Factory // needs com/velreria/app/feature/venue/page/VenueActivity.kt
    /**
     * The venue web view activities and VenueInfoView listed nearby are injected directly from
     * this graph. They cannot see anything bound only inside VenueActivity's subcomponent.
     */
    fun inject(venueActivity: com.velreria.app.feature.venue.page.VenueActivity) = venueComponent().create(venueActivity).inject(venueActivity) // needs com/velreria/app/feature/venue/page/VenueActivity.kt
    fun inject(foodListFragment: com.velreria.app.feature.venue.timeline.FoodListFragment) // needs com/velreria/app/feature/venue/timeline/FoodListFragment.kt
    fun inject(userTimelineActivity: com.velreria.app.feature.venue.timeline.UserTimelineActivity) // needs com/velreria/app/feature/venue/timeline/UserTimelineActivity.kt
    fun inject(venueDishFoodActivity: com.velreria.app.feature.venue.timeline.VenueDishFoodActivity) // needs com/velreria/app/feature/venue/timeline/VenueDishFoodActivity.kt
    fun inject(venueFoodsActivity: com.velreria.app.feature.venue.timeline.VenueFoodsActivity) // needs com/velreria/app/feature/venue/timeline/VenueFoodsActivity.kt
    fun inject(venueGuidesActivity: com.velreria.app.feature.venue.timeline.VenueGuidesActivity) // needs com/velreria/app/feature/venue/timeline/VenueGuidesActivity.kt
    fun inject(userWishlistActivity: com.velreria.app.feature.wishlist.UserWishlistActivity) // needs com/velreria/app/feature/wishlist/UserWishlistActivity.kt
    fun inject(venueListFragment: com.velreria.app.feature.wishlist.VenueListFragment) // needs com/velreria/app/feature/wishlist/VenueListFragment.kt
    fun inject(editFoodActivity: com.velreria.app.feature.writereview.EditFoodActivity) // needs com/velreria/app/feature/writereview/EditFoodActivity.kt
    fun inject(commentFragment: com.velreria.app.fragments.CommentFragment) // needs com/velreria/app/fragments/CommentFragment.java
    fun inject(exploreFragment: com.velreria.app.fragments.ExploreFragment) // needs com/velreria/app/fragments/ExploreFragment.kt
    fun inject(foodFragment: com.velreria.app.fragments.FoodFragment) // needs com/velreria/app/fragments/FoodFragment.kt
    fun inject(popularDishFragment: com.velreria.app.fragments.PopularDishFragment) // needs com/velreria/app/fragments/PopularDishFragment.java
    fun injectSelectBoxFragment(selectBoxFragment: com.velreria.app.fragments.SelectBoxFragment) // needs com/velreria/app/fragments/SelectBoxFragment.java
    fun injectSelectUserLocationFragment(selectUserLocationFragment: com.velreria.app.fragments.SelectUserLocationFragment) // needs com/velreria/app/fragments/SelectUserLocationFragment.java
    fun injectUserListFragment(userListFragment: com.velreria.app.fragments.UserListFragment) // needs com/velreria/app/fragments/UserListFragment.java
    fun inject(velreriaGuidesFragment: com.velreria.app.fragments.VelreriaGuidesFragment) // needs com/velreria/app/fragments/VelreriaGuidesFragment.kt
    fun injectVenueHistoryFragment(venueHistoryFragment: com.velreria.app.fragments.VenueHistoryFragment) // needs com/velreria/app/fragments/VenueHistoryFragment.java
    fun inject(reburpService: com.velreria.app.services.ReburpService) // needs com/velreria/app/services/ReburpService.java
    fun inject(updateServerService: com.velreria.app.services.UpdateServerService) // needs com/velreria/app/services/UpdateServerService.kt
    fun inject(uploadImageService: com.velreria.app.services.UploadImageService) // needs com/velreria/app/services/UploadImageService.java
    /**
     * injectMembers matches exact classes, so each button class needs its own method. A single
     * method taking a shared base class would not be found for the subclasses.
     */
    fun inject(boxLikeButton: com.velreria.app.views.buttons.BoxLikeButton) // needs com/velreria/app/views/buttons/BoxLikeButton.java
    fun inject(followButton: com.velreria.app.views.buttons.FollowButton) // needs com/velreria/app/views/buttons/FollowButton.java
    fun inject(likeButton: com.velreria.app.views.buttons.LikeButton) // needs com/velreria/app/views/buttons/LikeButton.java
    fun inject(wishButton: com.velreria.app.views.buttons.WishButton) // needs com/velreria/app/views/buttons/WishButton.java
    fun inject(boxRelatedVenueCard: com.velreria.app.views.cards.BoxRelatedVenueCard) // needs com/velreria/app/views/cards/BoxRelatedVenueCard.kt
    /**
     * Nested classes work the same way. The parameter is the nested MentionAdapter type itself,
     * not the text view that encloses it.
     */
    fun inject(mentionAdapter: com.velreria.app.views.texts.MentionAutoCompleteTextView.MentionAdapter) // needs com/velreria/app/views/texts/MentionAutoCompleteTextView.java

    @Component.Factory
    interface Factory {
        // Each call builds a separate graph with its own @Singleton instances. App-wide objects
        // therefore stay single only if create is called once and that component is kept.
        fun create(@BindsInstance application: Application): AppComponent
    }
}

/**
 * Injects [target] through the inject method declared for its class; a class without one has
 * nothing to inject.
 */
fun AppComponent.injectMembers(target: Any) {
    // Class.getMethods returns every public method of the interface, inherited ones included, in
    // no set order, and only one-parameter methods whose name starts with inject can match. The
    // match is on the exact runtime class, so an instance of a subclass or anonymous subclass of a
    // listed type finds no method and nothing is injected, with no error. If two methods took the
    // same type, which one runs would depend on that unordered list. Method.invoke wraps anything
    // an inject method throws in InvocationTargetException, and the whole list is scanned on every
    // call.
    AppComponent::class.java.methods
            .firstOrNull { it.name.startsWith("inject") && it.parameterTypes.singleOrNull() == target.javaClass }
            ?.invoke(this, target)
}
