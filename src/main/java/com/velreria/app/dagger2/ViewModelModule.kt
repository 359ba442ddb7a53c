/*
 * Lets screens get view models through ViewModelProvider with their dependencies injected. Each
 * @Binds @IntoMap method adds a Provider to a map keyed by view model class. ViewModelFactory
 * looks up the requested class in that map and asks its Provider for an instance.
 */
package com.velreria.app.dagger2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velreria.app.feature.onboarding.login.LoginViewModel
import com.velreria.app.feature.onboarding.signup.SignupViewModel
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/**
 * Makes the view models the screens ask ViewModelProvider for, each from the graph.
 */
class ViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * Asking for a class with no binding below throws IllegalArgumentException. The unchecked cast
     * relies on each key naming the same class as the view model bound under it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            (creators[modelClass] ?: throw IllegalArgumentException("No view model $modelClass")).get() as T
}

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun factory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun loginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignupViewModel::class)
    abstract fun signupViewModel(viewModel: SignupViewModel): ViewModel
}
