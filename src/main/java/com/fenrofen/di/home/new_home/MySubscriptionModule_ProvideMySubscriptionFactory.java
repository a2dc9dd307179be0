/*
 * Creates a MySubscription by handing the application Context to MySubscriptionModule's INSTANCE.
 * ProgrammaticAdConfigModule_ProvideAddonUseCaseFactory consumes this type. The binding is
 * unscoped, so each get() calls the module.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MySubscriptionModule_ProvideMySubscriptionFactory implements Factory<MySubscription> {
  /**
   * Resolved per get(), which keeps construction of this factory free of Context lookups.
   */
  private final Provider<Context> contextProvider;

  public MySubscriptionModule_ProvideMySubscriptionFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MySubscription get() {
    return provideMySubscription(contextProvider.get());
  }

  public static MySubscriptionModule_ProvideMySubscriptionFactory create(
      Provider<Context> contextProvider) {
    return new MySubscriptionModule_ProvideMySubscriptionFactory(contextProvider);
  }

  /**
   * A null return from the module is turned into an exception rather than returned.
   */
  public static MySubscription provideMySubscription(Context context) {
    return Preconditions.checkNotNullFromProvides(MySubscriptionModule.INSTANCE.provideMySubscription(context));
  }
}
