/*
 * Supplies PushAddTokenTask to the Dagger graph. get() passes the application Context from
 * contextProvider to TokenTaskModule.INSTANCE.providesPushAddTokenTaskByMsisdn. The factory stores
 * only the provider, so every get() calls the module again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.PushAddTokenTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The QualifierMetadata marks the Context input with Hilt's ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TokenTaskModule_ProvidesPushAddTokenTaskByMsisdnFactory implements Factory<PushAddTokenTask> {
    private final Provider<Context> contextProvider;

    public TokenTaskModule_ProvidesPushAddTokenTaskByMsisdnFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PushAddTokenTask get() {
        return providesPushAddTokenTaskByMsisdn(contextProvider.get());
    }

    public static TokenTaskModule_ProvidesPushAddTokenTaskByMsisdnFactory create(
            Provider<Context> contextProvider) {
        return new TokenTaskModule_ProvidesPushAddTokenTaskByMsisdnFactory(contextProvider);
    }

    public static PushAddTokenTask providesPushAddTokenTaskByMsisdn(Context context) {
        // checkNotNullFromProvides rejects a null result from the module with a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(TokenTaskModule.INSTANCE.providesPushAddTokenTaskByMsisdn(context));
    }
}
