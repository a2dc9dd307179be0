/*
 * Yields a MyQelloSubscription by resolving the application Context and passing it to
 * MySubscriptionModule's INSTANCE, the same module that backs the sibling subscription factories.
 * The binding is unscoped and this class caches nothing, so repeated get() calls each reach the
 * module.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.draralor.imk.model.MyQelloSubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MySubscriptionModule_ProvideMyQelloSubscriptionFactory implements Factory<MyQelloSubscription> {
  /**
   * The Context is fetched from this provider on each get() call, not once at construction.
   */
  private final Provider<Context> contextProvider;

  public MySubscriptionModule_ProvideMyQelloSubscriptionFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyQelloSubscription get() {
    return provideMyQelloSubscription(contextProvider.get());
  }

  public static MySubscriptionModule_ProvideMyQelloSubscriptionFactory create(
      Provider<Context> contextProvider) {
    return new MySubscriptionModule_ProvideMyQelloSubscriptionFactory(contextProvider);
  }

  /**
   * Rejects a null module result through checkNotNullFromProvides, so consumers never receive
   * null.
   */
  public static MyQelloSubscription provideMyQelloSubscription(Context context) {
    return Preconditions.checkNotNullFromProvides(MySubscriptionModule.INSTANCE.provideMyQelloSubscription(context));
  }
}
