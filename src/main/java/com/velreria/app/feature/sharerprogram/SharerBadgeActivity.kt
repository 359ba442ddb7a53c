/*
 * Celebrates a sharer badge for the Owner passed as the "owner" extra: it shows that owner's
 * avatar, closes when shareBadgTV is tapped, hides the beyond views for any signed-in owner other
 * than id 1, and rains silver, yellow and grey confetti from above the screen. The confetti
 * emitter spans the view's width. The stream starts at once only if the view is already laid out;
 * otherwise a one-shot layout listener starts it with the measured width.
 */
package com.velreria.app.feature.sharerprogram

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Owner
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class SharerBadgeActivity : BaseActivity() {
    /**
     * Looked up on every access rather than cached, so it is only valid after setContentView.
     */
    private val konfettiView: KonfettiView get() = findViewById(R.id.konfettiView)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val owner = intent.getParcelableExtra<Owner>("owner")
        // Must run before any view lookup such as user_avatar, since those look views up in the
        // content view.
        setContentView(R.layout.activity_sharer_badge)
        // The owner extra is required here: !! throws NullPointerException when it is absent.
        ImageLoader.loadImage(findViewById<ImageView>(R.id.user_avatar), owner!!.avatarThumbnailUrl)
        findViewById<View>(R.id.shareBadgTV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The beyond icon and text are only shown to the user with id 1
        val global = Global.with(this)
        // A missing global owner or a null id also compares unequal to 1L, so those views are
        // hidden then too.
        if(global.owner?.id!=1L){
            findViewById<View>(R.id.ic_beyond).visibility = View.GONE
            findViewById<View>(R.id.text_beyond).visibility = View.GONE
        }
        val silver = ContextCompat.getColor(this, R.color.confetti_silver)
        val yellow = ContextCompat.getColor(this, R.color.confetti_yellow)
        val grey = ContextCompat.getColor(this, R.color.confetti_grey)
        // The width is current only once the view is laid out with no pending layout request; in
        // onCreate this is normally not yet the case, so the listener branch is the usual path.
        if (ViewCompat.isLaidOut(konfettiView) && !konfettiView.isLayoutRequested) {
            konfettiView
                .build()
                .addColors(silver, yellow, grey)
                .setDirection(0.0, 180.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(5000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(7))
                .setPosition(0f, konfettiView.width.toFloat(), -50f, -50f)
                .streamFor(40, 10000L)
        } else {
            konfettiView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                            oldBottom: Int) {
                    // Removed first so the stream starts only on the first layout, and later
                    // layout changes do not start another one.
                    view.removeOnLayoutChangeListener(this)
                    konfettiView
                        .build()
                        .addColors(silver, yellow, grey)
                        .setDirection(0.0, 180.0)
                        .setSpeed(1f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(5000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(Size(7))
                        .setPosition(0f, view.width.toFloat(), -50f, -50f)
                        .streamFor(40, 10000L)
                }
            })
        }
    }
}
