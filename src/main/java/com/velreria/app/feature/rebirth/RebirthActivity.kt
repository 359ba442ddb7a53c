/*
 * Restarts the whole app process through ProcessPhoenix, using an intent for MainActivity as the
 * new entry point, then finishes this activity at once.
 */
package com.velreria.app.feature.rebirth

import android.os.Bundle
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.feature.applaunch.MainActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import org.jetbrains.anko.intentFor

class RebirthActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    ProcessPhoenix.triggerRebirth(
        this,
        intentFor<MainActivity>())

    finish()
  }
}
