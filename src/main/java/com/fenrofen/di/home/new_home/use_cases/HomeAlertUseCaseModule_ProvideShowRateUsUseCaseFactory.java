/*
 * Supplies a ShowRateUsUseCase that needs no dependencies. A single shared factory instance is
 * reached through create(), and every get() asks the module afresh.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.domain.usecase.home.new_home.alert.ShowRateUsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowRateUsUseCaseFactory implements Factory<ShowRateUsUseCase> {
  @Override
  public ShowRateUsUseCase get() {
    // Takes no inputs, so there is nothing to resolve before delegating to the static provide
    // method.
    return provideShowRateUsUseCase();
  }

  public static HomeAlertUseCaseModule_ProvideShowRateUsUseCaseFactory create() {
    // Hands back the one instance kept in InstanceHolder rather than allocating a new factory on
    // each call.
    return InstanceHolder.INSTANCE;
  }

  public static ShowRateUsUseCase provideShowRateUsUseCase() {
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowRateUsUseCase());
  }

  /**
   * The holder class is initialised on first use of INSTANCE, and the JVM runs that initialisation
   * once, so all create() calls share the same factory.
   */
  public static final class InstanceHolder {
    private static final HomeAlertUseCaseModule_ProvideShowRateUsUseCaseFactory INSTANCE = new HomeAlertUseCaseModule_ProvideShowRateUsUseCaseFactory();

    private InstanceHolder() {}
  }
}
