package com.velreria.app

import android.Manifest
import android.app.Activity
import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.app.TaskStackBuilder
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.os.UserHandle
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.velreria.app.dagger2.DataModule
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.onboarding.login.SignInSession
import com.velreria.server.VelreriaServer
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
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
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast

/**
 * The start harness (README "Start the app"), the host's part of a device and no more: the replacement server, Play
 * services, the security provider, a location, pushes and a camera, then an activity, the activities and services it
 * starts and the steps, each settled, printed and drawn to target/screens/. Not a test: surefire runs it only when
 * asked (-Dtest=StartHarness).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = [StartHarness.PlayServices::class, StartHarness.SecurityProvider::class, StartHarness.TaskStack::class])
class StartHarness {
    private val app = RuntimeEnvironment.getApplication() as VelreriaApplication
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private val requests = mutableMapOf<Activity, Intent>()
    private val location = setting("location", "1.2903,103.8519")
    private val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    private var shots = 0
    private var toasts = 0
    private lateinit var server: VelreriaServer
    private var textedPhone: String? = null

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

    /** A task stack (as a notification's tap starts it), started as on a device: Robolectric records no startActivitiesAsUser. */
    @Implements(TaskStackBuilder::class)
    class TaskStack {
        @RealObject private lateinit var builder: TaskStackBuilder

        @Implementation fun startActivities(options: Bundle?, user: UserHandle): Int {
            ShadowInstrumentation.getInstrumentation().execStartActivities(null, null, null, null, builder.intents, options)
            return 0
        }
    }

    @Test
    fun start() {
        server = VelreriaServer.start(0)
        listenToServer()
        System.setProperty("velreria.base.url", server.url())
        try {
            // the manifest's provider that a device creates at the app's start (Robolectric creates none): FirebaseApp's set up
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
            giveLocation()
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(setting("country", "sg"))
            setting("login").takeIf { it.isNotEmpty() }?.let { signIn(it.substringBefore(':'), it.substringAfter(':')) }
            launch(startIntent())
            handToken()
            report("start", 0)
            setting("steps").split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { report(it, run(it)) }
        } finally {
            server.stop()
            System.clearProperty("velreria.base.url")
        }
    }

    private fun setting(name: String, default: String = "") = System.getProperty("start.$name", default)

    /** The server's log: prints each call that changes something ("server POST /api/devices -> 200") and keeps the number it last texted a code to. */
    private fun listenToServer() = Logger.getLogger("velreria.server").run {
        level = Level.FINE
        addHandler(object : java.util.logging.Handler() {
            override fun publish(record: LogRecord) {
                if (record.message.startsWith("OTP for ")) textedPhone = record.message.substringAfter("OTP for ").substringBefore(':')
                else if (record.level == Level.FINE && !record.message.startsWith("GET ")) println("server ${record.message}")
            }
            override fun flush() = Unit
            override fun close() = Unit
        })
    }

    private fun locations() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /** "lat,lng": the permission granted and the GPS and network providers on, at that place; "none": neither. */
    private fun giveLocation() {
        if (location == "none") return
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        providers.forEach { locations().setProviderEnabled(it, true) }
        fix()
    }

    /** A fix from each provider at that place, as a device's keep coming while the app runs. */
    private fun fix() {
        if (location == "none") return
        for (provider in providers) locations().simulateLocation(Location(provider).apply {
            latitude = location.substringBefore(',').toDouble()
            longitude = location.substringAfter(',').toDouble()
            accuracy = 10f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** A stored session, as the app's sign-in leaves it: AccountAPI's sign in, the session SignInSession keeps (owner and city), then Global's session. */
    private fun signIn(email: String, password: String) {
        val retrofit = DataModule.retrofit(DataModule.okHttpClient(app, app.appComponent.preferenceStore()), MoshiFactory.getMoshi())
        val global = app.appComponent.global()
        val owner = DataModule.accountApi(retrofit).signIn(AccountAPI.LoginInfo(email, password))
                .flatMap(SignInSession(DataModule.locationApi(retrofit), global)::keep).blockingGet()
        global.saveSession(owner, "Email", false, "")
        println("signed in as $email (user ${owner.id})")
    }

    /** -Dstart.activity (".x.YActivity" or a full name), -Dstart.action, -Dstart.data, -Dstart.extras ("key=text;n:int=3;x:<model class>=<its JSON>"; int, long, bool, uri). */
    private fun startIntent(): Intent {
        val name = setting("activity")
        val action = setting("action")
        val data = setting("data")
        val intent = if (name.isNotEmpty() || action.isNotEmpty() || data.isNotEmpty()) Intent(action.ifEmpty { null })
                else app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest has no launcher yet: pass -Dstart.activity=")
        if (name.isNotEmpty()) intent.component = ComponentName(app, if (name.startsWith(".")) app.packageName + name else name)
        if (data.isNotEmpty()) intent.data = Uri.parse(data)
        for (extra in setting("extras").split(";").filter { it.contains('=') }) {
            val (key, type) = (extra.substringBefore('=').trim() + ":").split(':')
            val value = extra.substringAfter('=')
            when (type) {
                "int" -> intent.putExtra(key, value.toInt())
                "long" -> intent.putExtra(key, value.toLong())
                "bool" -> intent.putExtra(key, value.toBoolean())
                "uri" -> intent.putExtra(key, Uri.parse(value))
                "" -> intent.putExtra(key, value)
                else -> intent.putExtra(key, MoshiFactory.getMoshi().adapter(Class.forName(type)).fromJson(value) as Parcelable)
            }
        }
        return intent
    }

    /** Brings the intent's activity in front, as a device does (the camera's too); one that is not in the build (a browser, the store) is only printed. */
    private fun launch(intent: Intent, requestCode: Int = -1) {
        val request = Intent(intent).takeIf { requestCode >= 0 }
        if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE) return takePhoto(intent, request)
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return allow(intent, request)
        val name = intent.component?.className ?: app.packageManager.resolveActivity(Intent(intent).setPackage(app.packageName), 0)?.activityInfo?.name
        val type = try { Class.forName(name.orEmpty()).asSubclass(Activity::class.java) } catch (notInTheBuild: ClassNotFoundException) { null }
        if (type == null) return println("(not started, no activity of the build: $intent)")
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent.setClassName(app, name!!)).setup())
        request?.let { requests[top] = it }
        println("started ${type.simpleName}")
    }

    /** The camera app: in front while it takes a plain photo, which it writes to the intent's EXTRA_OUTPUT and hands back with RESULT_OK. */
    private fun takePhoto(intent: Intent, request: Intent?) {
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: error("no EXTRA_OUTPUT in $intent")
        stack.last().pause().stop()
        val photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 140, 80)) }
        app.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        println("took a photo into $output")
        returnTo(request, Activity.RESULT_OK, null)
    }

    /** The system's permission dialog over the asking screen: the user taps Allow, the permissions are granted and the answer goes back as the dialog's result. */
    private fun allow(intent: Intent, request: Intent?) {
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: error("no permissions in $intent")
        shadowOf(app).grantPermissions(*names)
        println("allowed ${names.joinToString { it.substringAfterLast('.') }}")
        stack.last().pause()
        if (request != null) shadowOf(top).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        stack.last().resume()
    }

    /** Runs a started service as a device does: an IntentService handles the intent and stops, another gets a start command. */
    private fun runService(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(Intent(intent).setPackage(app.packageName), 0)?.serviceInfo?.name
        val type = try { Class.forName(name.orEmpty()).asSubclass(Service::class.java) } catch (notInTheBuild: ClassNotFoundException) { null }
        if (type == null) return println("(not run, no service of the build: $intent)")
        if (!IntentService::class.java.isAssignableFrom(type)) Robolectric.buildService(type, intent).create().startCommand(0, 1)
        else Robolectric.buildIntentService(type.asSubclass(IntentService::class.java), intent).create().handleIntent().destroy()
        println("ran ${type.simpleName}")
    }

    /** The manifest's messaging service, as FCM starts it. */
    private fun messaging(): FirebaseMessagingService {
        val name = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!.serviceInfo.name
        return Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService::class.java)).create().get()
    }

    /** FCM's token for this install, handed to the messaging service as FCM does at the app's first start. */
    private fun handToken() {
        val token = UUID.randomUUID().toString()
        println("push token $token")
        messaging().onNewToken(token)
    }

    /** A push as FCM hands it on: its data map to the manifest's messaging service; prints the notification it posts. */
    private fun push(data: Map<String, String>) {
        val before = newestNotification()
        messaging().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())
        val posted = newestNotification()?.takeIf { it !== before }?.extras ?: return println("(no notification)")
        println("notification \"${posted.getCharSequence(Notification.EXTRA_TITLE) ?: ""}\" \"${posted.getCharSequence(Notification.EXTRA_TEXT) ?: ""}\"")
    }

    /** The newest notification that opens something when tapped. */
    private fun newestNotification() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.contentIntent != null }.maxByOrNull { it.`when` }

    /** Runs the main looper in step with the clock, with a fresh fix, while background work goes on, until the screen stays the same (at most -Dstart.settle ms). */
    private fun settle(atLeastMs: Long) {
        val start = System.currentTimeMillis()
        val deadline = start + atLeastMs + setting("settle", "15000").toLong()
        var last = ""
        var same = 0
        while (same < 10 && System.currentTimeMillis() < deadline) {
            fix()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            follow()
            val now = if (stack.isEmpty()) "" else top.javaClass.name + texts()
            same = if (now == last && System.currentTimeMillis() - start >= atLeastMs) same + 1 else 0
            last = now
        }
    }

    /** As a device: a started service runs, a started activity comes in front; a finished one goes, handing its result back. */
    private fun follow() {
        generateSequence { shadowOf(app).nextStartedService }.forEach { runService(it) }
        // Robolectric hands the newest start first: started in order, the last comes out on top
        generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed().forEach { launch(it.intent, it.requestCode) }
        // what the app has queued meanwhile runs before a screen under a finished one comes back; what it starts comes first
        shadowOf(Looper.getMainLooper()).idle()
        if (shadowOf(app).peekNextStartedActivityForResult() != null) return
        for (i in stack.indices.reversed()) {
            val finished = stack.getOrNull(i)?.get()?.takeIf { it.isFinishing } ?: continue
            val wasTop = i == stack.lastIndex
            stack.removeAt(i).pause().stop().destroy()
            val request = requests.remove(finished)
            if (wasTop && stack.isNotEmpty()) returnTo(request, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        }
    }

    /** The activity in front again: restarted, given the result it asked for (by the intent it started) as its sender gets it, resumed. */
    private fun returnTo(request: Intent?, resultCode: Int, data: Intent?) {
        stack.last().restart()
        if (request != null) shadowOf(top).receiveResult(request, resultCode, data)
        stack.last().resume()
    }

    /**
     * Steps: "tap:@id/name", "tap:Text" (an open menu's item too, else a content description; a touch at its centre), "type:@id/name=text"
     * (into the focused field), "enter:@id/name" (the keyboard's action key in that field, e.g. a search view's submit), "scroll:@id/list"
     * (one screen down), "swipe:@id/name=left|right|up|down" (a finger across it), "back", "wait:ms", "push:key=value,..." (a push's
     * data), "notification" (a tap on the newest), "sms:@id/name" (types the code the server last texted); answers how long to wait after it.
     */
    private fun run(step: String): Long {
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "wait" -> return arg.toLong()
            "back" -> dialogs().lastOrNull()?.onBackPressed() ?: top.onBackPressed()
            "type" -> (find(arg.substringBefore('=')) as TextView).apply { requestFocus() }.text = arg.substringAfter('=')
            "enter" -> (find(arg) as TextView).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
            "tap" -> tap(find(arg))
            "swipe" -> swipe(find(arg.substringBefore('=')), arg.substringAfter('='))
            "sms" -> (find(arg) as TextView).apply { requestFocus() }.text = textMessage()
            "scroll" -> find(arg).let { if (it is AbsListView) it.scrollListBy(it.height) else it.scrollBy(0, it.height) }
            "push" -> push(arg.split(',').associate { it.substringBefore('=').trim() to it.substringAfter('=') })
            "notification" -> (newestNotification() ?: error("no notification")).contentIntent.send()
            else -> error("unknown step $step (tap:, type:, enter:, scroll:, swipe:, back, wait:, push:, notification, sms:)")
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

    /** A finger's swipe across the view's shown part, towards "left", "right", "up" or "down": down, ten moves over 100 ms, up. */
    private fun swipe(view: View, towards: String) {
        val (dx, dy) = mapOf("left" to (-1 to 0), "right" to (1 to 0), "up" to (0 to -1), "down" to (0 to 1))[towards] ?: error("swipe left, right, up or down")
        val shown = Rect().also { view.getGlobalVisibleRect(it) }
        val time = SystemClock.uptimeMillis()
        for (i in 0..11) {
            val along = 0.6f * (i.coerceAtMost(10) / 10f - 0.5f)
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10L * i, action,
                    shown.exactCenterX() + along * dx * shown.width(), shown.exactCenterY() + along * dy * shown.height(), 0))
        }
    }

    /** The code of the text message the server last sent, as the user reads it off the phone with that number. */
    private fun textMessage(): String {
        val phone = textedPhone ?: error("no code was texted")
        return server.lastOtp(phone).also { println("text message to $phone: $it") }
    }

    /** The dialogs shown over the activity in front (another's stay behind it, as on a device). */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
                .let { it == null || it === stack.lastOrNull()?.get() }
    }

    /** The screen's windows, back to front: the top activity's, then the dialogs shown over it, each followed by its open menus and popups. */
    private fun windows() = (listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) + dialogs().map { it.window!!.decorView }).flatMap { window ->
        listOf(window) + WindowManagerGlobal.getInstance().windowViews.filter { (it.layoutParams as? WindowManager.LayoutParams)?.token.let { token -> token != null && token == window.windowToken } }
    }

    private fun isPopup(window: View) = (window.layoutParams as? WindowManager.LayoutParams)?.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList()
            else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    /** The shown view with that id ("@id/name"), text (a menu item's title) or else content description ("More options"), in the front window first. */
    private fun find(what: String) = windows().reversed().flatMap { shown(it) }.let { views ->
        views.firstOrNull { if (what.startsWith("@id/")) what == "@id/" + name(it) else (it as? TextView)?.text?.toString()?.trim().equals(what, ignoreCase = true) }
                ?: views.firstOrNull { it.contentDescription?.toString().equals(what, ignoreCase = true) }
    } ?: error("no shown view $what")

    private fun name(view: View) = if (view.id <= 0) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    /** The lines of the shown views, window by window. */
    private fun texts() = windows().withIndex().joinToString("") { (w, window) ->
        (if (w == 0) "" else if (isPopup(window)) "  -- popup --\n" else "  -- dialog --\n") + shown(window).mapNotNull { line(it) }.joinToString("") { "  $it\n" }
    }

    /** A view's line on the screen: its text, or the hint of an empty field, with its id; the URL a web view loads. */
    private fun line(view: View) = when {
        view is WebView -> shadowOf(view).lastLoadedUrl?.let { "web view loads $it" }
        view !is TextView || (view.text.isEmpty() && view.hint == null) -> null
        else -> (if (name(view).isEmpty()) "" else "@id/${name(view)} ") + (if (view.text.isNotEmpty()) "\"${view.text}\"" else "(hint \"${view.hint}\")")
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
            val at = window.layoutParams as WindowManager.LayoutParams
            if (!isPopup(window)) canvas.drawColor(0x99000000.toInt())
            canvas.save()
            if (isPopup(window)) canvas.translate(at.x.toFloat(), at.y.toFloat())
            else canvas.translate((decor.width - window.width) / 2f, (decor.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens", "%02d-%s.png".format(shots++, top.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot ${file.absolutePath}")
    }
}
