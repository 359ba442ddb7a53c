// Stand-in for RxActivityResult 0.5.0-2.x (com.github.VictorAlbertos:RxActivityResult, not served): starts an
// intent for a result from any activity or a fragment and emits that result once, through a headless platform
// fragment on the activity (a plain Activity has no support fragment manager).
package rx_activity_result2

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import androidx.fragment.app.Fragment
import io.reactivex.Observable

object RxActivityResult {

    @JvmStatic
    fun <T : Activity> on(activity: T): Builder<T> = Builder(activity, activity)

    @JvmStatic
    fun <T : Fragment> on(fragment: T): Builder<T> = Builder(fragment, fragment.requireActivity())

    class Builder<T : Any> internal constructor(private val ui: T, private val activity: Activity) {

        fun startIntent(intent: Intent): Observable<Result<T>> = start { it.startActivityForResult(intent, REQUEST_CODE) }

        fun startIntentSender(intentSender: IntentSender, fillInIntent: Intent?, flagsMask: Int, flagsValues: Int,
                              extraFlags: Int): Observable<Result<T>> = start {
            it.startIntentSenderForResult(intentSender, REQUEST_CODE, fillInIntent, flagsMask, flagsValues, extraFlags, null)
        }

        private fun start(launch: (ResultHolderFragment) -> Unit): Observable<Result<T>> = Observable.create { emitter ->
            val holder = ResultHolderFragment()
            holder.onResult = { resultCode, data ->
                emitter.onNext(Result(ui, REQUEST_CODE, resultCode, data))
                emitter.onComplete()
            }
            holder.launch = launch
            activity.fragmentManager.beginTransaction().add(holder, TAG + System.identityHashCode(holder)).commitNow()
        }
    }

    private const val REQUEST_CODE = 0x7a11
    private const val TAG = "rx_activity_result2:"
}

/**
 * The result handed back to the started screen's caller; [targetUI] is the activity or fragment that asked.
 * A result without data gives an empty intent.
 */
class Result<out T : Any>(private val targetUI: T, private val requestCode: Int, private val resultCode: Int,
                          private val data: Intent?) {
    fun targetUI(): T = targetUI
    fun requestCode(): Int = requestCode
    fun resultCode(): Int = resultCode
    fun data(): Intent = data ?: Intent()
}

/** Starts the intent once it is attached and removes itself when the result arrives. */
@Suppress("DEPRECATION")
class ResultHolderFragment : android.app.Fragment() {
    internal var launch: ((ResultHolderFragment) -> Unit)? = null
    internal var onResult: ((Int, Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // A holder restored after the process died has no subscriber left to answer.
        if (launch == null) fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        launch?.invoke(this)
        launch = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onResult?.invoke(resultCode, data)
        onResult = null
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
