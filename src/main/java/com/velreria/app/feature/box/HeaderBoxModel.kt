/*
 * Epoxy header row of the box screen. The builder sets box and viewModel, and bind fills the texts
 * and wires taps to BoxViewModel's click handlers. Only box decides equality, so a new view model
 * alone does not rebind.
 */
package com.velreria.app.feature.box

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.helpers.Global
import com.velreria.app.models.Box

/**
 * The head of the box screen: name, description and owner, with share, and edit for the owner.
 */
class HeaderBoxModel : EpoxyModel<View>() {

    private var box: Box? = null
    private var viewModel: BoxViewModel? = null

    fun box(box: Box): HeaderBoxModel = apply { this.box = box }

    fun viewModel(viewModel: BoxViewModel): HeaderBoxModel = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.header_box

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        // The cast relies on super.equals having passed for other.
        return box == (other as HeaderBoxModel).box
    }

    /**
     * Hashes box just as equals compares it, with 0 for no box.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (box?.hashCode() ?: 0)

    override fun bind(view: View) {
        // Without a box nothing is bound.
        val box = box ?: return
        view.findViewById<TextView>(R.id.title).text = box.name
        view.findViewById<TextView>(R.id.description).text = box.description
        view.findViewById<TextView>(R.id.owner).apply {
            text = box.user?.fullName
            // onOwnerClicked ignores the tap when the box has no user.
            setOnClickListener { viewModel?.onOwnerClicked() }
        }
        view.findViewById<View>(R.id.share).setOnClickListener { viewModel?.onShareClicked() }
        view.findViewById<View>(R.id.edit).apply {
            val ownerId = Global.with(view.context).owner?.id
            // Edit shows only when the signed-in owner's id equals the box user's id; a null owner
            // id hides it.
            visibility = if (ownerId != null && ownerId == box.user?.id) View.VISIBLE else View.GONE
            setOnClickListener { viewModel?.onEditClicked() }
        }
    }
}
