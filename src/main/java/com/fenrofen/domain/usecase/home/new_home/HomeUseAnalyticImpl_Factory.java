/*
 * Supplies HomeUseAnalyticImpl instances for Dagger from two providers: the engagement analytics
 * use case and the MySubscription model. The factory keeps only the providers. get() resolves both
 * in order and hands them to newInstance, which calls the constructor, so each get() yields a new
 * object.
 */
package com.fenrofen.domain.usecase.home.new_home;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeUseAnalyticImpl_Factory implements Factory<HomeUseAnalyticImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  /**
   * HomeUseCaseImpl is also built with a MySubscription, but its factory holds its own provider of
   * that type.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public HomeUseAnalyticImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public HomeUseAnalyticImpl get() {
    // The engagement use case is resolved before the subscription because arguments are evaluated
    // left to right, and a throw from the first provider means the second is never asked.
    return newInstance(firebaseEngagementUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  public static HomeUseAnalyticImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new HomeUseAnalyticImpl_Factory(firebaseEngagementUseCaseProvider, mySubscriptionProvider);
  }

  public static HomeUseAnalyticImpl newInstance(FirebaseEngagementUseCase firebaseEngagementUseCase,
      MySubscription mySubscription) {
    return new HomeUseAnalyticImpl(firebaseEngagementUseCase, mySubscription);
  }
}
