package com.velreria.app

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.velreria.app.dagger2.DataModule
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.server.VelreriaServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start harness (README "Start the app"), the host's part of a device and no more: the replacement server, Play
 * services, the security provider and a location, then an activity, the activities it starts and the steps, each
 * settled, printed and drawn to target/screens/. Not a test: surefire runs it only when asked (-Dtest=StartHarness).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = [StartHarness.PlayServices::class, StartHarness.SecurityProvider::class])
class StartHarness {
    private val app = RuntimeEnvironment.getApplication() as VelreriaApplication
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private var shots = 0
    private var toasts = 0

    /** Play services, present as on a device that has them. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
        @Implementation fun isGooglePlayServicesAvailable(context: Context, minVersion: Int) = ConnectionResult.SUCCESS
    }

    /** The device's security provider, up to date: the install reports so on the main thread. */
    @Implements(ProviderInstaller::class)
    class SecurityProvider {
        companion object {
            @JvmStatic @Implementation fun installIfNeeded(context: Context) = Unit
            @JvmStatic @Implementation fun installIfNeededAsync(context: Context, listener: ProviderInstaller.ProviderInstallListener) {
                Handler(Looper.getMainLooper()).post { listener.onProviderInstalled() }
            }
        }
    }

    @Test
    fun start() {
        val server = VelreriaServer.start(0)
        System.setProperty("velreria.base.url", server.url())
        try {
            giveLocation(setting("location", "1.2903,103.8519"))
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(setting("country", "sg"))
            setting("login").takeIf { it.isNotEmpty() }?.let { signIn(it.substringBefore(':'), it.substringAfter(':')) }
            launch(startIntent())
            report("start", 0)
            setting("steps").split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { report(it, run(it)) }
        } finally {
            server.stop()
            System.clearProperty("velreria.base.url")
        }
    }

    private fun setting(name: String, default: String = "") = System.getProperty("start.$name", default)

    /** "lat,lng": the permission granted and the GPS and network providers on, at that place; "none": neither. */
    private fun giveLocation(latLng: String) {
        if (latLng == "none") return
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            manager.setProviderEnabled(provider, true)
            manager.simulateLocation(Location(provider).apply {
                latitude = latLng.substringBefore(',').toDouble()
                longitude = latLng.substringAfter(',').toDouble()
                accuracy = 10f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
    }

    /** A stored session, as the app's sign-in leaves it: AccountAPI's sign in, then Global's session. */
    private fun signIn(email: String, password: String) {
        val client = DataModule.okHttpClient(app, app.appComponent.preferenceStore())
        val owner = DataModule.accountApi(DataModule.retrofit(client, MoshiFactory.getMoshi())).signIn(AccountAPI.LoginInfo(email, password)).blockingGet()
        app.appComponent.global().saveSession(owner, "Email", false, "")
        println("signed in as $email (user ${owner.id})")
    }

    /** -Dstart.activity (".x.YActivity" or a full name), -Dstart.action, -Dstart.extras ("key=text;n:int=3;x:<model class>=<its JSON>"; int, long, bool). */
    private fun startIntent(): Intent {
        val name = setting("activity")
        val action = setting("action")
        val intent = if (name.isNotEmpty() || action.isNotEmpty()) Intent(action.ifEmpty { null })
                else app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest has no launcher yet: pass -Dstart.activity=")
        if (name.isNotEmpty()) intent.component = ComponentName(app, if (name.startsWith(".")) app.packageName + name else name)
        for (extra in setting("extras").split(";").filter { it.contains('=') }) {
            val (key, type) = (extra.substringBefore('=').trim() + ":").split(':')
            val value = extra.substringAfter('=')
            when (type) {
                "int" -> intent.putExtra(key, value.toInt())
                "long" -> intent.putExtra(key, value.toLong())
                "bool" -> intent.putExtra(key, value.toBoolean())
                "" -> intent.putExtra(key, value)
                else -> intent.putExtra(key, MoshiFactory.getMoshi().adapter(Class.forName(type)).fromJson(value) as Parcelable)
            }
        }
        return intent
    }

    /** Brings the intent's activity in front, as a device does; one that is not in the build (a browser, the store) is only printed. */
    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(Intent(intent).setPackage(app.packageName), 0)?.activityInfo?.name
        val type = try { Class.forName(name.orEmpty()).asSubclass(Activity::class.java) } catch (notInTheBuild: ClassNotFoundException) { null }
        if (type == null) return println("(not started, no activity of the build: $intent)")
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent.setClassName(app, name!!)).setup())
        println("started ${type.simpleName}")
    }

    /** Runs the main looper in step with the clock while background work goes on, until the screen stays the same (at most -Dstart.settle ms). */
    private fun settle(atLeastMs: Long) {
        val start = System.currentTimeMillis()
        val deadline = start + atLeastMs + setting("settle", "15000").toLong()
        var last = ""
        var same = 0
        while (same < 10 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            follow()
            val now = if (stack.isEmpty()) "" else top.javaClass.name + texts()
            same = if (now == last && System.currentTimeMillis() - start >= atLeastMs) same + 1 else 0
            last = now
        }
    }

    /** As a device: a started activity comes in front; a finished one goes, handing its result back. */
    private fun follow() {
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { launch(it) }
        for (i in stack.indices.reversed()) {
            val finished = stack.getOrNull(i)?.get()?.takeIf { it.isFinishing } ?: continue
            val wasTop = i == stack.lastIndex
            stack.removeAt(i).pause().stop().destroy()
            if (!wasTop || stack.isEmpty()) continue
            runCatching { shadowOf(top).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
            stack.last().restart().resume()
        }
    }

    /** Steps: "tap:@id/name", "tap:Text" (a touch at its centre), "type:@id/name=text" (into the focused field), "back", "wait:ms"; answers how long to wait after it. */
    private fun run(step: String): Long {
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "wait" -> return arg.toLong()
            "back" -> dialogs().lastOrNull()?.onBackPressed() ?: top.onBackPressed()
            "type" -> (find(arg.substringBefore('=')) as TextView).apply { requestFocus() }.text = arg.substringAfter('=')
            "tap" -> tap(find(arg))
            else -> error("unknown step $step (tap:, type:, back, wait:)")
        }
        return 0
    }

    /** A finger's touch at the view's centre, given to its window as a device gives it. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
    }

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The screen's windows, back to front: the top activity's, then the dialogs shown over it. */
    private fun windows() = listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) + dialogs().map { it.window!!.decorView }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList()
            else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    /** The shown view with that id ("@id/name") or text, in the front window first. */
    private fun find(what: String) = windows().reversed().flatMap { shown(it) }.firstOrNull {
        if (what.startsWith("@id/")) what == "@id/" + name(it) else (it as? TextView)?.text?.toString()?.trim().equals(what, ignoreCase = true)
    } ?: error("no shown view $what")

    private fun name(view: View) = if (view.id <= 0) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    /** Each shown text (or the hint of an empty field) with its view's id, window by window. */
    private fun texts() = windows().withIndex().joinToString("") { (w, window) ->
        (if (w > 0) "  -- dialog --\n" else "") + shown(window).filterIsInstance<TextView>().filter { it.text.isNotEmpty() || it.hint != null }
                .joinToString("") { "  " + (if (name(it).isEmpty()) "" else "@id/${name(it)} ") + (if (it.text.isNotEmpty()) "\"${it.text}\"" else "(hint \"${it.hint}\")") + "\n" }
    }

    /** Settles, prints the screen (and a new toast), and draws its windows into a PNG in target/screens/. */
    private fun report(step: String, waitMs: Long) {
        settle(waitMs)
        if (stack.isEmpty()) return println("== $step: no activity left")
        print("== $step: ${top.javaClass.simpleName}\n${texts()}")
        if (ShadowToast.shownToastCount() > toasts) println("  toast \"${ShadowToast.getTextOfLatestToast()}\"")
        toasts = ShadowToast.shownToastCount()
        val windows = windows()
        val decor = windows[0]
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        for (window in windows.drop(1)) {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((decor.width - window.width) / 2f, (decor.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens", "%02d-%s.png".format(shots++, top.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot ${file.absolutePath}")
    }
}
