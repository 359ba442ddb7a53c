/*
 * Shows a single food post in a FoodCard, fetching it either by the id of a passed-in Food or by a
 * URL key. onCreate reads the arguments built by the companion factories and requires one of the
 * two. onCreateView binds views, injects dependencies, then wires the retry listener, the shared
 * event stream and an ON_RESUME hook that triggers loadFood. loadFood is the only path that fills
 * the card and stores the fetched food, which the event handler then changes in place when likes,
 * unlikes, comments or reburps for the same id arrive.
 */
package com.velreria.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.food.FoodRepository
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.FoodLikedEvent
import com.velreria.app.feature.FoodUnlikedEvent
import com.velreria.app.feature.CommentAddedEvent
import com.velreria.app.feature.ReburpEvent
import com.velreria.app.feature.foodpost.FoodCard
import com.velreria.app.fragments.base.BaseFragment
import com.velreria.app.models.Food
import com.velreria.app.views.LoadingView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class FoodFragment : BaseFragment() {

    /**
     * Set from the "food" argument or by a successful fetch; the event handler compares incoming
     * ids against it.
     */
    var food: Food? = null

    /**
     * Only set when no Food was passed; a non-null value makes loadFood fetch by key instead of by
     * id.
     */
    var urlKey: String? = null
        private set

    @BindView(value = R.id.loading_indicator)
    lateinit var loadingView: LoadingView

    @BindView(value = R.id.card_food)
    lateinit var foodCard: FoodCard

    @Inject
    lateinit var eventSubject: PublishSubject<FoodEvent>

    @Inject
    lateinit var foodRepository: FoodRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * With a null key, the food from the arguments is refetched by its id; otherwise the key
     * lookup is used. Results arrive on the UI scheduler, and AutoDispose disposes the
     * subscription at the fragment lifecycle event that corresponds to the state it subscribed in.
     */
    private fun loadFood(urlKey: String?) {
        loadingView.showLoading()

        val singleOfFood =
            if (urlKey == null) foodRepository.getFood(this.food?.id ?: 0L) else foodRepository.getFoodByUrlKey(urlKey)

        singleOfFood.observeOn(schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable<Food>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : DisposableSingleObserver<Food>() {

                // Making the card visible here also stops the ON_RESUME hook from fetching again
                // on later resumes.
                override fun onSuccess(fetchedFood: Food) {
                    food = fetchedFood
                    foodCard.updateFood(fetchedFood)
                    foodCard.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    setScreenTitle(fetchedFood.name)
                }

                // The failed state offers retry, which calls loadFood again through the listener
                // set in onCreateView.
                override fun onError(throwable: Throwable) {
                    handleError(throwable)
                    loadingView.showFailed()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A Food argument wins over a URL key: the key is read only when no Food was parceled.
        // With a Food the title is set at once; with a key it waits for the fetch.
        if (args != null) {
            food = args.getParcelable<Food>("food")
            if (food == null) {
                urlKey = args.getString("url_key")
            } else {
                setScreenTitle(food!!.name)
            }
        }
        // Also reached when arguments are null, so a fragment built without a factory method fails
        // here.
        if (food == null && urlKey == null) {
            throw IllegalStateException("Missing parameters!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_food, container, false)
        ButterKnife.bind(this, rootView)

        // Injection happens here rather than in onCreate; the injected fields are first used later
        // in this method and in loadFood.
        val application = activity?.applicationContext as? VelreriaApplication
        if (application != null) application.appComponent.inject(this)

        foodCard.source = "food"
        foodCard.setOnDeleteListener(object : FoodCard.DeleteListener {

            // Deleting the shown food finishes the hosting activity.
            override fun onDelete(food: Food) {
                getActivity()?.finish()
            }
        })

        loadingView.setLoadingViewListener(object : LoadingView.LoadingListener {

            override fun onRetry() = loadFood(urlKey)

            override fun onLoadMore() { }
        })

        // The subscription is kept until the view's ON_DESTROY, so events that arrive while the
        // fragment is paused or stopped still update the food.
        eventSubject.`as`(AutoDispose.autoDisposable<FoodEvent>(
            AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableObserver<FoodEvent>() {

                override fun onComplete() { }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onNext(foodEvent: FoodEvent) {
                    // Each branch acts only when the event's food id matches the shown food, and
                    // returns after handling it; events for other posts fall through every check
                    // and are ignored. A like is added and marks the food liked; an unlike removes
                    // the like by its id and clears the flag.
                    if (foodEvent is FoodLikedEvent) {
                        if (foodEvent.food.id == food?.id) {
                            food?.addLike(foodEvent.like)
                            food?.isLiked = true
                            foodCard.refreshHeader()
                            return
                        }
                    }

                    if (foodEvent is FoodUnlikedEvent) {
                        if (foodEvent.food.id == food?.id) {
                            food?.removeLike(foodEvent.like.id)
                            food?.isLiked = false
                            foodCard.refreshHeader()
                            return
                        }
                    }

                    if (foodEvent is CommentAddedEvent) {
                        if (foodEvent.foodId == food?.id) {
                            food?.addComment(foodEvent.comment)
                            foodCard.refreshHeader()
                            return
                        }
                    }

                    if (foodEvent is ReburpEvent) {
                        if (foodEvent.foodId == food?.id) {
                            food?.addReburp()
                            foodCard.refreshHeader()
                        }
                    }
                }
            })

        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                // Fetches only while the card is hidden; after the first successful load makes it
                // visible, later resumes keep the shown data.
                if (foodCard.visibility == View.GONE) {
                    loadFood(urlKey)
                }
            }
        })

        return rootView
    }

    companion object {

        /**
         * The "food" and "url_key" keys must match the ones read in onCreate.
         */
        fun newInstance(food: Food): FoodFragment {
            val bundle = Bundle()
            bundle.putParcelable("food", food)

            val fragment = FoodFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceByUrlKey(urlKey: String): FoodFragment {
            val bundle = Bundle()
            bundle.putString("url_key", urlKey)
            val fragment = FoodFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
