/*
 * Gives Hilt's ViewModel component its PodcastsUseCase binding by wrapping the PodcastsRepository
 * taken from the graph in a PodcastsUseCaseImpl.
 */
package com.fenrofen.di.mymusic.podcast

import com.fenrofen.domain.mymusic.podcasts.PodcastsUseCase
import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository
import com.fenrofen.domain.usecase.mymusic.podcasts.PodcastsUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object PodcastsUseCaseModule {

    /**
     * Because it is ViewModel-scoped, one instance is shared by all consumers within a ViewModel
     * and is dropped along with that ViewModel.
     */
    @ViewModelScoped
    @Provides
    fun providesPodcastsUseCase(repository: PodcastsRepository): PodcastsUseCase {
        return PodcastsUseCaseImpl(repository)
    }
}
