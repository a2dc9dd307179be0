/*
 * Supplies IdentifiedPlaylistTask to the Dagger graph. get() reads the application Context from
 * contextProvider and passes it to
 * IdentifiedPlaylistTaskModule.INSTANCE.provideIdentifiedPlaylistTask. Only the provider is
 * stored, so each get() calls the provider and the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.IdentifiedPlaylistTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class IdentifiedPlaylistTaskModule_ProvideIdentifiedPlaylistTaskFactory implements Factory<IdentifiedPlaylistTask> {
    /**
     * The provider is called lazily in get(), never in the constructor or in create.
     */
    private final Provider<Context> contextProvider;

    public IdentifiedPlaylistTaskModule_ProvideIdentifiedPlaylistTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public IdentifiedPlaylistTask get() {
        return provideIdentifiedPlaylistTask(contextProvider.get());
    }

    public static IdentifiedPlaylistTaskModule_ProvideIdentifiedPlaylistTaskFactory create(
            Provider<Context> contextProvider) {
        return new IdentifiedPlaylistTaskModule_ProvideIdentifiedPlaylistTaskFactory(contextProvider);
    }

    public static IdentifiedPlaylistTask provideIdentifiedPlaylistTask(Context context) {
        // checkNotNullFromProvides guarantees a non-null task by throwing a NullPointerException
        // if the module returns null.
        return Preconditions.checkNotNullFromProvides(IdentifiedPlaylistTaskModule.INSTANCE.provideIdentifiedPlaylistTask(context));
    }
}
