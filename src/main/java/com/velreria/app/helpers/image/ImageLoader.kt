package com.velreria.app.helpers.image

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.velreria.app.R
import com.velreria.app.VelreriaApplication

/**
 * Loads the app's pictures into image views through the shared loader: a placeholder shows until
 * the picture arrives, and stays when there is none.
 */
object ImageLoader {

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) = load(view, url, R.drawable.placeholder_image)

    @JvmStatic
    fun loadImage(view: ImageView, uri: Uri?) {
        val loader = VelreriaApplication.imageLoader()
        if (uri == null) {
            loader.cancelRequest(view)
            view.setImageResource(R.drawable.placeholder_image)
        } else {
            loader.load(uri).placeholder(R.drawable.placeholder_image).fit().centerCrop().into(view)
        }
    }

    /**
     * A user's or venue's picture, over the avatar placeholder.
     */
    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?) = load(view, url, R.drawable.placeholder_avatar)

    private fun load(view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        val loader = VelreriaApplication.imageLoader()
        if (url.isNullOrEmpty()) {
            loader.cancelRequest(view)
            view.setImageResource(placeholder)
        } else {
            loader.load(url).placeholder(placeholder).error(placeholder).fit().centerCrop().into(view)
        }
    }
}
