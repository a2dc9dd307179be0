/*
 * Wraps a PromoterCodeGatewayTask into a PromoterCodeRepository through PromoterCodeModule's
 * INSTANCE. Its input is the type that PromoterCodeModule_ProvidePromoterCodeTaskFactory produces,
 * and its output is the type the promoter code use case factory consumes.
 */
package com.fenrofen.di.promotercode;

import com.alrarix.managers.request.tasks.PromoterCodeGatewayTask;
import com.fenrofen.domain.promotercode.PromoterCodeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoterCodeModule_ProvidePromoterCodeRepositoryFactory implements Factory<PromoterCodeRepository> {
  private final Provider<PromoterCodeGatewayTask> taskProvider;

  public PromoterCodeModule_ProvidePromoterCodeRepositoryFactory(
      Provider<PromoterCodeGatewayTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  @Override
  public PromoterCodeRepository get() {
    // The task is resolved only here, so it is not built when the factory is constructed.
    return providePromoterCodeRepository(taskProvider.get());
  }

  public static PromoterCodeModule_ProvidePromoterCodeRepositoryFactory create(
      Provider<PromoterCodeGatewayTask> taskProvider) {
    return new PromoterCodeModule_ProvidePromoterCodeRepositoryFactory(taskProvider);
  }

  public static PromoterCodeRepository providePromoterCodeRepository(PromoterCodeGatewayTask task) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PromoterCodeModule.INSTANCE.providePromoterCodeRepository(task));
  }
}
