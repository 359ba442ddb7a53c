package com.velreria.app.feature

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velreria.app.VelreriaApplication
import com.velreria.app.dagger2.injectMembers

/**
 * Base of the screens that never inject themselves: their @Inject fields are filled from the
 * application's graph here, before anything in their onCreate runs after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as VelreriaApplication).appComponent.injectMembers(this)
        super.onCreate(savedInstanceState)
    }
}
