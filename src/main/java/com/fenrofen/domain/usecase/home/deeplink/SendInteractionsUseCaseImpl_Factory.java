/*
 * Supplies SendInteractionsUseCaseImpl instances for Dagger from a single InteractionsManager
 * provider. create only wraps the provider, and get() resolves it and constructs a new use case on
 * every call.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.newrelic.InteractionsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SendInteractionsUseCaseImpl_Factory implements Factory<SendInteractionsUseCaseImpl> {
    private final Provider<InteractionsManager> interactionsManagerProvider;

    public SendInteractionsUseCaseImpl_Factory(
            Provider<InteractionsManager> interactionsManagerProvider) {
        this.interactionsManagerProvider = interactionsManagerProvider;
    }

    @Override
    public SendInteractionsUseCaseImpl get() {
        // The provider is queried again on each get(), so whether successive use cases share one
        // InteractionsManager depends on what the provider returns.
        return newInstance(interactionsManagerProvider.get());
    }

    public static SendInteractionsUseCaseImpl_Factory create(
            Provider<InteractionsManager> interactionsManagerProvider) {
        return new SendInteractionsUseCaseImpl_Factory(interactionsManagerProvider);
    }

    /**
     * Skips the provider, so callers already holding a manager can build the use case directly.
     */
    public static SendInteractionsUseCaseImpl newInstance(
            InteractionsManager interactionsManager) {
        return new SendInteractionsUseCaseImpl(interactionsManager);
    }
}
