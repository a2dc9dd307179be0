/*
 * Opens a screen that reads an entrance string from its launch intent and supplies it as
 * LocalAnalyticValue to the themed DemographicsNavHost composition.
 */
package com.fenrofen.presentation.demographics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.fenrofen.ui.theme.CmsTheme
import dagger.hilt.android.AndroidEntryPoint
import unnamed.DemographicsNavHost

@AndroidEntryPoint
class DemographicsActivity : Hilt_DemographicsActivity() {
    companion object {
        const val BUNDLE_ENTRANCE = "entrance_method"

        /**
         * Callers pass the entrance label under BUNDLE_ENTRANCE, the key onCreate reads back.
         */
        fun startDemographicsActivity(context: Context, entrance: String) {
            val intent = Intent(context, DemographicsActivity::class.java)
            intent.putExtra(BUNDLE_ENTRANCE, entrance)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent, extras or key gives an empty string, so a value is always provided and
        // LocalAnalyticValue's error default is not reached here.
        val value = intent?.extras?.getString(BUNDLE_ENTRANCE, "") ?: ""
        setContent {
            CompositionLocalProvider(LocalAnalyticValue provides value) {
                CmsTheme {
                    DemographicsNavHost()
                }
            }
        }
    }
}
