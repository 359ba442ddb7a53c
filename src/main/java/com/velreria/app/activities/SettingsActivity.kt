/*
 * Builds a plain list of settings from the options pairs, each a string resource paired with the
 * action it runs. The list is created in code and added to the layout's content container.
 */
package com.velreria.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.feature.logout.LogoutActivity
import com.velreria.app.feature.settings.ConnectedAppsWebviewActivity

/**
 * The account's settings, opened from the profile menu: the applications connected to the
 * account, and signing out.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Row order here is the order shown, and the click handler indexes this list by position, so
     * each label stays paired with its action.
     */
    private val options by lazy {
        listOf(
                R.string.settings_connected_apps to { startActivity(Intent(this, ConnectedAppsWebviewActivity::class.java)) },
                R.string.settings_log_out to { startActivity(Intent(this, LogoutActivity::class.java)); finish() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.settings)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, options.map { getString(it.first) })
        list.setOnItemClickListener { _, _, position, _ -> options[position].second() }
        findViewById<ViewGroup>(R.id.content).addView(list)
    }
}
