package com.fenrofen.presentation.onboarding

import android.os.Build
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ComposeSteps
import com.alrarix.common.utils.ProgramDriver
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.alrarix.managers.ApaManager
import com.draralor.imk.application.MyApplication
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Store
import com.draralor.imk.model.User
import com.facebook.FacebookActivity
import com.fenrofen.presentation.artists.ArtistSelectorActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * The onboarding's sign-in jobs as a user goes through them: the onboarding activity composes the
 * welcome screen, and each step is a tap or a text typed on the composed screens its navigation
 * opens, against the back-end stand-in, which checks codes and passwords against its stored users.
 * (Signing in with e-mail and password is PasswordLoginTest's.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class OnBoardingJobsTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    // the screens' coroutines queued for the main thread's test clock: on the rule's default
    // (unconfined) dispatcher the view model's IO thread, sending the phone screen's status,
    // resumed its collector, the recomposer and a frame there, racing the main thread's clock
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private lateinit var onboarding: ActivityController<OnBoardingActivity>
    private lateinit var activity: OnBoardingActivity
    private val steps = ComposeSteps(compose) { activity }

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
        onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        activity = onboarding.get()
    }

    private fun text(key: String) = ApaManager.getInstance().metadata.getString(key)

    private fun user(email: String): JsonObject =
        backEnd.standIn.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["email"]?.asString == email }

    /** The round "next" button of the screen, once what was typed enables it. */
    private fun next() = steps.tap(hasContentDescription("Circular button res LG") and isEnabled())

    /** "Sign in" on the welcome screen: the phone number screen. */
    private fun signIn() = steps.tap(text("welcome_screen_btn_enter"))

    /** The number typed on the phone screen, then the SMS code on the code screen it opens. */
    private fun phone(number: String, code: String) {
        signIn()
        steps.type(hasSetTextAction(), number)
        next()
        steps.shown(text("sms_code_heading_text"))
        steps.type(hasSetTextAction(), code)
        next()
    }

    /** The e-mail typed on the e-mail screen that the phone screen's envelope opens: the password screen. */
    private fun email(email: String) {
        signIn()
        steps.tap(hasTestTag("email_login_button"))
        steps.type(hasTestTag("email_text_field"), email)
        steps.tap(hasTestTag("email_confirm_button") and isEnabled())
    }

    private fun password(password: String) {
        steps.type(hasTestTag("password_text_field"), password)
        steps.tap(hasTestTag("password_confirm_button") and isEnabled())
    }

    @Test
    fun theWelcomeScreensCountryChoiceListsTheStoresAndSwitchesToTheOneChosen() {
        steps.tap(hasContentDescription("country"))
        steps.shown("Argentina")
        steps.shown("México")
        steps.tap("Brasil")

        // the store chosen is kept, and the welcome screen shows again
        steps.until("the store of Brazil") { Store.getCountryCode(activity) == "BR" }
        steps.shown(text("welcome_screen_btn_enter"))
    }

    @Test
    fun aPhoneNumberAndItsSmsCodeSignInAndTheMainScreenOpens() {
        phone("91155550001", user("ana@example.com")["smsCode"].asString)

        assertEquals(MyApplication.getResponsiveClass().name, steps.started())
        assertEquals(user("ana@example.com")["token"].asString, LoginRegisterReq.getToken(activity))
        assertEquals("Ana", User.loadSharedPreference(activity).name)
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        phone("91155550001", "0000")

        steps.shown(text("sms_incorrect_code"))
        assertFalse(LoginRegisterReq.isLogged(activity))
    }

    @Test
    fun facebookSignInRunsTheSdksLoginWhichEndsInItsErrorHere() {
        signIn()
        steps.tap(hasContentDescription("Circular outlined button dark res LG") and !hasTestTag("email_login_button"))
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)

        // the SDK's own login screen, started for the app: with no Facebook app and no network
        // here it ends with its error, which the phone screen shows
        val sdk = Robolectric.buildActivity(FacebookActivity::class.java, login.intent)
        shadowOf(sdk.get()).setCallingActivity(activity.componentName)
        val facebook = sdk.setup().get()
        steps.until("the SDK's screen finished") { facebook.isFinishing }
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)

        steps.shown(text("EMAIL_OR_PASSWORD_INVALID"))
        assertFalse(LoginRegisterReq.isLogged(activity))
    }

    @Test
    fun registeringANewEmailAddsTheUserAndGoesOnToPickArtists() {
        email("elena@example.com")
        steps.tap(text("create_account"))
        password("Clave1234")

        assertEquals(ArtistSelectorActivity::class.java.name, steps.started())
        assertEquals("Clave1234", user("elena@example.com")["password"].asString)
        assertEquals(user("elena@example.com")["token"].asString, LoginRegisterReq.getToken(activity))
    }

    @Test
    fun registeringAnEmailInUseShowsTheServersError() {
        email("ana@example.com")
        steps.tap(text("create_account"))
        password("Clave1234")

        steps.shown(activity.getString(R.string.EMAIL_ALREADY_REGISTERED))
        assertFalse(LoginRegisterReq.isLogged(activity))
    }

    @Test
    fun aRecoveredPasswordIsTemporaryAndIsReplacedAtTheNextSignIn() {
        // the password screen's recovery link, then the recover screen's button for the address typed before
        email("ana@example.com")
        steps.tap(text("recover_password"))
        steps.shown(text("recover_heading_text"))
        next()
        steps.shown(text("email_send"))
        val temporary = user("ana@example.com")["temporaryPassword"].asString

        // back on the password screen: the temporary password opens the new password screen
        password(temporary)
        steps.shown(text("define_password_temp"))
        for (field in 0..1) compose.onAllNodes(hasSetTextAction())[field].performTextInput("Nueva1234")
        next()

        assertEquals(MyApplication.getResponsiveClass().name, steps.started())
        assertEquals("Nueva1234", user("ana@example.com")["password"].asString)
        assertEquals("1001", User.loadSharedPreference(activity).userId)
    }

    @Test
    fun recoveringAnAddressNobodyHasShowsTheError() {
        email("ana@example.com")
        steps.tap(text("recover_password"))
        steps.shown(hasSetTextAction()).performTextClearance()
        steps.type(hasSetTextAction(), "nadie@example.com")
        next()

        steps.shown(text("alert_title_offline_content"))
        assertFalse(user("ana@example.com").has("temporaryPassword"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real layout: a link is tapped where its words are
    fun theLegalLinksShowTheTermsAndThePrivacyTextsOfTheCountry() {
        val spanish = listOf("Términos y condiciones" to "El servicio se presta", "Política de privacidad" to "Sus datos se usan")
        legalLinks(spanish)
        // the onboarding of a device in México, then in Brasil, as their stores leave it
        for ((country, links) in listOf("MX" to spanish,
                "BR" to listOf("Termos e condições" to "O serviço é prestado", "Política de privacidade" to "Seus dados são usados"))) {
            DiskUtility.getInstance().setValueDataStorage(RuntimeEnvironment.getApplication(), "store_iso_country_code", country)
            DiskUtility.getInstance().setLanguage(country)
            onboarding.pause().stop().destroy()
            onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
            activity = onboarding.get()
            legalLinks(links)
        }
    }

    /** On the phone screen, each link of the terms line under the number opens its page with its text. */
    private fun legalLinks(links: List<Pair<String, String>>) {
        signIn()
        for ((link, content) in links) {
            // the link's words in the terms line under the number
            val line = steps.shown(hasText(link, substring = true) and SemanticsMatcher.keyIsDefined(SemanticsActions.GetTextLayoutResult))
            val layout = mutableListOf<TextLayoutResult>()
            line.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
            val words = layout[0].getBoundingBox(layout[0].layoutInput.text.text.indexOf(link) + link.length / 2)
            // Robolectric's Layout.getRangeForRect (API 34) answers the whole text for any area,
            // which the line's tap handler reads as a tap on its last words; the text layout's own
            // lookup, which it takes below API 34, finds the words tapped
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
            try {
                line.performTouchInput { click(words.center) }
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
            }

            steps.shown(content)
            steps.tap(hasContentDescription("Back"))
            steps.until("back on the phone screen") { ProgramDriver.texts(activity).none { it.contains(content) } }
        }
    }
}
