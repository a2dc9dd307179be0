/*
 * Dagger factory for ShowRateUsUseCaseImpl, which needs no dependencies, so one factory object is
 * shared through a lazily loaded holder while get() still builds a new use case on every call.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowRateUsUseCaseImpl_Factory implements Factory<ShowRateUsUseCaseImpl> {
  @Override
  public ShowRateUsUseCaseImpl get() {
    return newInstance();
  }

  public static ShowRateUsUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShowRateUsUseCaseImpl newInstance() {
    return new ShowRateUsUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * Created when create() first touches InstanceHolder, and only once per class loader.
     */
    private static final ShowRateUsUseCaseImpl_Factory INSTANCE = new ShowRateUsUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
