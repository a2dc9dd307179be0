package com.fenrofen.presentation.base

import androidx.activity.ComponentActivity

/**
 * Common base of the Compose activities (onboarding, artist selector, demographics); their Hilt
 * bases extend it.
 */
abstract class BaseComponentActivity : ComponentActivity()
