/*
 * Supplies FavoritesListArtistTask to the Dagger graph. get() takes the application Context from
 * contextProvider and hands it to
 * FavoritesListArtistTaskModule.INSTANCE.provideFavoritesListArtistTask. No instance is kept
 * between calls, so each get() goes through the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.FavoritesListArtistTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FavoritesListArtistTaskModule_ProvideFavoritesListArtistTaskFactory implements Factory<FavoritesListArtistTask> {
    /**
     * The Context is read only when get() runs; construction never touches the provider.
     */
    private final Provider<Context> contextProvider;

    public FavoritesListArtistTaskModule_ProvideFavoritesListArtistTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FavoritesListArtistTask get() {
        return provideFavoritesListArtistTask(contextProvider.get());
    }

    public static FavoritesListArtistTaskModule_ProvideFavoritesListArtistTaskFactory create(
            Provider<Context> contextProvider) {
        return new FavoritesListArtistTaskModule_ProvideFavoritesListArtistTaskFactory(contextProvider);
    }

    public static FavoritesListArtistTask provideFavoritesListArtistTask(Context context) {
        // If the module method returns null, checkNotNullFromProvides throws a
        // NullPointerException rather than passing null on.
        return Preconditions.checkNotNullFromProvides(FavoritesListArtistTaskModule.INSTANCE.provideFavoritesListArtistTask(context));
    }
}
