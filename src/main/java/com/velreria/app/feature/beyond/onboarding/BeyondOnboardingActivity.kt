/*
 * Shows four swipeable onboarding pages built by BeyondOnboardingController. It keeps a page
 * indicator, two background views and a skip button in step with the scroll. The scroll listener
 * compares each (current, new) index pair with the last pair it saw. A new pair resets both
 * backgrounds, and a repeated pair fades backgroundView1 out. Skip, dismiss and back all end the
 * screen with RESULT_OK.
 */
package com.velreria.app.feature.beyond.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.feature.BaseActivity
import com.velreria.beyond.R
import com.rd.PageIndicatorView
import com.yarolegovich.discretescrollview.DiscreteScrollView

class BeyondOnboardingActivity : BaseActivity() {

    /**
     * It is registered in onCreate and removed in onDestroy. It indexes colors, so both indices
     * must lie in 0..3.
     */
    private val scrollListener = object : DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder> {

        override fun onScroll(
            position: Float,
            currentIndex: Int,
            newIndex: Int,
            currentHolder: RecyclerView.ViewHolder?,
            newHolder: RecyclerView.ViewHolder?
        ) {
            val currentColors = arrayOf(currentIndex, newIndex)
            val floatPosition: Float = Math.abs(position)
            // Nothing to animate when the scroll stays on one page.
            if (currentColors[0] == currentColors[1]) return

            // A pair that differs from the last one is the first frame of a new transition.
            // selectedColors starts at -1,-1, so the first scroll always lands here.
            if (selectedColors.contentEquals(currentColors).not()) {
                findViewById<PageIndicatorView>(R.id.indicatorView).setProgress(currentColors[0], 1F)
                findViewById<View>(R.id.backgroundView1).run {
                    setBackgroundResource(colors[currentIndex])
                    alpha = 1F
                }
                findViewById<View>(R.id.backgroundView2).run {
                    setBackgroundResource(colors[newIndex])
                }
            } else {
                findViewById<PageIndicatorView>(R.id.indicatorView).setProgress(currentColors[1], floatPosition)
                findViewById<View>(R.id.backgroundView1).run {
                    setBackgroundResource(colors[currentIndex])
                    // Fades the current page's color out as the scroll proceeds, e.g. position
                    // -0.3 gives alpha 0.7.
                    alpha = 1F - floatPosition
                }
                findViewById<View>(R.id.backgroundView2).run {
                    setBackgroundResource(colors[newIndex])
                }
            }
            // Remembered so later frames of the same transition take the fading branch.
            selectedColors = currentColors

            // Hide the skip button while scrolling near the last page
            if (newIndex == 3 && floatPosition in 0.5F..1F) {
                findViewById<Button>(R.id.skipButton).visibility = View.GONE
            } else if (currentIndex == 3 && floatPosition in 0F..0.5F) {
                // Page 3 is the last of four. Leaving it keeps skip hidden until halfway, e.g.
                // position 0.3 hides it and 0.6 shows it.
                findViewById<Button>(R.id.skipButton).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.skipButton).visibility = View.VISIBLE
            }
        }
    }

    val dismissListener = object : OnboardingDismissListener {
        override fun onDismiss() {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Every page model gets this one view model and, through it, the dismiss listener.
     */
    val viewModel by lazy { OnboardingViewModel(dismissListener) }
    val controller by lazy { BeyondOnboardingController(viewModel) }
    private var selectedColors = arrayOf(-1, -1)
    /**
     * Holds one color per page, indexed by position. Its size must match the indicator count of 4.
     */
    val colors by lazy {
        arrayOf(R.color.beyond_first_card, R.color.beyond_third_card, R.color.beyond_fourth_card, R.color.beyond_second_card)
    }

    /**
     * Back reports RESULT_OK, the same as skip, so the launching screen closes as well.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.beyond_onboarding_activity)
        findViewById<DiscreteScrollView>(R.id.scrollView).run {
            setOffscreenItems(1)
            adapter = controller.adapter
            addScrollListener(scrollListener)
            setItemTransitionTimeMillis(100)
        }
        findViewById<PageIndicatorView>(R.id.indicatorView).run {
            count = 4
            selection = 0
        }

        controller.requestModelBuild()

        // Sets the starting state for page 0 heading to page 1, matching what the listener sets on
        // a first transition.
        findViewById<View>(R.id.backgroundView1).run {
            setBackgroundResource(colors[0])
            alpha = 1F
        }
        findViewById<View>(R.id.backgroundView2).run {
            setBackgroundResource(colors[1])
        }

        findViewById<Button>(R.id.skipButton).run {
            setOnClickListener {
                dismissListener.onDismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<DiscreteScrollView>(R.id.scrollView).removeScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.anim_beyond_no_animation, R.anim.anim_beyond_fade_out)
    }
}
