/*
 * Maps the result of an activity started for a result into one of three home outcomes.
 * StartHomeForResult launches the caller's intent unchanged, then parseResult reads the result
 * code and the "interaction_code_key" extra to choose between a root navigation, header-enrichment
 * handling of the returned intent, or nothing.
 */
package com.fenrofen.presentation.home.new_home.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.model.User

/**
 * The private constructor means this class is never instantiated and only groups the nested result
 * types and the contract.
 */
class HomeResultContract private constructor() {

    sealed interface HomeResult {
        data class NavigateTo(val rootNav: RootNavigation, val bundle: Bundle) : HomeResult
        data class HandleHeaderEnrichment(val intent: Intent?) : HomeResult
        object None : HomeResult
    }

    /**
     * The context given here, not the one passed to createIntent, is the one used to load the
     * stored user in parseResult.
     */
    class StartHomeForResult(private val context: Context) : ActivityResultContract<Intent, HomeResult>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): HomeResult {
            return if (resultCode == Activity.RESULT_OK) {
                // Missing extras count as "no interaction code" (-1)
                val interactionCodeKey = intent?.extras?.getInt("interaction_code_key") ?: -1

                // A RESULT_OK with code 1000 goes to MY_MUSIC with an empty bundle when
                // "REDIRECT_MY_MUSIC" is present, otherwise to SOCIAL_PROFILE with the stored user
                // id. Any other code, including -1 from a null intent, yields
                // HandleHeaderEnrichment.
                when (interactionCodeKey) {
                    1000 -> {
                        if (intent?.extras?.containsKey("REDIRECT_MY_MUSIC") == true) {
                            HomeResult.NavigateTo(RootNavigation.MY_MUSIC, Bundle())
                        } else {
                            val idProfile: String = User.loadSharedPreference(context).userId
                            HomeResult.NavigateTo(
                                RootNavigation.SOCIAL_PROFILE,
                                Bundle().apply {
                                    putString("idPerfil", idProfile)
                                },
                            )
                        }
                    }

                    else -> HomeResult.HandleHeaderEnrichment(intent)
                }
            } else {
                HomeResult.None
            }
        }


    }

}
