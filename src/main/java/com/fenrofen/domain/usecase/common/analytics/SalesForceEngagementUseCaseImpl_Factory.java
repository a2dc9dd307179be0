/*
 * Produces SalesForceEngagementUseCaseImpl objects, which need no dependencies. Because of that, a
 * single stateless factory is kept in a holder class and handed out by create().
 */
package com.fenrofen.domain.usecase.common.analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalesForceEngagementUseCaseImpl_Factory implements Factory<SalesForceEngagementUseCaseImpl> {
  @Override
  public SalesForceEngagementUseCaseImpl get() {
    // Only the factory is shared; each call still constructs a new
    // SalesForceEngagementUseCaseImpl.
    return newInstance();
  }

  public static SalesForceEngagementUseCaseImpl_Factory create() {
    // Returns the same factory on every call. The JVM initialises InstanceHolder on first access,
    // and Java class initialisation is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static SalesForceEngagementUseCaseImpl newInstance() {
    return new SalesForceEngagementUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final SalesForceEngagementUseCaseImpl_Factory INSTANCE = new SalesForceEngagementUseCaseImpl_Factory();

    /**
     * The private constructor keeps the holder from being instantiated; it exists only to hold
     * INSTANCE.
     */
    private InstanceHolder() {}
  }
}
