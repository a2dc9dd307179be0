/*
 * Supplies the LinkfireRepository that LinkFireUseCase is built from: get() reads a Context from
 * the held provider and passes it to LinkFireUseCaseModule.INSTANCE.provideLinkfireRepository. The
 * static create wraps a Context provider, and the static provideLinkfireRepository takes a Context
 * directly.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.linkfire.model.LinkfireRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier entry marks the Context as the Hilt application Context, and the empty scope means
 * the repository is not cached here.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class LinkFireUseCaseModule_ProvideLinkfireRepositoryFactory implements Factory<LinkfireRepository> {
  private final Provider<Context> contextProvider;

  public LinkFireUseCaseModule_ProvideLinkfireRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LinkfireRepository get() {
    // Runs the module method on each call, so repeated calls can yield separate repositories.
    return provideLinkfireRepository(contextProvider.get());
  }

  public static LinkFireUseCaseModule_ProvideLinkfireRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new LinkFireUseCaseModule_ProvideLinkfireRepositoryFactory(contextProvider);
  }

  public static LinkfireRepository provideLinkfireRepository(Context context) {
    // A null result from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(LinkFireUseCaseModule.INSTANCE.provideLinkfireRepository(context));
  }
}
