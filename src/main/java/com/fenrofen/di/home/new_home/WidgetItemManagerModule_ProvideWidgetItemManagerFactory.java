/*
 * Builds a WidgetItemManager from the application Context by calling
 * WidgetItemManagerModule.INSTANCE.provideWidgetItemManager. It does this either through get(),
 * which first asks the stored provider for the Context, or directly through the static method.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.managers.WidgetItemManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetItemManagerModule_ProvideWidgetItemManagerFactory implements Factory<WidgetItemManager> {
  // Stored unresolved; the Context is fetched only inside get(), so constructing the factory
  // touches no Context.
  private final Provider<Context> contextProvider;

  public WidgetItemManagerModule_ProvideWidgetItemManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetItemManager get() {
    return provideWidgetItemManager(contextProvider.get());
  }

  public static WidgetItemManagerModule_ProvideWidgetItemManagerFactory create(
      Provider<Context> contextProvider) {
    return new WidgetItemManagerModule_ProvideWidgetItemManagerFactory(contextProvider);
  }

  // A null from the module is turned into a NullPointerException by checkNotNullFromProvides.
  public static WidgetItemManager provideWidgetItemManager(Context context) {
    return Preconditions.checkNotNullFromProvides(WidgetItemManagerModule.INSTANCE.provideWidgetItemManager(context));
  }
}
