package com.alrarix.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.work.Configuration
import androidx.work.WorkManager
import backend.BackEndStandIn
import backend.PlansArea
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ProgramDriver
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.alrarix.common.utils.StartedMainScreen
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity
import com.alrarix.managers.ApaManager
import com.alrarix.presenter.NewSplashPresenter
import com.alrarix.utils.MemCacheHelper
import com.alrarix.user_data_permissions.PermissionDialogFragment
import com.alrarix.user_data_permissions.UserDataPermissionsActivity
import com.draralor.imk.application.MyApplication
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import com.facebook.FacebookSdk
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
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
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sign-in steps of the start: the data-use consent a signed-out user answers, and the login
 * links (recovery, deep login, account validation) and the carrier's header enrichment that the
 * splash turns into a session, each checked by the back-end stand-in against its stored users; the
 * line's account merged from the home into an e-mail account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class SplashSignInJobsTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    private val app = RuntimeEnvironment.getApplication()
    private var main: ActivityController<out Activity>? = null

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        // the splash's model hands the Facebook SDK's application context to its tasks, which the
        // SDK keeps from the first test's application
        ReflectionHelpers.setStaticField(FacebookSdk::class.java, "applicationContext", app)
        // the presenter keeps its start-up state in statics, which another test may have left set
        for (flag in listOf("isInitialized", "getDynamicLinkResponded", "hasToValidateAfterDynamicLinkResponse")) {
            ReflectionHelpers.setStaticField(NewSplashPresenter::class.java, flag, false)
        }
        // a new process starts with an empty memory cache (the home's alerts read it)
        MemCacheHelper.map.clear()
    }

    @After
    fun closeMainScreen() = StartedMainScreen.close(main)

    /** The main screen the splash opens, shown as the system shows it, once it shows texts. */
    private fun mainScreenShows(splash: Activity, vararg texts: String) {
        val intent = waitFor { shadowOf(splash).nextStartedActivity }!!
        assertEquals(MyApplication.getResponsiveClass().name, intent.component!!.className)
        main = StartedMainScreen.open(intent)
        shows(*texts)
    }

    /** The main screen's frames, as the display gives them, until it shows the texts. */
    private fun shows(vararg texts: String) {
        val end = System.currentTimeMillis() + 15_000
        while (!ProgramDriver.texts(main!!.get()).containsAll(texts.toList())) {
            if (System.currentTimeMillis() > end) throw AssertionError("not shown: ${texts.toList()}; the screen shows ${ProgramDriver.texts(main!!.get())}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    private fun start(link: String? = null): NewSplashActivity {
        val intent = Intent(app, NewSplashActivity::class.java)
        link?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(NewSplashActivity::class.java, intent).setup().get()
    }

    /** What the splash opens next, while the main looper runs its start-up. */
    private fun <T> waitFor(next: () -> T?): T? {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            next()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return null
    }

    private fun opened(splash: Activity): String? = waitFor { shadowOf(splash).nextStartedActivity }?.component?.className

    private fun token(email: String) = backEnd.standIn.data().getAsJsonArray("users")
        .map { it.asJsonObject }.first { it["email"].asString == email }["token"].asString

    private fun askConsent(): Pair<NewSplashActivity, UserDataPermissionsActivity> {
        val splash = start()
        val asked = waitFor { shadowOf(splash).nextStartedActivityForResult }!!
        assertEquals(UserDataPermissionsActivity::class.java.name, asked.intent.component!!.className)
        shadowOf(splash).nextStartedActivity
        return splash to Robolectric.buildActivity(UserDataPermissionsActivity::class.java, asked.intent).setup().get()
    }

    @Test
    fun acceptingTheDataUseConsentGoesOnToTheOnboarding() {
        val (splash, consent) = askConsent()

        consent.findViewById<Button>(R.id.button_accept).performClick()
        assertTrue(consent.isFinishing)
        shadowOf(splash).receiveResult(consent.intent, shadowOf(consent).resultCode, null)

        assertTrue(opened(splash)!!.endsWith("OnBoardingActivity"))
        assertTrue(PersistentDataDiskUtility.getInstance().getUserAcceptDataPermission(app))
    }

    @Test
    fun rejectingTheConsentAndConfirmingItEndsTheStart() {
        val (splash, consent) = askConsent()

        consent.findViewById<Button>(R.id.button_reject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = consent.supportFragmentManager.findFragmentByTag(PermissionDialogFragment.TAG) as DialogFragment
        confirm.dialog!!.findViewById<Button>(R.id.button_reject).performClick()
        shadowOf(splash).receiveResult(consent.intent, shadowOf(consent).resultCode, null)

        assertEquals(UserDataPermissionsActivity.RESULT_REJECT_CODE, shadowOf(consent).resultCode)
        assertTrue(splash.isFinishing)
        assertFalse(PersistentDataDiskUtility.getInstance().getUserAcceptDataPermission(app))
    }

    @Test
    fun aRecoveryLinkSignsItsUserInOnceAndTheMainScreenOpens() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)

        val splash = start("https://music.example.com/recoveryLogin/token/rt-ana-1")

        mainScreenShows(splash, "Fiesta pop", "Free account")
        assertEquals(token("ana@example.com"), LoginRegisterReq.getToken(app))
        assertFalse(backEnd.standIn.data().getAsJsonArray("users")[0].asJsonObject.has("recoveryToken"))
    }

    @Test
    fun anUnknownRecoveryTokenSignsNobodyInAndTheOnboardingOpens() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)

        val splash = start("https://music.example.com/recoveryLogin/token/rt-nobody")

        assertTrue(opened(splash)!!.endsWith("OnBoardingActivity"))
        assertFalse(LoginRegisterReq.isLogged(app))
    }

    @Test
    fun aDeepLoginLinkSignsInItsPaidUser() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)

        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31")
        val splash = start("https://music.example.com/deeplink/auth?tk=dl-bruno-1")

        mainScreenShows(splash, "Fiesta pop", "Welcome to", "Unlimited")
        assertEquals(token("bruno@example.com"), LoginRegisterReq.getToken(app))
        assertFalse(MySubscription.isPreview(app))
    }

    @Test
    fun onMobileDataTheCarriersLineSignsInAtTheStart() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)
        // the line the carrier names in the enriched request's headers (a test's own setting)
        backEnd.standIn.data().getAsJsonObject("auth").addProperty("heLine", "5491155550001")

        val splash = start()

        // the home tells the user they came in by their line, whose number her payment methods hold
        mainScreenShows(splash, "Fiesta pop", "You signed in with this number", "5491155550001")
        assertEquals(token("ana@example.com"), LoginRegisterReq.getToken(app))
    }

    /**
     * The carrier's line of an account without e-mail signs in at the start (the operator offers the
     * merge, a test's own setting); after the free account's alert, the home's merge alert opens the
     * merge, whose e-mail screen takes an e-mail account's address: its password screen.
     */
    private fun mergePassword(): Pair<HeaderEnrichmentActivity, Int> {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)
        backEnd.standIn.data().getAsJsonObject("auth").addProperty("heLine", "5491155550005")
        backEnd.standIn.data().getAsJsonObject("metadata").getAsJsonObject("loginHEConfig")
            .getAsJsonObject("default").addProperty("mergeAccountEnabled", true)
        val metadata = ApaManager.getInstance().metadata
        mainScreenShows(start(), metadata.getString("title_dialog_free_account"))
        assertTrue(ProgramDriver.tap(main!!.get(), metadata.getString("understood")))
        shows(metadata.getString("title_merge_dialog"))
        assertTrue(ProgramDriver.tap(main!!.get(), metadata.getString("btn_enter_header_enrich_merge_dialog")))
        val merge = waitFor {
            shadowOf(main!!.get()).nextStartedActivityForResult?.takeIf { it.intent.component?.className == HeaderEnrichmentActivity::class.java.name }
        }!!
        val screens = Robolectric.buildActivity(HeaderEnrichmentActivity::class.java, merge.intent).setup().get()
        screens.findViewById<EditText>(R.id.input_email).setText("ana@example.com")
        screens.findViewById<View>(R.id.btn_next).performClick()
        waitFor { screens.findViewById<EditText>(R.id.password) }
        return screens to merge.requestCode
    }

    private fun line() = backEnd.standIn.data().getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it["id"].asInt == 1005 }

    @Test
    fun theLinesAccountMergesWithAnEmailAccountWhoseHomeThenSaysSo() {
        val (screens, request) = mergePassword()
        screens.findViewById<EditText>(R.id.password).setText("Secret123")
        screens.findViewById<View>(R.id.btn_next).performClick()
        waitFor { screens.isFinishing.takeIf { it } }
        // the merge's result goes back to the home's request
        shadowOf(main!!.get()).callOnActivityResult(request, shadowOf(screens).resultCode, shadowOf(screens).resultIntent)

        // the session, now the e-mail account's (free), is read again; after its alert the home tells the merge went through
        val metadata = ApaManager.getInstance().metadata
        shows(metadata.getString("title_dialog_free_account"))
        assertTrue(ProgramDriver.tap(main!!.get(), metadata.getString("understood")))
        shows(metadata.getString("msg_merge_success"))
        assertNull(line())
        assertEquals("5491155550005", backEnd.standIn.data().getAsJsonArray("users")[0].asJsonObject["phone"].asString)
        assertEquals("ana@example.com", User.loadSharedPreference(app).email)
    }

    @Test
    fun aWrongPasswordKeepsTheMergeOnItsScreenWithTheError() {
        val (screens) = mergePassword()
        screens.findViewById<EditText>(R.id.password).setText("Secret999")
        screens.findViewById<View>(R.id.btn_next).performClick()

        val error = waitFor { shadowOf(app).latestPopupWindow }!!
        assertEquals(ApaManager.getInstance().metadata.getString("EMAIL_OR_PASSWORD_INVALID"),
            error.contentView.findViewById<TextView>(com.facebook.R.id.message).text.toString())
        assertFalse(screens.isFinishing)
        assertEquals("5491155550001", backEnd.standIn.data().getAsJsonArray("users")[0].asJsonObject["phone"].asString)
        assertNotNull(line())
    }

    @Test
    fun anAccountValidationLinkValidatesItsAccountAndSignsItIn() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)

        val splash = start("https://music.example.com/validateregister/token=vt-carla-1")

        mainScreenShows(splash, "Fiesta pop")
        assertEquals(token("carla@example.com"), LoginRegisterReq.getToken(app))
        assertTrue(backEnd.standIn.data().getAsJsonArray("users")[2].asJsonObject["validated"].asBoolean)
    }

    /** The older start entry, opened with a partner's access token and its country, asks the partner's login in the app's language. */
    @Test
    fun aPartnersAccessTokenIsSentForLoginInTheAppsLanguage() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)
        // the older entry reads the remote config's latest version before it signs in (a test's own setting: no update)
        val metadata = backEnd.standIn.data().getAsJsonObject("metadata")
        metadata.getAsJsonObject("updateConfig").addProperty("latestVersion", "test_latest_version")
        metadata.getAsJsonObject("translations").getAsJsonObject("language").getAsJsonObject("argentina").addProperty("test_latest_version", "0")
        val asked = CopyOnWriteArrayList<BackEndStandIn.Call>()
        backEnd.standIn.on("/api/claro360IntegrationServices/partnerLoginByAccessToken/") { call ->
            asked.add(call)
            BackEndStandIn.Reply.json(200, JsonObject())
        }
        val intent = Intent(app, com.draralor.imk.activities.MainActivity::class.java)
            .putExtra("accessToken", "at-ana-1").putExtra("ct", "AR")

        Robolectric.buildActivity(com.draralor.imk.activities.MainActivity::class.java, intent).setup()

        val call = waitFor { asked.firstOrNull() }!!
        assertEquals("at-ana-1", call.param("access_token"))
        assertEquals("AR", call.param("ct"))
        assertEquals("es", DiskUtility.getInstance().language) // the store's language for the country
        assertEquals("es", call.param("lang"))
    }

    @Test
    fun anUnknownValidationLinkSignsNobodyInAndTheOnboardingOpens() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptDataPermission(app)

        val splash = start("https://music.example.com/validateregister/token=vt-nobody")

        assertTrue(opened(splash)!!.endsWith("OnBoardingActivity"))
        assertFalse(LoginRegisterReq.isLogged(app))
    }
}
