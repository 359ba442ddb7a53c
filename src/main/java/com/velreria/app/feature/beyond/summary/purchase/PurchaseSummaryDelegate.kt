/*
 * Acts as a deep-link entry point that decides where a purchase summary request goes. A logged-out
 * user is sent to MainActivity. A user with a verified phone is forwarded straight to
 * PurchaseSummaryActivity with the incoming extras. Anyone else first goes through
 * SendOtpActivity, and is forwarded only when that returns RESULT_OK. A ClearEvent on the shared
 * event subject closes this activity at any point. All subscriptions are held in
 * compositeDisposable and disposed in onDestroy.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.app.Activity
import android.os.Bundle
import com.velreria.app.VelreriaApplication
import com.velreria.app.feature.ClearEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.onboarding.verification.phone.SendOtpActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Owner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult
import timber.log.Timber

@WebDeepLink
class PurchaseSummaryDelegate : Activity() {
    @Inject lateinit var store: PreferenceStore
    @Inject lateinit var eventSubject: PublishSubject<FoodEvent>
    val compositeDisposable= CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        if (!store.isLoggedIn()) {
            startActivity<MainActivity>()
            this.finish()
            // Returning here means no subscriptions are made for a logged-out user.
            return
        }
        val profile = Global.with(this).owner
        // A missing profile counts as unverified.
        val phoneVerified = profile?.phoneVerified == true
        // The purchase summary is only opened once the phone number is verified
        if (phoneVerified) {
            // putExtras(intent) copies the deep link's extras into the new intent, so the summary
            // screen gets the same parameters.
            startActivity(intentFor<PurchaseSummaryActivity>()
                    .putExtras(intent)
            )
            finish()
        } else {
            compositeDisposable.add(RxActivityResult.on(this).startIntent(intentFor<SendOtpActivity>("source" to "activation"))
                    .subscribeWith(object : DisposableObserver<Result<PurchaseSummaryDelegate>>() {
                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }

                        override fun onNext(t: Result<PurchaseSummaryDelegate>) {
                            // Any other result leaves this activity open without forwarding, until
                            // a ClearEvent or destruction ends it.
                            if (t.resultCode() == RESULT_OK) {
                                // Without a stored owner, the return skips both saving and
                                // forwarding.
                                val owner: Owner = Global.with(this@PurchaseSummaryDelegate).owner ?: return
                                owner.phoneVerified = true
                                Global.with(this@PurchaseSummaryDelegate).saveOwner(owner)
                                startActivity(this@PurchaseSummaryDelegate.intentFor<PurchaseSummaryActivity>()
                                        .putExtras(intent)
                                )
                                finish()
                            }
                        }
                    }))
        }
        // eventSubject is a PublishSubject, so only events sent after this subscription are seen.
        compositeDisposable.add(eventSubject.subscribeWith(object: DisposableObserver<FoodEvent>(){
            override fun onError(e: Throwable) {
                Timber.e(e)
            }

            override fun onNext(t: FoodEvent) {
                if(t is ClearEvent){
                    // Disposing first stops both observers before finish(); the later dispose in
                    // onDestroy has no further effect on an already disposed container.
                    compositeDisposable.dispose()
                    finish()
                }
            }

            override fun onComplete() {
            }
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
