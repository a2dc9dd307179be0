/*
 * Supplies FavoritesRadiosTask to the Dagger graph. get() reads the application Context from
 * contextProvider and passes it to FavoritesRadiosTaskModule.INSTANCE.provideFavoritesRadiosTask.
 * The factory caches nothing, so each get() repeats the provider read and the module call.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.FavoritesRadiosTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FavoritesRadiosTaskModule_ProvideFavoritesRadiosTaskFactory implements Factory<FavoritesRadiosTask> {
    private final Provider<Context> contextProvider;

    public FavoritesRadiosTaskModule_ProvideFavoritesRadiosTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FavoritesRadiosTask get() {
        return provideFavoritesRadiosTask(contextProvider.get());
    }

    public static FavoritesRadiosTaskModule_ProvideFavoritesRadiosTaskFactory create(
            Provider<Context> contextProvider) {
        return new FavoritesRadiosTaskModule_ProvideFavoritesRadiosTaskFactory(contextProvider);
    }

    /**
     * Static, so a caller with a Context in hand can build the task without creating this factory.
     */
    public static FavoritesRadiosTask provideFavoritesRadiosTask(Context context) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(FavoritesRadiosTaskModule.INSTANCE.provideFavoritesRadiosTask(context));
    }
}
