/*
 * Qualifier selecting the Dispatchers.Main binding declared in DispatchersModule.
 */
package com.fenrofen.di.common

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
