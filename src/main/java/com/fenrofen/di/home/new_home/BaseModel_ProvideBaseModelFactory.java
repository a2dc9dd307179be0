/*
 * Supplies the MVP BaseModel from com.alrarix.mvp.models: get() reads a Context from the held
 * provider and passes it to the module object's provideBaseModel, rejecting a null result.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModel_ProvideBaseModelFactory implements Factory<com.alrarix.mvp.models.BaseModel> {
  private final Provider<Context> contextProvider;

  public BaseModel_ProvideBaseModelFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public com.alrarix.mvp.models.BaseModel get() {
    return provideBaseModel(contextProvider.get());
  }

  public static BaseModel_ProvideBaseModelFactory create(Provider<Context> contextProvider) {
    return new BaseModel_ProvideBaseModelFactory(contextProvider);
  }

  public static com.alrarix.mvp.models.BaseModel provideBaseModel(Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BaseModel.INSTANCE.provideBaseModel(context));
  }
}
