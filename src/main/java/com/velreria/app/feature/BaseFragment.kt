package com.velreria.app.feature

import android.content.Context
import androidx.fragment.app.Fragment
import com.velreria.app.VelreriaApplication
import com.velreria.app.dagger2.injectMembers

/**
 * Base of the fragments that never inject themselves: their @Inject fields are filled from the
 * application's graph once they are attached, before onCreate.
 */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        (context.applicationContext as VelreriaApplication).appComponent.injectMembers(this)
        super.onAttach(context)
    }
}
