/*
 * Supplies UserDataUseCase to ViewModels by passing six graph-provided dependencies to
 * UserDataUseCaseImpl, among them a User object, two repositories and two other use cases. Hilt
 * resolves each parameter from bindings installed in ViewModelComponent or an ancestor component.
 * If any of them is unbound, the build fails rather than the app at runtime.
 */
package com.fenrofen.di.demographics.common

import com.alrarix.repository.interfaces.UserRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.editprofile.EditProfileRepository
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCaseImpl
import com.draralor.imk.model.User

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object UserDataModule {

    @ViewModelScoped
    @Provides
    fun provideUseCase(
        user: User,
        repository: UserRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        editProfileRepositoryImpl: EditProfileRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase
    ): UserDataUseCase {
        // Unlike the dialog modules, these arguments are passed by position, so this call must
        // follow the constructor's parameter order exactly.
        return UserDataUseCaseImpl(
            user,
            repository,
            apaMetaDataRepository,
            editProfileRepositoryImpl,
            firebaseEngagementUseCase,
            navigationOnBoardingUseCase
        )
    }
}
