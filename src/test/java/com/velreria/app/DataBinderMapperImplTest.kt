/*
 * Checks that a layout of the app package inflates, through DataBindingUtil, into its generated
 * ListItemPromotionBinding.
 */
package com.velreria.app

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.velreria.app.databinding.ListItemPromotionBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    @Test
    fun anAppLayoutGetsItsBinding() {
        // The application context is enough to inflate, so no activity has to be built for this
        // check.
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        assertTrue(DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.list_item_promotion, null, false) is ListItemPromotionBinding)
    }
}
