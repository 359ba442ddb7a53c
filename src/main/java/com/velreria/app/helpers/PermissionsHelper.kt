package com.velreria.app.helpers

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.permission.model.Permission
import com.velreria.app.VelreriaApplication
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Asks for runtime permissions from whichever screen is in front: a permission already granted
 * answers at once, otherwise the system dialog is shown and its answer is emitted.
 */
@Singleton
class PermissionsHelper @Inject constructor(private val application: Application) {

    fun isGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED

    fun requestStoragePermission(): Single<Boolean> = request(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * True once granted. With no screen in front to ask from, it answers with the current state.
     */
    fun request(permission: String): Single<Boolean> = Single.defer {
        val activity = (application as VelreriaApplication).foregroundActivity
        if (isGranted(permission) || activity == null) {
            Single.just(isGranted(permission))
        } else {
            val fragment = PermissionFragment()
            activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitNow()
            fragment.request(permission).map { it.granted }
        }
    }

    /**
     * A fragment without a view that receives the answer to its request and then removes itself.
     */
    class PermissionFragment : Fragment() {
        private val result = SingleSubject.create<Permission>()
        private var requested = ""

        fun request(permission: String): Single<Permission> {
            requested = permission
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(permission), REQUEST_CODE)
            return result
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            result.onSuccess(Permission(permissions.firstOrNull() ?: requested, grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED))
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            const val TAG = "permissions"
            const val REQUEST_CODE = 4242
        }
    }
}
