/*
 * Hilt module that wires the Facebook login repository to the Facebook SDK objects it needs, all
 * scoped to one ViewModel. LoginManager and CallbackManager come from the two providers below. As
 * a result, the repository and any other injector in the same ViewModel see the same instances of
 * both.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByFacebookTask
import com.alrarix.repository.LoginDataRepository
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.fenrofen.data.repository.onboarding.FacebookRepository
import com.fenrofen.data.repository.onboarding.FacebookRepositoryImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object FacebookModule {

    /**
     * Receives the login task, the request manager and stored login data from bindings elsewhere,
     * alongside the two SDK objects provided below.
     */
    @Provides
    @ViewModelScoped
    fun provideFacebookRepository(
        loginTask: LoginByFacebookTask,
        loginManager: LoginManager,
        callbackManager: CallbackManager,
        musicManager: RequestMusicManager,
        loginDataRepository: LoginDataRepository,
    ): FacebookRepository = FacebookRepositoryImpl(loginTask, loginManager, callbackManager, musicManager, loginDataRepository)

    /**
     * getInstance returns the SDK's shared LoginManager, so the scope only caches that reference;
     * it does not create a separate manager per ViewModel.
     */
    @Provides
    @ViewModelScoped
    fun provideFacebookLoginManagerInstance(): LoginManager = LoginManager.getInstance()

    /**
     * Factory.create makes a new CallbackManager on every call. The scope keeps exactly one per
     * ViewModel, so every consumer there registers with the same object.
     */
    @Provides
    @ViewModelScoped
    fun providesFacebookCallBackManager(): CallbackManager = CallbackManager.Factory.create()
}
