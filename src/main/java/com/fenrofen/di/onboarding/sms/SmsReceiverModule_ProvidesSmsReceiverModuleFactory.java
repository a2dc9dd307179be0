/*
 * Supplies an SMSReceiver built from a Context by SmsReceiverModule.providesSmsReceiverModule,
 * reading the Context provider again on every get.
 */
package com.fenrofen.di.onboarding.sms;

import android.content.Context;

import com.draralor.imk.remotecontrol.SMSReceiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ApplicationContext qualifier metadata marks the Context input as the application context,
 * and the empty scope metadata leaves the binding unscoped.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SmsReceiverModule_ProvidesSmsReceiverModuleFactory implements Factory<SMSReceiver> {
  private final Provider<Context> contextProvider;

  public SmsReceiverModule_ProvidesSmsReceiverModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SMSReceiver get() {
    return providesSmsReceiverModule(contextProvider.get());
  }

  public static SmsReceiverModule_ProvidesSmsReceiverModuleFactory create(
      Provider<Context> contextProvider) {
    return new SmsReceiverModule_ProvidesSmsReceiverModuleFactory(contextProvider);
  }

  public static SMSReceiver providesSmsReceiverModule(Context context) {
    // A NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(SmsReceiverModule.INSTANCE.providesSmsReceiverModule(context));
  }
}
