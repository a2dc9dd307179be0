/*
 * Supplies a NameEvaluatorUseCase that needs no inputs. get() forwards to the static
 * providesNameEvaluator, which asks NameModule's INSTANCE for the object and rejects a null
 * result. With no fields to hold, one factory can serve every caller of create().
 */
package com.fenrofen.di.demographics.name;

import com.fenrofen.domain.usecase.demographics.name.NameEvaluatorUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The ViewModelScoped entry is recorded only as metadata; this class keeps no instance between
 * get() calls.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NameModule_ProvidesNameEvaluatorFactory implements Factory<NameEvaluatorUseCase> {
    @Override
    public NameEvaluatorUseCase get() {
        return providesNameEvaluator();
    }

    public static NameModule_ProvidesNameEvaluatorFactory create() {
        // Returns the instance held by InstanceHolder rather than building a new factory each
        // time.
        return InstanceHolder.INSTANCE;
    }

    public static NameEvaluatorUseCase providesNameEvaluator() {
        return Preconditions.checkNotNullFromProvides(NameModule.INSTANCE.providesNameEvaluator());
    }

    /**
     * Java initializes this nested class only when INSTANCE is first read, so the shared factory
     * is built lazily and once.
     */
    public static final class InstanceHolder {
        private static final NameModule_ProvidesNameEvaluatorFactory INSTANCE = new NameModule_ProvidesNameEvaluatorFactory();

        private InstanceHolder() {}
    }
}
