/*
 * Binds one pending upload's row in an Epoxy list: setDataBindingVariables fills the
 * list_item_upload_bar binding from the FoodPost. equals and hashCode let Epoxy see when the post
 * changed and the row must be bound again.
 */
package com.velreria.app.feature.inbox.following

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemUploadBarBinding
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.FoodPost
import java.io.File

/**
 * A post of the user's on its way to the server: its photo, its title and how far it got.
 */
class FoodPostModel(val context: Context, val post: FoodPost) : DataBindingEpoxyModel() {

    init {
        // The Epoxy id comes from the post's key, so the same post keeps its row across rebuilds
        // of the list.
        id(post.key)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_upload_bar

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ListItemUploadBarBinding
        post.imagePath?.let { ImageLoader.loadImage(binding.image, Uri.fromFile(File(it))) }
        binding.textTitle.text = post.food?.name
        // Any status other than SUCCESSFUL or UPLOADING reads as failed.
        binding.textStatus.setText(when (post.status) {
            FoodPost.SUCCESSFUL -> R.string.upload_done
            FoodPost.UPLOADING -> R.string.upload_sending
            else -> R.string.upload_failed
        })
        binding.progress.progress = post.uploadPercentage
        // The bar shows only while uploading; a finished or failed post hides it and frees its
        // space (GONE).
        binding.progress.visibility = if (post.status == FoodPost.UPLOADING) View.VISIBLE else View.GONE
    }

    override fun equals(other: Any?): Boolean = other is FoodPostModel && super.equals(other) && post == other.post

    override fun hashCode(): Int = 31 * super.hashCode() + post.hashCode()
}
