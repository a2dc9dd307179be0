/*
 * Supplies PushDeleteTokenTask to the Dagger graph. get() reads the application Context from
 * contextProvider and passes it to TokenTaskModule.INSTANCE.providesPushDeleteTokenTaskModule. No
 * result is cached, so each get() repeats the provider read and the module call.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.PushDeleteTokenTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TokenTaskModule_ProvidesPushDeleteTokenTaskModuleFactory implements Factory<PushDeleteTokenTask> {
    private final Provider<Context> contextProvider;

    public TokenTaskModule_ProvidesPushDeleteTokenTaskModuleFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PushDeleteTokenTask get() {
        return providesPushDeleteTokenTaskModule(contextProvider.get());
    }

    /**
     * create only wraps the provider, and the Context is not read until get() runs.
     */
    public static TokenTaskModule_ProvidesPushDeleteTokenTaskModuleFactory create(
            Provider<Context> contextProvider) {
        return new TokenTaskModule_ProvidesPushDeleteTokenTaskModuleFactory(contextProvider);
    }

    public static PushDeleteTokenTask providesPushDeleteTokenTaskModule(Context context) {
        // A null from providesPushDeleteTokenTaskModule fails here with a NullPointerException
        // from checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(TokenTaskModule.INSTANCE.providesPushDeleteTokenTaskModule(context));
    }
}
