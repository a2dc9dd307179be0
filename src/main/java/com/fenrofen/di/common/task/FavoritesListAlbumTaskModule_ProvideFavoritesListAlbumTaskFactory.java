/*
 * Supplies FavoritesListAlbumTask to the Dagger graph. get() passes the Context from
 * contextProvider to FavoritesListAlbumTaskModule.INSTANCE.provideFavoritesListAlbumTask. Since
 * the factory stores no result, each get() reads the provider and calls the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The QualifierMetadata names Hilt's ApplicationContext qualifier, so the Context supplied here is
 * the application Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FavoritesListAlbumTaskModule_ProvideFavoritesListAlbumTaskFactory implements Factory<FavoritesListAlbumTask> {
    private final Provider<Context> contextProvider;

    public FavoritesListAlbumTaskModule_ProvideFavoritesListAlbumTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FavoritesListAlbumTask get() {
        return provideFavoritesListAlbumTask(contextProvider.get());
    }

    public static FavoritesListAlbumTaskModule_ProvideFavoritesListAlbumTaskFactory create(
            Provider<Context> contextProvider) {
        return new FavoritesListAlbumTaskModule_ProvideFavoritesListAlbumTaskFactory(contextProvider);
    }

    public static FavoritesListAlbumTask provideFavoritesListAlbumTask(Context context) {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException at
        // this point.
        return Preconditions.checkNotNullFromProvides(FavoritesListAlbumTaskModule.INSTANCE.provideFavoritesListAlbumTask(context));
    }
}
