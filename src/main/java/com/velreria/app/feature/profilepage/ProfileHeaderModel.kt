/*
 * Binds one user's details into the widget_profile_header layout and wires its taps. isOwner, read
 * from Global on each access, decides which controls are shown and whether the avatar reacts to
 * taps. A picked image is sent to UploadImageService by its file path, and the navigator then
 * refreshes. Equality needs the same User instance, so Epoxy binds again only when a new User
 * object arrives.
 */
package com.velreria.app.feature.profilepage

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.WidgetProfileHeaderBinding
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.edituser.EditUserActivity
import com.velreria.app.feature.venue.timeline.UserTimelineActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.models.User
import com.velreria.app.services.UploadImageService
import io.reactivex.observers.DisposableMaybeObserver
import timber.log.Timber

/**
 * The head of a profile: avatar, name, bio and counts. On the user's own profile the avatar can
 * be changed and the profile edited; on another's there is a follow button. The post count opens
 * the user's posts.
 */
class ProfileHeaderModel(
        val context: Context,
        val navigator: Navigator,
        val user: User,
        val imagePicker: ImagePicker
) : DataBindingEpoxyModel() {

    init {
        // Keyed by the user id, so each user's header keeps a stable id across rebuilds.
        id("profile header", user.id)
    }

    /**
     * A getter, so the check runs against Global on each read rather than once at construction.
     */
    private val isOwner: Boolean
        get() = Global.with(context).isCurrentUser(user.id)

    override fun getDefaultLayout(): Int = R.layout.widget_profile_header

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as WidgetProfileHeaderBinding
        ImageLoader.loadAvatar(binding.avatar, user.avatarUrl)
        binding.textName.text = user.fullName
        // A null username leaves the field empty instead of showing "@null".
        binding.textUsername.text = user.username?.let { "@$it" }
        binding.textBio.text = user.bio
        // The profile_counts string is filled with the followers count first, then the followings
        // count.
        binding.textCounts.text = context.getString(R.string.profile_counts, user.followersCount, user.followingsCount)
        // foodsCount both chooses the plural form and fills it. In English, 1 gives the singular
        // and 12 the plural.
        binding.textPosts.text = context.resources.getQuantityString(R.plurals.count_reviews, user.foodsCount, user.foodsCount)
        binding.textPosts.setOnClickListener {
            context.startActivity(Intent(context, UserTimelineActivity::class.java).putExtra("user", user))
        }
        // The edit button and the follow button are set to opposite visibility, so exactly one of
        // them is shown.
        binding.buttonEdit.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.buttonEdit.setOnClickListener { context.startActivity(Intent(context, EditUserActivity::class.java)) }
        binding.buttonFollow.visibility = if (isOwner) View.GONE else View.VISIBLE
        // bindUser runs only on another user's header, with the string "profile".
        if (!isOwner) binding.buttonFollow.bindUser(user, "profile")
        // On another user's header the listener is set to null, which clears any listener the view
        // still carries.
        binding.avatar.setOnClickListener(if (isOwner) View.OnClickListener { changeAvatar() } else null)
    }

    private fun changeAvatar() {
        // The picker's Maybe ends in one of three ways: onSuccess with an image, onComplete with
        // nothing picked (ignored), or onError (logged only).
        imagePicker.pickImage().subscribeWith(object : DisposableMaybeObserver<CroppedImage>() {
            override fun onSuccess(image: CroppedImage) {
                // Only the cropped output's path, as a string under "image_path", goes into the
                // intent.
                context.startService(Intent(context, UploadImageService::class.java)
                        .setAction(UploadImageService.UPLOAD_AVATAR)
                        .putExtra("image_path", image.output.toString()))
                // Refresh is called as soon as the service is started, not when the upload
                // finishes.
                navigator.refresh()
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * This compares identity, not equals, so two User objects with the same fields still count as
     * different.
     */
    override fun equals(other: Any?): Boolean = other is ProfileHeaderModel && super.equals(other) && user === other.user

    /**
     * Uses the identity hash to match the identity comparison in equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(user)
}
