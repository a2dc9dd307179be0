package com.fenrofen.di.home.new_home

import android.content.Context
import com.alrarix.managers.WidgetItemManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de Hilt para proveer instancias relacionadas con el widget de la aplicación.
 */
@Module
@InstallIn(ViewModelComponent::class)
object WidgetItemManagerModule {

    /**
     * Provee una instancia de [WidgetItemManager].
     *
     * @param context El contexto de la aplicación.
     * @return Instancia de [WidgetItemManager].
     */
    @Provides
    fun provideWidgetItemManager(@ApplicationContext context: Context): WidgetItemManager {
        // Unscoped in ViewModelComponent, so every ViewModel that injects it gets its own
        // WidgetItemManager built on the application context.
        return WidgetItemManager(context)
    }
}
