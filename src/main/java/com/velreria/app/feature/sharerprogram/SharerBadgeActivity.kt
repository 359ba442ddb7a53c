package com.velreria.app.feature.sharerprogram

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.velreria.app.R
import com.velreria.app.activities.base.BaseAppActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Owner
import kotlinx.android.synthetic.main.activity_sharer_badge.*
import nl.dionsegijn.konfetti.f.b_2
import nl.dionsegijn.konfetti.f.c_2

class SharerBadgeActivity : BaseAppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "owner" extra yields null, and the next use dereferences it without a check.
        val owner = intent.getParcelableExtra<Owner>("owner")
        // Must run before any synthetic view reference such as user_avatar, since those look views
        // up in the content view.
        setContentView(R.layout.activity_sharer_badge)
        ImageLoader.load(user_avatar, owner.avatarThumbnailUrl)
        shareBadgTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The beyond icon and text are only shown to the user with id 1
        val global = Global.with(this)
        if(global.currentUser().id!=1){
            ic_beyond.visibility = View.GONE
            text_beyond.visibility = View.GONE
        }
        // Resolved once here and captured by both the immediate and the deferred branch, so the
        // two stay identical.
        val silver = ContextCompat.getColor(this, R.color.confetti_silver)
        val yellow = ContextCompat.getColor(this, R.color.confetti_yellow)
        val grey = ContextCompat.getColor(this, R.color.confetti_grey)
        // Before layout the view's width is 0, so the chain would get a zero width; it runs
        // immediately only when a real width exists.
        if (ViewCompat.isLaidOut(konfettiView) && !konfettiView.isLayoutRequested) {
            konfettiView
                .a()
                .a(silver, yellow, grey)
                .f(0.0, 180.0)
                .i(1f, 5f)
                .g(true)
                .j(5000L)
                .b(b_2.RECT, b_2.CIRCLE)
                .c(c_2(7))
                .h(0f, konfettiView.width.toFloat(), -50f, -50f)
                .m(40, 10000L)
        } else {
            // Otherwise wait for the next layout pass, when view.width is final.
            konfettiView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                            oldBottom: Int) {
                    // Removed first so the chain runs once, not again on every later layout
                    // change.
                    view.removeOnLayoutChangeListener(this)
                    konfettiView
                        .a()
                        .a(silver, yellow, grey)
                        .f(0.0, 180.0)
                        .i(1f, 5f)
                        .g(true)
                        .j(5000L)
                        .b(b_2.RECT, b_2.CIRCLE)
                        .c(c_2(7))
                        .h(0f, view.width.toFloat(), -50f, -50f)
                        .m(40, 10000L)
                }
            })
        }
    }
}
