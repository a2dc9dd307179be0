/*
 * Supplies FavoritesListMusicTask to the Dagger graph. get() passes the application Context from
 * contextProvider to FavoritesListMusicTaskModule.INSTANCE.provideGenreButtonsTask. Because the
 * factory holds only the provider, every get() calls the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.FavoritesListMusicTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ApplicationContext qualifier recorded here means the injected Context is the application
 * one.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FavoritesListMusicTaskModule_ProvideGenreButtonsTaskFactory implements Factory<FavoritesListMusicTask> {
    private final Provider<Context> contextProvider;

    public FavoritesListMusicTaskModule_ProvideGenreButtonsTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FavoritesListMusicTask get() {
        return provideGenreButtonsTask(contextProvider.get());
    }

    public static FavoritesListMusicTaskModule_ProvideGenreButtonsTaskFactory create(
            Provider<Context> contextProvider) {
        return new FavoritesListMusicTaskModule_ProvideGenreButtonsTaskFactory(contextProvider);
    }

    public static FavoritesListMusicTask provideGenreButtonsTask(Context context) {
        // A null result from provideGenreButtonsTask is rejected with a NullPointerException by
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(FavoritesListMusicTaskModule.INSTANCE.provideGenreButtonsTask(context));
    }
}
