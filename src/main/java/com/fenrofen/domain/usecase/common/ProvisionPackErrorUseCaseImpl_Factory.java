/*
 * Builds ProvisionPackErrorUseCaseImpl objects that need four collaborators: an Android Context,
 * the metadata repository, a DiskUtility and a Plan. The factory keeps one provider for each.
 * get() resolves all four in a fixed order and passes them to newInstance, which calls the
 * constructor. create and the public constructor both produce the factory from the same four
 * providers.
 */
package com.fenrofen.domain.usecase.common;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Plan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvisionPackErrorUseCaseImpl_Factory implements Factory<ProvisionPackErrorUseCaseImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  private final Provider<Plan> planProvider;

  public ProvisionPackErrorUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider, Provider<Plan> planProvider) {
    this.contextProvider = contextProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.diskUtilityProvider = diskUtilityProvider;
    this.planProvider = planProvider;
  }

  @Override
  public ProvisionPackErrorUseCaseImpl get() {
    // Providers are resolved in the order context, repository, disk utility, plan. The Plan is
    // fetched per call, so each use case captures the plan the provider returns when it is built.
    return newInstance(contextProvider.get(), apaMetaDataRepositoryProvider.get(), diskUtilityProvider.get(), planProvider.get());
  }

  public static ProvisionPackErrorUseCaseImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider, Provider<Plan> planProvider) {
    return new ProvisionPackErrorUseCaseImpl_Factory(contextProvider, apaMetaDataRepositoryProvider, diskUtilityProvider, planProvider);
  }

  /**
   * The four parameters must keep the constructor's order. The repository and disk utility share
   * no type, so a swap between them would not compile, but the factory fields, create and get()
   * still have to be updated together.
   */
  public static ProvisionPackErrorUseCaseImpl newInstance(Context context,
      ApaMetaDataRepository apaMetaDataRepository, DiskUtility diskUtility, Plan plan) {
    return new ProvisionPackErrorUseCaseImpl(context, apaMetaDataRepository, diskUtility, plan);
  }
}
