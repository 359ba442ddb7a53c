/*
 * An Epoxy row for the location card. The chained setViewModel and onVisibilityStateChanged calls
 * store a view model and a listener. setDataBindingVariables hands the view model to
 * card_location_permission's binding, and the Epoxy visibility override passes each visibility
 * change on to the listener.
 */
package com.velreria.app.feature.location.permission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.velreria.app.R
import com.velreria.app.databinding.CardLocationPermissionBinding

/**
 * The inline location prompt in a list, bound to its view model.
 */
class LocationPermissionModel : DataBindingEpoxyModel() {
    init {
        // A fixed id: two of these cards in one list would share it, and the card keeps its row as
        // the list is rebuilt.
        id("location permission")
    }

    private var viewModel: LocationPermissionViewModel? = null
    private var visibilityListener: OnModelVisibilityStateChangedListener<LocationPermissionModel, DataBindingHolder>? = null
    lateinit var binding: CardLocationPermissionBinding

    fun setViewModel(viewModel: LocationPermissionViewModel): LocationPermissionModel {
        this.viewModel = viewModel
        return this
    }

    /**
     * Shares its name with the Epoxy override below but only stores the listener; the override
     * does the calling.
     */
    fun onVisibilityStateChanged(listener: OnModelVisibilityStateChangedListener<LocationPermissionModel, DataBindingHolder>): LocationPermissionModel {
        visibilityListener = listener
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.card_location_permission

    override fun buildView(parent: ViewGroup): View =
            CardLocationPermissionBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        this.binding = binding as CardLocationPermissionBinding
        this.binding.setViewModel(viewModel)
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: DataBindingHolder) {
        // With no listener set, visibility changes are dropped.
        visibilityListener?.onVisibilityStateChanged(this, view, visibilityState)
    }
}
