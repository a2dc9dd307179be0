/*
 * Supplies an ApaManager from ApaMetadataModule.INSTANCE without any inputs. Because the factory
 * has no fields, a single shared instance, held in InstanceHolder, serves every caller.
 */
package com.fenrofen.di.common;

import com.alrarix.managers.ApaManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApaMetadataModule_ProvidesApaManagerMetadataFactory implements Factory<ApaManager> {
  @Override
  public ApaManager get() {
    return providesApaManagerMetadata();
  }

  public static ApaMetadataModule_ProvidesApaManagerMetadataFactory create() {
    // Returns the shared factory rather than a new one. Since the factory has no state, sharing it
    // does not change what get() returns.
    return InstanceHolder.INSTANCE;
  }

  public static ApaManager providesApaManagerMetadata() {
    return Preconditions.checkNotNullFromProvides(ApaMetadataModule.INSTANCE.providesApaManagerMetadata());
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes InstanceHolder on first access, from create(), so this object is built
     * once and lazily, without explicit locking.
     */
    private static final ApaMetadataModule_ProvidesApaManagerMetadataFactory INSTANCE = new ApaMetadataModule_ProvidesApaManagerMetadataFactory();

    private InstanceHolder() {}
  }
}
