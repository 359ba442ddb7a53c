/*
 * Builds the Epoxy model list for a profile screen from mutable state: a header when a user is
 * set, one model per box, a follow button, and a loading row. Callers set user, boxList and
 * loading, then request a rebuild, and loadingModel must be assigned before buildModels runs or
 * the lateinit read throws.
 */
package com.velreria.app.feature.profilepage

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.LoadingModel
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.models.Box
import com.velreria.app.models.User

class ProfileController(
    val context: Context,
    val navigator: Navigator,
    val imagePicker: ImagePicker
) : EpoxyController() {

    var user: User? = null

    var boxList: List<Box> = emptyList()
    var loading = false

    override fun buildModels() {
        val u = user

        u?.let {
            ProfileHeaderModel(context, navigator, u, imagePicker).addTo(this@ProfileController)
        }

        for (box in boxList) {
            BoxModel(context, box).addTo(this@ProfileController)
        }

        user?.let {
            // The button is shown only on the viewer's own profile and is hidden while loading.
            FollowButtonModel(context)
                .addIf(Global.with(context).isCurrentUser(it.id) && !loading, this@ProfileController)
        }

        loadingModel.addIf(loading, this@ProfileController)
    }

    lateinit var loadingModel: LoadingModel

}
