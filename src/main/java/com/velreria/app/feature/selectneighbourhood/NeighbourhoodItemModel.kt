/*
 * Binds one neighbourhood into a data-binding Epoxy row with a checkbox. Binding reads the
 * indicator, scope provider and view model, so their setters must run before the row binds. On
 * bind, the box is set from the selected list. A user's tick goes to
 * NeighbourhoodViewModel.toggleNeighbourhood. Values from the shared indicator subject flip the
 * box and fire that same listener, so a bulk change reaches the view model row by row.
 */
package com.velreria.app.feature.selectneighbourhood

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.databinding.ItemSelectNeighbourhoodBinding
import com.velreria.app.models.Neighbourhood
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * One neighbourhood row of the picker: ticked while the neighbourhood is in [selected]; a tap
 * hands the new state to the view model, and the select indicator sets every row at once.
 */
class NeighbourhoodItemModel(val neighbourhood: Neighbourhood, val selected: List<Neighbourhood>) : DataBindingEpoxyModel() {

    /**
     * Its values are nullable, and a null value leaves every row as it is.
     */
    private var indicator: PublishSubject<Boolean?>? = null
    /**
     * UNBOUND means the subscription never ends on its own; only unbind or a rebind disposes it.
     */
    private var scopeProvider: ScopeProvider = ScopeProvider.UNBOUND
    private var viewModel: NeighbourhoodViewModel? = null
    private var indicatorDisposable: Disposable? = null

    init {
        // The row id is the neighbourhood id, so Epoxy matches rows across rebuilds by
        // neighbourhood.
        id(neighbourhood.id.toLong())
    }

    fun selectIndicatorSubject(subject: PublishSubject<Boolean?>) = apply { indicator = subject }

    fun lifecycleScopeProvider(provider: ScopeProvider) = apply { scopeProvider = provider }

    fun viewModel(viewModel: NeighbourhoodViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.item_select_neighbourhood

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, neighbourhood)
        binding.setVariable(BR.viewModel, viewModel)
        val checkBox = (binding as ItemSelectNeighbourhoodBinding).checkbox
        // The recycled checkbox may still carry the previous row's listener. Removing it first
        // keeps the restored state from being reported as a tap.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selected.contains(neighbourhood)
        checkBox.setOnCheckedChangeListener { _, checked -> viewModel?.toggleNeighbourhood(neighbourhood, checked) }
        // Drops the previous subscription, so a rebound row listens to the subject only once.
        indicatorDisposable?.dispose()
        indicatorDisposable = indicator
                ?.`as`(AutoDispose.autoDisposable<Boolean?>(scopeProvider))
                ?.subscribe { checked -> if (checked != null && checkBox.isChecked != checked) checkBox.isChecked = checked }
    }

    override fun unbind(holder: DataBindingHolder) {
        indicatorDisposable?.dispose()
        super.unbind(holder)
    }

    /**
     * Equality adds the neighbourhood to Epoxy's base comparison.
     */
    override fun equals(other: Any?): Boolean =
            other is NeighbourhoodItemModel && super.equals(other) && neighbourhood == other.neighbourhood

    override fun hashCode(): Int = 31 * super.hashCode() + neighbourhood.hashCode()
}
