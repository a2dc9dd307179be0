/*
 * Supplies a Facebook CallbackManager through FacebookModule, using one shared, stateless factory
 * instance that its holder class creates lazily.
 */
package com.fenrofen.di.use_cases;

import com.facebook.CallbackManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvidesFacebookCallBackManagerFactory implements Factory<CallbackManager> {
  @Override
  public CallbackManager get() {
    // The module method runs on every call; this class never keeps the CallbackManager it returns.
    return providesFacebookCallBackManager();
  }

  public static FacebookModule_ProvidesFacebookCallBackManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CallbackManager providesFacebookCallBackManager() {
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.providesFacebookCallBackManager());
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched, which happens on the first create() call.
     */
    private static final FacebookModule_ProvidesFacebookCallBackManagerFactory INSTANCE = new FacebookModule_ProvidesFacebookCallBackManagerFactory();

    private InstanceHolder() {}
  }
}
