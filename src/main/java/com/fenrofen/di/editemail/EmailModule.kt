/*
 * Supplies the profile-edit repository and the e-mail label and evaluator use cases to ViewModels.
 * The repository is built on an EditProfileTask that this same module provides, so Dagger creates
 * the task first and passes it in. The task and the repository are unscoped and are rebuilt for
 * every request. The two use cases are ViewModel-scoped and shared within one ViewModel.
 */
package com.fenrofen.di.editemail

import android.content.Context

import com.alrarix.managers.request.tasks.EditProfileTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.editprofile.EditProfileRepositoryImpl
import com.fenrofen.domain.editprofile.EditProfileRepository
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCaseImpl
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCase
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object EmailModule {

    @Provides
    fun provideEditProfileRepository(editProfileTask: EditProfileTask): EditProfileRepository =
        EditProfileRepositoryImpl(editProfileTask)


    /**
     * The qualifier makes Hilt pass the application Context, which outlives any ViewModel, rather
     * than an Activity Context.
     */
    @Provides
    fun provideEditProfileTask(
        @ApplicationContext context: Context
    ): EditProfileTask =
        EditProfileTask(context)

    @ViewModelScoped
    @Provides
    fun providesEmailLabelsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): EmailLabelUseCase =
        EmailLabelUseCaseImpl(
            apaMetaDataRepository
        )

    /**
     * Takes no dependencies; scoping still gives one shared evaluator per ViewModel.
     */
    @ViewModelScoped
    @Provides
    fun providesEmailEvaluator(): EmailEvaluatorUseCase = EmailEvaluatorUseCaseImpl()

}
