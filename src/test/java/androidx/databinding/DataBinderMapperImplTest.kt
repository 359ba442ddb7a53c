/*
 * Checks that DataBindingUtil maps layouts to their binding classes under Robolectric. An
 * activity's content view and an inflated header each get their own binding type, and the
 * activity's binding is found again from its root. A layout from the app package's R gets null.
 */
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import com.velreria.beyond.R
import com.velreria.beyond.databinding.ActivityFeedbackBinding
import com.velreria.beyond.databinding.FeedbackHeaderBinding
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    @Test
    fun dataBindingUtilGivesEachLayoutItsBinding() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = DataBindingUtil.setContentView<ViewDataBinding>(activity, R.layout.activity_feedback)
        assertTrue(screen is ActivityFeedbackBinding)
        // The same instance, not a new one: the binding tagged its root when it was built, and
        // getBinding reads that tag.
        assertSame(screen, DataBindingUtil.getBinding<ViewDataBinding>(screen.root))
        val inflater = LayoutInflater.from(activity)
        assertTrue(DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.feedback_header, null, false) is FeedbackHeaderBinding)
        // A layout that no mapper holds has no binding.
        assertNull(DataBindingUtil.inflate<ViewDataBinding>(inflater, com.velreria.app.R.layout.item_widget, null, false))
    }
}
