/*
 * Supplies ProfileOnboardingGetTask to the Dagger graph. get() takes the application Context from
 * contextProvider and hands it to
 * ProfileOnboardingGetTaskModule.INSTANCE.provideProfileOnboardingGetTask. No instance is kept, so
 * each get() runs the module method again.
 */
package com.fenrofen.di.common.task;

import android.content.Context;

import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The recorded ApplicationContext qualifier means this factory receives the application Context,
 * not another Context binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ProfileOnboardingGetTaskModule_ProvideProfileOnboardingGetTaskFactory implements Factory<ProfileOnboardingGetTask> {
    private final Provider<Context> contextProvider;

    public ProfileOnboardingGetTaskModule_ProvideProfileOnboardingGetTaskFactory(
            Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ProfileOnboardingGetTask get() {
        return provideProfileOnboardingGetTask(contextProvider.get());
    }

    public static ProfileOnboardingGetTaskModule_ProvideProfileOnboardingGetTaskFactory create(
            Provider<Context> contextProvider) {
        return new ProfileOnboardingGetTaskModule_ProvideProfileOnboardingGetTaskFactory(contextProvider);
    }

    public static ProfileOnboardingGetTask provideProfileOnboardingGetTask(Context context) {
        // If the module returns null, checkNotNullFromProvides throws a NullPointerException
        // instead of returning it.
        return Preconditions.checkNotNullFromProvides(ProfileOnboardingGetTaskModule.INSTANCE.provideProfileOnboardingGetTask(context));
    }
}
