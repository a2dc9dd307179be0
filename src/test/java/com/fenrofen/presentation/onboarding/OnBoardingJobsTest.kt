package com.fenrofen.presentation.onboarding

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.draralor.imk.application.MyApplication
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Store
import com.draralor.imk.model.User
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.countries.CountriesViewModel
import com.fenrofen.presentation.onboarding.legal_information.LegalInformationViewModel
import com.fenrofen.presentation.onboarding.mobile.MobileAuthViewModel
import com.fenrofen.presentation.onboarding.new_password.NewPasswordViewModel
import com.fenrofen.presentation.onboarding.password.PasswordViewModel
import com.fenrofen.presentation.onboarding.recover.RecoverViewModel
import com.fenrofen.presentation.onboarding.sms.SmsCodeValidationViewModel
import com.fenrofen.presentation.onboarding.welcome.WelcomeViewModel
import com.facebook.FacebookActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Serializable
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/**
 * The onboarding's sign-in jobs: the onboarding activity opens (its navigation composes the
 * welcome screen), and each screen's view model, made by Hilt with the navigation arguments its
 * route carries, is driven as the screen's taps drive it, against the back-end stand-in, which
 * checks codes and passwords against its stored users.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class OnBoardingJobsTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
    }

    private val home = Status.Success(NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent)
    private val artists = Status.Success(NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent)

    private fun user(email: String): JsonObject =
        backEnd.standIn.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["email"]?.asString == email }

    /** The onboarding activity, the arguments of a route in its intent. */
    private fun open(vararg args: Pair<String, Serializable>): OnBoardingActivity {
        val intent = Intent()
        args.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
    }

    private inline fun <reified T : ViewModel> OnBoardingActivity.viewModel(): T = ViewModelProvider(this)[T::class.java]

    /** Runs the main looper (the requests' answers, the screens' delays) until done, at most 15 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** The first status after Loading. */
    private fun <T> await(flow: Flow<Status<T>?>): Status<T>? {
        val result = AtomicReference<Status<T>?>()
        val job = CoroutineScope(Dispatchers.IO).launch { result.set(flow.first { it != null && it != Status.Loading }) }
        runUntil { result.get() != null }
        job.cancel()
        return result.get()
    }

    private fun password(activity: OnBoardingActivity, password: String): Status<NavigateOnBoardingFlowEvent>? {
        val viewModel = activity.viewModel<PasswordViewModel>()
        viewModel.initializeViewModel()
        viewModel.onTextValueChange(password)
        viewModel.onNextClick(activity)
        return await(viewModel.status)
    }

    @Test
    fun theWelcomeScreensCountryChoiceListsTheStoresAndSwitchesToTheOneChosen() {
        val activity = open()
        val countries = activity.viewModel<CountriesViewModel>()

        countries.getCountryItems()
        val list = (await(countries.status) as Status.Success).data
        assertEquals(listOf("AR", "MX", "BR"), list.map { it.isoCountryCode })

        var saved = false
        countries.sendSelectedCountry(list[2], activity) { saved = true }
        runUntil { saved }
        assertTrue(saved)
        assertEquals("BR", Store.getCountryCode(activity))
        // back on the welcome screen, its country button shows the flag of the country chosen
        val welcome = activity.viewModel<WelcomeViewModel>()
        welcome.validateIsoCountry()
        assertEquals(Store.getCountryFrag("BR"), welcome.isoCountryCode.value)
    }

    @Test
    fun aPhoneNumberAndItsSmsCodeSignInAfterAWrongCodeIsRefused() {
        val mobile = open().viewModel<MobileAuthViewModel>()
        mobile.initializeViewModel()
        mobile.onTextValueChange("91155550001")
        mobile.onNextClick()
        assertEquals(Status.Navigate("sms_code/91155550001"), await(mobile.status))

        val activity = open("numberArg" to "91155550001")
        val sms = activity.viewModel<SmsCodeValidationViewModel>()
        sms.initializeViewModel()
        sms.onTextValueChange(TextFieldValue("0000"))
        sms.onNextClick(activity)
        assertTrue(await(sms.smsFlowEvent) is Status.Error)
        assertFalse(LoginRegisterReq.isLogged(activity))

        sms.onTextValueChange(TextFieldValue(user("ana@example.com")["smsCode"].asString))
        sms.onNextClick(activity)
        assertEquals(home, await(sms.smsFlowEvent))
        assertEquals(user("ana@example.com")["token"].asString, LoginRegisterReq.getToken(activity))
        assertEquals("Ana", User.loadSharedPreference(activity).name)
        assertTrue(MySubscription.isPreview(activity))
    }

    @Test
    fun aNewPhoneNumberSignsUpAndGoesOnToPickArtists() {
        val mobile = open().viewModel<MobileAuthViewModel>()
        mobile.initializeViewModel()
        mobile.onTextValueChange("91144440000")
        mobile.onNextClick()
        assertEquals(Status.Navigate("sms_code/91144440000"), await(mobile.status))
        val created = backEnd.standIn.data().getAsJsonArray("users").last().asJsonObject
        assertEquals("5491144440000", created["phone"].asString)

        val activity = open("numberArg" to "91144440000")
        val sms = activity.viewModel<SmsCodeValidationViewModel>()
        sms.initializeViewModel()
        sms.onTextValueChange(TextFieldValue(created["smsCode"].asString))
        sms.onNextClick(activity)
        assertEquals(artists, await(sms.smsFlowEvent))
        assertEquals(created["token"].asString, LoginRegisterReq.getToken(activity))
    }

    @Test
    fun facebookSignInRunsTheSdksLoginWhichEndsInItsErrorHere() {
        val activity = open()
        val mobile = activity.viewModel<MobileAuthViewModel>()
        mobile.initializeViewModel()
        // what the screen's Facebook button does with the launcher it registers
        val launcher = activity.activityResultRegistry.register("facebook", mobile.getFacebookContract()) {}
        mobile.clickFacebook()
        mobile.registerCallback()
        launcher.launch(listOf("public_profile", "email"))
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)

        // the SDK's own login screen, started for the app: with no Facebook app and no network
        // here it ends with its error
        val sdk = Robolectric.buildActivity(FacebookActivity::class.java, login.intent)
        shadowOf(sdk.get()).setCallingActivity(activity.componentName)
        val facebook = sdk.setup().get()
        runUntil { facebook.isFinishing }
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)

        assertTrue(await(mobile.status) is Status.Error)
        assertFalse(LoginRegisterReq.isLogged(activity))
    }

    @Test
    fun registeringANewEmailAddsTheUserAndAnEmailInUseIsRefused() {
        val taken = open(PasswordViewModelArgs.EMAIL to "ana@example.com", PasswordViewModelArgs.REGISTER to true)
        assertEquals(Status.Error(taken.getString(R.string.EMAIL_ALREADY_REGISTERED)), password(taken, "Clave1234"))

        val activity = open(PasswordViewModelArgs.EMAIL to "elena@example.com", PasswordViewModelArgs.REGISTER to true)
        assertEquals(artists, password(activity, "Clave1234"))
        assertEquals("Clave1234", user("elena@example.com")["password"].asString)
        assertEquals(user("elena@example.com")["token"].asString, LoginRegisterReq.getToken(activity))
    }

    @Test
    fun aRecoveredPasswordIsTemporaryAndIsReplacedAtTheNextSignIn() {
        val unknown = open("EmailArg" to "nadie@example.com").viewModel<RecoverViewModel>()
        unknown.initializeViewModel()
        unknown.onTextValueChange("nadie@example.com")
        unknown.onNextClick()
        assertTrue(await(unknown.getStatus()) is Status.Error)

        val recover = open("EmailArg" to "ana@example.com").viewModel<RecoverViewModel>()
        recover.initializeViewModel()
        recover.onTextValueChange("ana@example.com")
        recover.onNextClick()
        assertEquals(Status.Success(true), await(recover.getStatus()))
        val temporary = user("ana@example.com")["temporaryPassword"].asString

        val signIn = open(PasswordViewModelArgs.EMAIL to "ana@example.com", PasswordViewModelArgs.REGISTER to false)
        assertEquals(Status.Navigate("new_password_screen/ana@example.com/$temporary"), password(signIn, temporary))

        val activity = open("EmailArg" to "ana@example.com", "passwordArgument" to temporary)
        val newPassword = activity.viewModel<NewPasswordViewModel>()
        newPassword.initializeViewModel()
        newPassword.onTextValueChange("Nueva1234")
        newPassword.onTextValueChangeConfirm("Nueva1234")
        newPassword.onNextClick(activity)
        assertEquals(home, await(newPassword.status))
        assertEquals("Nueva1234", user("ana@example.com")["password"].asString)
        assertEquals("1001", User.loadSharedPreference(activity).userId)
    }

    @Test
    fun theLegalLinksShowTheTermsAndThePrivacyTextsOfTheCountry() {
        for ((type, text) in listOf(TypeLegalInformation.TERMS_CONDITIONS to "Términos", TypeLegalInformation.PRIVACY_POLIES to "privacidad")) {
            val legal = open("typeLegalInformationArg" to type).viewModel<LegalInformationViewModel>()
            legal.getContentData()
            val content = (await(legal.status) as Status.Success).data.content
            assertTrue(content, content.contains(text))
        }
    }

    private object PasswordViewModelArgs {
        const val EMAIL = "EmailArg"
        const val REGISTER = "isRegisterArgument"
    }
}
