/*
 * Email login for its screen. login chains the sign-in call into SignInSession.keep, and the
 * outcome lands in LiveData the screen observes: loading around the call, then loginSuccess with
 * the owner or errorMessage. Pending work lives in one CompositeDisposable that is cleared with
 * the view model.
 */
package com.velreria.app.feature.onboarding.login

import android.app.Application
import android.content.IntentSender
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.RetrofitException
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.Resource
import com.velreria.app.helpers.ResultStatus
import com.velreria.app.models.Owner
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Email sign-in: signs the account in, keeps its session (in the server's city of the owner's
 * location) and tells the screen how it went.
 */
class LoginViewModel @Inject constructor(
        private val application: Application,
        private val accountAPI: AccountAPI,
        private val signInSession: SignInSession,
        private val global: Global,
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * A screen the sign-in needs started for its result; [callback] hears how it ended.
     */
    class ResultRequest(val intent: IntentSender, val callback: Callback, val value: Any?)

    /**
     * How a started screen ended: onSuccess with a result value, or onError with the failure.
     */
    interface Callback {
        fun onSuccess(value: Any?)
        fun onError(t: Throwable)
    }

    private val disposables = CompositeDisposable()

    /**
     * Exposed read-only; the view model casts them back to MutableLiveData to set values.
     */
    val loading: LiveData<Boolean> = MutableLiveData()
    val errorMessage: LiveData<Resource<out String>> = MutableLiveData()
    val loginSuccess: LiveData<Resource<*>> = MutableLiveData()
    val activityRequests: LiveData<ResultRequest> = MutableLiveData()

    /**
     * A userId of 0 means nobody is signed in.
     */
    val isLoggedIn: Boolean
        get() = global.userId != 0L

    fun login(email: String, password: String) {
        // The owner reaches loginSuccess only after keep finishes. loading turns on at subscribe
        // and off in doFinally, after success and error alike.
        disposables.add(accountAPI.signIn(AccountAPI.LoginInfo(email, password))
                .flatMap(signInSession::keep)
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe { (loading as MutableLiveData).value = true }
                .doFinally { (loading as MutableLiveData).value = false }
                .subscribe({ owner: Owner ->
                    (loginSuccess as MutableLiveData).value = Resource(ResultStatus.SUCCESS, owner)
                }, { error ->
                    Timber.e(error)
                    // A wrong email or password answers 401.
                    val message = if (error is RetrofitException && error.getResponse()?.code() == 401)
                        // For example, a 401 shows error_login, while a timeout or a 500 gets
                        // ErrorHandler's message.
                        application.getString(R.string.error_login) else ErrorHandler.messageFor(application, error)
                    (errorMessage as MutableLiveData).value = Resource(ResultStatus.ERROR, message)
                }))
    }

    /**
     * Clearing drops a login still in flight, so none of its results is posted after the screen is
     * gone.
     */
    override fun onCleared() = disposables.clear()
}
