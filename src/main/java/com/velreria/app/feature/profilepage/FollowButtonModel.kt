/*
 * An Epoxy row with a fixed id. When tapped, it opens EditBoxActivity with the
 * com.velreria.app.NEW_BOX action.
 */
package com.velreria.app.feature.profilepage

import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.EditBoxActivity

/**
 * Closes the user's own profile: the button that starts a new box.
 */
class FollowButtonModel(val context: Context) : DataBindingEpoxyModel() {

    init {
        // A constant id, so the row keeps the same identity across every model build.
        id("create box")
    }

    override fun getDefaultLayout(): Int = R.layout.widget_profile_create_list

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // The click listener is set again on every bind. startActivity is called on the model's
        // own context.
        binding.root.setOnClickListener {
            context.startActivity(Intent(context, EditBoxActivity::class.java).setAction("com.velreria.app.NEW_BOX"))
        }
    }
}
