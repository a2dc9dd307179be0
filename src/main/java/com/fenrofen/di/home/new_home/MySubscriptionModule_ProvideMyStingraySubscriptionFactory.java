/*
 * Produces a MyStingraySubscription through MySubscriptionModule's INSTANCE, feeding it the
 * Context that is qualified as the application context. No scope is recorded, so nothing is
 * retained here, and every get() asks the provider for the Context and calls the module again.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.draralor.imk.model.MyStingraySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MySubscriptionModule_ProvideMyStingraySubscriptionFactory implements Factory<MyStingraySubscription> {
  /**
   * Kept as a Provider so resolving the Context waits until a subscription is actually requested.
   */
  private final Provider<Context> contextProvider;

  public MySubscriptionModule_ProvideMyStingraySubscriptionFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyStingraySubscription get() {
    return provideMyStingraySubscription(contextProvider.get());
  }

  public static MySubscriptionModule_ProvideMyStingraySubscriptionFactory create(
      Provider<Context> contextProvider) {
    return new MySubscriptionModule_ProvideMyStingraySubscriptionFactory(contextProvider);
  }

  /**
   * Static route that skips the provider; a null from the module makes checkNotNullFromProvides
   * throw.
   */
  public static MyStingraySubscription provideMyStingraySubscription(Context context) {
    return Preconditions.checkNotNullFromProvides(MySubscriptionModule.INSTANCE.provideMyStingraySubscription(context));
  }
}
