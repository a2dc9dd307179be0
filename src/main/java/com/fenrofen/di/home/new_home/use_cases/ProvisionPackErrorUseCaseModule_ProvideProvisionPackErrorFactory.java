/*
 * Builds a ProvisionPackErrorUseCase from a Context, an ApaMetaDataRepository, a DiskUtility and a
 * Plan, resolving the four providers on every get and forwarding the values to
 * provideProvisionPackError on ProvisionPackErrorUseCaseModule.INSTANCE. The result must be
 * non-null or Preconditions throws. No instance is stored, so each get asks the module again.
 */
package com.fenrofen.di.home.new_home.use_cases;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCase;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Plan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * QualifierMetadata records that one of the four inputs is requested under Hilt's
 * ApplicationContext qualifier, and Context is the only parameter here of a type that qualifier
 * applies to.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProvisionPackErrorUseCaseModule_ProvideProvisionPackErrorFactory implements Factory<ProvisionPackErrorUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  private final Provider<Plan> planProvider;

  public ProvisionPackErrorUseCaseModule_ProvideProvisionPackErrorFactory(
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider, Provider<Plan> planProvider) {
    this.contextProvider = contextProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.diskUtilityProvider = diskUtilityProvider;
    this.planProvider = planProvider;
  }

  @Override
  public ProvisionPackErrorUseCase get() {
    // Arguments are evaluated left to right, so contextProvider is called first and planProvider
    // last; if diskUtilityProvider throws, for example, planProvider is never called and nothing
    // is built.
    return provideProvisionPackError(contextProvider.get(), apaMetaDataRepositoryProvider.get(), diskUtilityProvider.get(), planProvider.get());
  }

  public static ProvisionPackErrorUseCaseModule_ProvideProvisionPackErrorFactory create(
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider, Provider<Plan> planProvider) {
    return new ProvisionPackErrorUseCaseModule_ProvideProvisionPackErrorFactory(contextProvider, apaMetaDataRepositoryProvider, diskUtilityProvider, planProvider);
  }

  // Callers that already hold the four values can use this directly, bypassing the providers. The
  // parameter types are all distinct, so the compiler enforces the argument order.
  public static ProvisionPackErrorUseCase provideProvisionPackError(Context context,
      ApaMetaDataRepository apaMetaDataRepository, DiskUtility diskUtility, Plan plan) {
    return Preconditions.checkNotNullFromProvides(ProvisionPackErrorUseCaseModule.INSTANCE.provideProvisionPackError(context, apaMetaDataRepository, diskUtility, plan));
  }
}
