/*
 * Runs the sign-up request and reports it through LiveData that the screen observes. loading turns
 * true on subscribe and false once the request ends either way. ownerResult carries the created
 * owner on success. On failure, errorMessage carries a readable message after the error is logged
 * and sent to analytics. Requests live in one CompositeDisposable that is cleared with the view
 * model.
 */
package com.velreria.app.feature.onboarding.signup

import android.app.Application
import android.content.IntentSender
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.helpers.Resource
import com.velreria.app.helpers.ResultStatus
import com.velreria.app.models.Owner
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Creates the account the sign-up form describes and hands the new owner, with its token, to
 * the screen.
 */
class SignupViewModel @Inject constructor(
        private val application: Application,
        private val accountAPI: AccountAPI,
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * A screen the sign-up needs started for its result; [callback] hears how it ended.
     */
    class ActivityRequest(val intentSender: IntentSender, val callback: Callback, val payload: Any?)

    interface Callback {
        fun onSuccess(payload: Any?)
        fun onError(t: Throwable)
    }

    /**
     * Holds the sign-up subscriptions so that onCleared can dispose all of them at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by each signUp call. Until the first call, getAnalyticsSource returns an empty string.
     */
    private var signupMethod = ""

    /**
     * Exposed read-only. Inside this class they are cast back to MutableLiveData to set values.
     */
    val loading: LiveData<Boolean> = MutableLiveData()
    val errorMessage: LiveData<Resource<String>> = MutableLiveData()
    val activityRequest: LiveData<ActivityRequest> = MutableLiveData()
    val ownerResult: LiveData<Resource<Owner>> = MutableLiveData()

    /**
     * The sign-up method the analytics events are sent for: Email, Facebook or Google.
     */
    fun getAnalyticsSource(): String = signupMethod

    /**
     * The method is recorded before the request starts, so getAnalyticsSource already returns it
     * while the request runs. Results are observed on the UI scheduler because the LiveData values
     * are set directly with value.
     */
    fun signUp(owner: Owner, signupMethod: String, signupInfo: AccountAPI.SignupInfo) {
        this.signupMethod = signupMethod
        disposables.add(accountAPI.signUp(signupInfo)
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe { (loading as MutableLiveData).value = true }
                .doFinally { (loading as MutableLiveData).value = false }
                .subscribe({ created: Owner ->
                    (ownerResult as MutableLiveData).value = Resource(ResultStatus.SUCCESS, created)
                }, { error ->
                    Timber.e(error)
                    // The same message goes to analytics and to the screen. Analytics gets the
                    // owner from the form, since no account was created.
                    val message = ErrorHandler.messageFor(application, error)
                    AnalyticsEvents.trackSignupError(signupMethod, null, message, owner)
                    (errorMessage as MutableLiveData).value = Resource(ResultStatus.ERROR, message)
                }))
    }

    /**
     * Disposing here stops a late reply from writing LiveData after the view model is cleared.
     */
    override fun onCleared() = disposables.clear()
}
