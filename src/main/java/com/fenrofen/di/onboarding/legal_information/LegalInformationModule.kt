/*
 * Wires the legal-texts flow for ViewModels. A LegalInformationRepository is assembled from a
 * terms task, a privacy task, the music request manager and the application context. A
 * LegalInformationUseCase then combines that repository with ApaMetaDataRepository. Both bindings
 * are unscoped, so each injection builds new instances.
 */
package com.fenrofen.di.onboarding.legal_information

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PrivacyTask
import com.alrarix.managers.request.tasks.TermsAndConditionsTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.legal.LegalInformationRepositoryImpl
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository
import com.fenrofen.domain.usecase.onboarding.legal.LegalInformationUseCase
import com.fenrofen.domain.usecase.onboarding.legal.LegalInformationUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object LegalInformationModule {

    /**
     * The arguments go in by position in the same order as the parameter list, so any reordering
     * has to match the constructor. Using the application context keeps the repository independent
     * of any one screen's lifetime.
     */
    @Provides
    fun provideRepository(
        termsAndConditionsTask: TermsAndConditionsTask,
        privacyTask: PrivacyTask,
        requestMusicManager: RequestMusicManager,
        @ApplicationContext context: Context
    ): LegalInformationRepository =
        LegalInformationRepositoryImpl(
            termsAndConditionsTask,
            privacyTask,
            requestMusicManager,
            context
        )


    /**
     * The LegalInformationRepository received here is the one built by the provider above, created
     * fresh for this use case.
     */
    @Provides
    fun provideUseCase(
        legalInformationRepository: LegalInformationRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
    ): LegalInformationUseCase =
        LegalInformationUseCaseImpl(legalInformationRepository, apaMetaDataRepository)
}
