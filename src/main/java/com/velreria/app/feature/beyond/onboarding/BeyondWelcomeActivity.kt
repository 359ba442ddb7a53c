/*
 * Shows a welcome screen whose next button opens BeyondOnboardingActivity for a result. Once that
 * screen returns RESULT_OK, this screen closes itself with the close animation.
 */
package com.velreria.app.feature.beyond.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.velreria.app.feature.BaseActivity
import com.velreria.beyond.R

class BeyondWelcomeActivity : BaseActivity() {

    companion object {
        /**
         * Lets onActivityResult tell the onboarding result apart from other results.
         */
        const val ONBOARDING_REQUEST_CODE = 111
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Onboarding returns RESULT_OK on skip, dismiss and back alike, so this screen closes
        // whenever onboarding ends.
        if (resultCode == Activity.RESULT_OK && requestCode == ONBOARDING_REQUEST_CODE) {
            finish()
            overridePendingTransition(R.anim.anim_beyond_close_enter, R.anim.anim_beyond_close_exit)
        }
    }

    /**
     * Plays the same close animation as the onboarding-result path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_beyond_close_enter, R.anim.anim_beyond_close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.beyond_welcome_activity)
        findViewById<Button>(R.id.nextButton).run {
            setOnClickListener {
                this@BeyondWelcomeActivity.startActivityForResult(
                    Intent(
                        this@BeyondWelcomeActivity,
                        BeyondOnboardingActivity::class.java
                    ), ONBOARDING_REQUEST_CODE
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes forward, including on return from onboarding.
        overridePendingTransition(R.anim.anim_beyond_fade_in, R.anim.anim_beyond_open_exit)
    }
}
