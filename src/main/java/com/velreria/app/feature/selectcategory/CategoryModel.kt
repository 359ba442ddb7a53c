/*
 * Binds one category into a data-binding Epoxy row with a checkbox. Binding reads the indicator,
 * scope provider and view model, so their setters must run before the row binds. On bind, the box
 * is set from selectedCategories. A user's tick goes to SelectCategoryViewModel.toggleCategory,
 * and values from the shared indicator subject flip the box. When the subject flips the box, the
 * same listener fires, so a bulk change also reaches the view model row by row.
 */
package com.velreria.app.feature.selectcategory

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.databinding.ItemSelectCategoryBinding
import com.velreria.app.models.Category
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject

/**
 * One category row of the picker: ticked while the category is in [selectedCategories]; a tap
 * hands the new state to the view model, and the select indicator sets every row at once.
 */
class CategoryModel(val category: Category, val selectedCategories: List<Category>) : DataBindingEpoxyModel() {

    private var indicator: Subject<Boolean>? = null
    /**
     * UNBOUND means the subscription never ends on its own; only unbind or a rebind disposes it.
     */
    private var scopeProvider: ScopeProvider = ScopeProvider.UNBOUND
    private var viewModel: SelectCategoryViewModel? = null
    /**
     * Holds the live indicator subscription, so a rebind or unbind can drop it.
     */
    private var indicatorDisposable: Disposable? = null

    init {
        // The row id is the category id, so Epoxy matches rows across rebuilds by category.
        id(category.id.toLong())
    }

    fun selectIndicatorSubject(subject: Subject<Boolean>) = apply { indicator = subject }

    fun lifecycleScopeProvider(provider: ScopeProvider) = apply { scopeProvider = provider }

    fun viewModel(viewModel: SelectCategoryViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.item_select_category

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, category)
        binding.setVariable(BR.viewModel, viewModel)
        val checkBox = (binding as ItemSelectCategoryBinding).checkbox
        // The recycled checkbox may still carry the previous row's listener. Removing it first
        // keeps the next line from reporting a tap that never happened.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selectedCategories.contains(category)
        checkBox.setOnCheckedChangeListener { _, checked -> viewModel?.toggleCategory(category, checked) }
        // Drops the previous subscription, so a rebound row never listens to the subject twice.
        indicatorDisposable?.dispose()
        indicatorDisposable = indicator
                ?.`as`(AutoDispose.autoDisposable<Boolean>(scopeProvider))
                ?.subscribe { checked -> if (checkBox.isChecked != checked) checkBox.isChecked = checked }
    }

    override fun unbind(holder: DataBindingHolder) {
        indicatorDisposable?.dispose()
        super.unbind(holder)
    }

    /**
     * Equality adds the category to Epoxy's base comparison.
     */
    override fun equals(other: Any?): Boolean = other is CategoryModel && super.equals(other) && category == other.category

    override fun hashCode(): Int = 31 * super.hashCode() + category.hashCode()
}
