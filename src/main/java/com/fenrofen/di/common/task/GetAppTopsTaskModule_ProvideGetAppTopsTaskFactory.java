/*
 * Supplies GetAppTopsTask to the Dagger graph. get() hands the application Context from
 * contextProvider to GetAppTopsTaskModule.INSTANCE.provideGetAppTopsTask. Since no result is
 * stored, each get() calls the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.GetAppTopsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The QualifierMetadata ties the Context input to Hilt's ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class GetAppTopsTaskModule_ProvideGetAppTopsTaskFactory implements Factory<GetAppTopsTask> {
    private final Provider<Context> contextProvider;

    public GetAppTopsTaskModule_ProvideGetAppTopsTaskFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public GetAppTopsTask get() {
        return provideGetAppTopsTask(contextProvider.get());
    }

    public static GetAppTopsTaskModule_ProvideGetAppTopsTaskFactory create(
            Provider<Context> contextProvider) {
        return new GetAppTopsTaskModule_ProvideGetAppTopsTaskFactory(contextProvider);
    }

    public static GetAppTopsTask provideGetAppTopsTask(Context context) {
        // A null from the module is turned into a NullPointerException here by
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(GetAppTopsTaskModule.INSTANCE.provideGetAppTopsTask(context));
    }
}
