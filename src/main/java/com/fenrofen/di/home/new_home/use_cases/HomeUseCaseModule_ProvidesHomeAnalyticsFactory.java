/*
 * Supplies a HomeUseAnalytic by resolving a FirebaseEngagementUseCase and a MySubscription from
 * their providers and handing both to providesHomeAnalytics on HomeUseCaseModule.INSTANCE, then
 * rejecting a null result.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.home.new_home.HomeUseAnalytic;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeUseCaseModule_ProvidesHomeAnalyticsFactory implements Factory<HomeUseAnalytic> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public HomeUseCaseModule_ProvidesHomeAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public HomeUseAnalytic get() {
    // firebaseEngagementUseCaseProvider is asked first, and if it throws, mySubscriptionProvider
    // is never called. Nothing is cached, so each get runs the module method again.
    return providesHomeAnalytics(firebaseEngagementUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  public static HomeUseCaseModule_ProvidesHomeAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new HomeUseCaseModule_ProvidesHomeAnalyticsFactory(firebaseEngagementUseCaseProvider, mySubscriptionProvider);
  }

  // Lets callers that already hold both instances skip the providers. The two parameters have
  // different types, so swapping them cannot compile, and only the module's return value is
  // null-checked.
  public static HomeUseAnalytic providesHomeAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase, MySubscription mySubscription) {
    return Preconditions.checkNotNullFromProvides(HomeUseCaseModule.INSTANCE.providesHomeAnalytics(firebaseEngagementUseCase, mySubscription));
  }
}
