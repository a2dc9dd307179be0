/*
 * Supplies PromoterCodeRepositoryImpl instances whose only dependency is a promoter-code gateway
 * task. get asks the stored provider for the task and passes it through newInstance to the
 * repository constructor, building a new repository on every call.
 */
package com.fenrofen.data.repository.promotercode;

import com.alrarix.managers.request.tasks.PromoterCodeGatewayTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoterCodeRepositoryImpl_Factory implements Factory<PromoterCodeRepositoryImpl> {
  /**
   * Held for the factory's lifetime and queried once per get call.
   */
  private final Provider<PromoterCodeGatewayTask> promoterCodeGatewayTaskProvider;

  public PromoterCodeRepositoryImpl_Factory(
      Provider<PromoterCodeGatewayTask> promoterCodeGatewayTaskProvider) {
    this.promoterCodeGatewayTaskProvider = promoterCodeGatewayTaskProvider;
  }

  @Override
  public PromoterCodeRepositoryImpl get() {
    return newInstance(promoterCodeGatewayTaskProvider.get());
  }

  public static PromoterCodeRepositoryImpl_Factory create(
      Provider<PromoterCodeGatewayTask> promoterCodeGatewayTaskProvider) {
    return new PromoterCodeRepositoryImpl_Factory(promoterCodeGatewayTaskProvider);
  }

  /**
   * Builds the repository directly from an existing task, without a provider.
   */
  public static PromoterCodeRepositoryImpl newInstance(
      PromoterCodeGatewayTask promoterCodeGatewayTask) {
    return new PromoterCodeRepositoryImpl(promoterCodeGatewayTask);
  }
}
