package com.velreria.app.feature.profilepage

import com.velreria.app.helpers.image.ImagePicker
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The profile page's graph: the controller of its list, reporting to the page as its navigator.
 */
@Subcomponent(modules = [UserComponent.UserModule::class])
interface UserComponent {

    fun inject(fragment: UserFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: UserFragment): UserComponent
    }

    @Module
    class UserModule {

        @Provides
        fun controller(fragment: UserFragment, imagePicker: ImagePicker) =
                ProfileController(fragment.requireContext(), fragment, imagePicker)
    }
}
