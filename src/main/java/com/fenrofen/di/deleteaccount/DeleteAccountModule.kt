/*
 * Wires the delete-account flow for ViewModels: a DeleteAccountTask built from the application
 * Context feeds DeleteAccountRepositoryImpl, and the use case combines that repository with
 * logout, metadata, error-dialog label and subscription dependencies. Dagger resolves these
 * providers through the dependency graph, not by declaration order, so the task provider runs
 * first whenever the repository is needed even though it is declared later. Every binding here is
 * unscoped, so each injection builds a new chain.
 */
package com.fenrofen.di.deleteaccount

import android.content.Context
import com.alrarix.managers.request.tasks.DeleteAccountTask
import com.alrarix.repository.LogoutRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.deleteaccount.DeleteAccountRepositoryImpl
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.deleteaccount.DeleteAccountUseCaseImpl
import com.draralor.imk.model.MySubscription
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object DeleteAccountModule {
    @Provides
    fun provideDeleteAccountRepository(
        deleteAccountTask: DeleteAccountTask,
    ): DeleteAccountRepository = DeleteAccountRepositoryImpl(task = deleteAccountTask)

    /**
     * ApaMetaDataRepository, ErrorDialogLabelUseCase and MySubscription come from bindings outside
     * this module; Dagger fails compilation if none is reachable from ViewModelComponent.
     */
    @Provides
    fun provideDeleteAccountUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        deleteAccountRepository: DeleteAccountRepository,
        logoutRepository: LogoutRepository,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        mySubscription: MySubscription
    ): DeleteAccountUseCase = DeleteAccountUseCaseImpl(
        apaMetaDataRepository = apaMetaDataRepository,
        deleteAccountRepository = deleteAccountRepository,
        logoutRepository = logoutRepository,
        errorDialogUseCase = errorDialogUseCase,
        mySubscription = mySubscription
    )

    @Provides
    fun provideDeleteAccountTask(
        @ApplicationContext context: Context
    ): DeleteAccountTask = DeleteAccountTask(context)

    @Provides
    fun provideLogoutRepository(
        @ApplicationContext context: Context
    ): LogoutRepository = LogoutRepository(context)
}
