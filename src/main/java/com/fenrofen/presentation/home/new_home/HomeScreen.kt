/*
 * Builds the Compose home screen: a heading with optional back arrow, logo and avatar, an optional
 * ad, and a lazy vertical list with one entry per HomeCarousel, filled from GetAppTopsVO.
 * HomeScreen collects the view model's flows and passes each to a small handler composable. Most
 * handlers run their side effect (navigation, snackbar, starting activities, the review flow,
 * alert dialogs) inside LaunchedEffect, so it fires when the key value changes rather than on
 * every recomposition. Several then reset that state through the view model so the same event is
 * not handled twice. Activity results come back through result launchers and are handed to the
 * view model.
 */
package com.fenrofen.presentation.home.new_home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alrarix.common.utils.GeneralLog
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.newHome.HomeCarousel
import com.alrarix.profile_menu.view.ProfileMenuActivity
import com.alrarix.utils.rateus.RateUsHelper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.entity.common.HomeCodes
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.contract.HomeResultContract
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CmAvatar
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingLG
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key passed to viewModel.getAddUnit in HomeScreen to choose the ad unit under the heading; a
 * different value can yield a different unit or none.
 */
const val screenName = "HomeFragment"

/**
 * Shows a loader while the status is Loading. Once the status leaves Loading, it runs that
 * status's action and clears the status back to null.
 */
@Composable
private fun HeaderEnrichmentStatusHandler(
    model: HomeViewModel,
    context: Context,
    onRefreshUi: () -> Unit
) {
    // Starts at null, so nothing is shown or run until the flow emits.
    val headerEnrichmentStatus by model.headerEnrichmentStatus.collectAsState(initial = null)
    if (headerEnrichmentStatus is HeaderEnrichmentStatus.Loading) CmLoader()
    // Keyed on the status, so the block reruns once for each distinct status value, not on every
    // recomposition.
    LaunchedEffect(headerEnrichmentStatus) {
        if (headerEnrichmentStatus is HeaderEnrichmentStatus.Retry) model.onUpdateMergeAccount(context)
        if (headerEnrichmentStatus is HeaderEnrichmentStatus.RefreshUI) onRefreshUi()
        // Replaces the value with null only if it still equals the status this effect saw, so a
        // newer status posted in the meantime is kept. Clearing also lets an equal status posted
        // later count as a change again: Retry, then null, then Retry reruns the effect, while
        // Retry followed directly by Retry would not.
        if (headerEnrichmentStatus !is HeaderEnrichmentStatus.Loading) model._headerEnrichmentStatus.compareAndSet(headerEnrichmentStatus, null)
    }
}

/**
 * Opens an alert dialog once per distinct non-null alert type. A null type does nothing.
 */
@Composable
fun HomeAlertHandler(
    homeAlertType: HomeAlertType?,
    homeAlertDialog: (data: Bundle) -> Unit,
) {
    LaunchedEffect(homeAlertType) {
        homeAlertType?.let {
            val bundle = Bundle()
            // The receiver of homeAlertDialog reads the type back from the "alert_type" key, so
            // both sides must use the same key.
            bundle.putParcelable("alert_type", it)
            homeAlertDialog(bundle)
        }
    }
}

/**
 * Renders one carousel entry in two independent steps. First, an optional heading: "title" gives a
 * large heading, "subtitle" a small one, and any other type gives none. Then a row is chosen by
 * code; a code not listed renders no row, so an entry may show only a heading, only a row, both or
 * nothing.
 */
@Composable
fun HomeElement(
    window: CmWindow,
    activity: Activity,
    viewModel: HomeViewModel,
    getAppTopsVO: GetAppTopsVO,
    homeCarousel: HomeCarousel,
) {
    when (homeCarousel.type) {
        "title" -> HeadingLG(modifier = Modifier.padding(start = margin_sm), text = homeCarousel.title)
        "subtitle" -> HeadingXS(modifier = Modifier.padding(start = margin_sm), text = homeCarousel.title)
    }

    when (homeCarousel.code) {
        // Banners and highlights rows get no sectionTitle; their lists come from getAppTopsVO,
        // like playlists, releases, singles, tracks, hints, albums, moods, events and top
        // playlists.
        HomeCodes.BANNERS_TYPE -> BannersRow(window = window, banners = getAppTopsVO.banners, viewModel = viewModel)
        // Recently listened, radios, DJs, top podcasts, addon recommendations, recommended
        // playlists, genres and recommended artists receive no list from getAppTopsVO, only the
        // title and the view model.
        HomeCodes.RECENTLY_LISTENED_TYPE -> RecentlyItemsListenedRow(
            window = window,
            sectionTitle = homeCarousel.title,
            viewModel = viewModel
        )

        HomeCodes.PLAYLISTS_TYPE -> PlayListsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            playlists = getAppTopsVO.playlists,
            viewModel = viewModel
        )

        HomeCodes.RELEASES_TYPE -> ReleasesRow(
            window = window,
            sectionTitle = homeCarousel.title,
            releases = getAppTopsVO.releases,
            viewModel = viewModel
        )

        HomeCodes.SINGLES_TYPE -> SinglesRow(
            window = window,
            sectionTitle = homeCarousel.title,
            singles = getAppTopsVO.singles,
            viewModel = viewModel
        )

        HomeCodes.TRACKS_TYPE -> TracksRow(
            window = window,
            sectionTitle = homeCarousel.title,
            tracks = getAppTopsVO.tracks,
            viewModel = viewModel
        )

        HomeCodes.HINTS_TYPE -> HintsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            hints = getAppTopsVO.hints,
            viewModel = viewModel
        )

        HomeCodes.ALBUMS_TYPE -> AlbumsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            albums = getAppTopsVO.topAlbums,
            viewModel = viewModel
        )

        HomeCodes.MOODS_TYPE -> MoodsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            moods = getAppTopsVO.moods,
            viewModel = viewModel
        )

        HomeCodes.HIGHLIGHTS_TYPE -> HighlightsRow(
            window = window,
            highlights = getAppTopsVO.highlights,
            viewModel = viewModel
        )

        HomeCodes.EVENTS_TYPE -> EventsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            events = getAppTopsVO.events,
            viewModel = viewModel
        )

        // Both banner codes share one row whose options come from the carousel entry itself, not
        // from getAppTopsVO. Clicks go to viewModel::onButtonGroupClick together with the
        // activity.
        HomeCodes.BANNER1_TYPE, HomeCodes.BANNER2_TYPE -> ButtonsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            options = homeCarousel.options,
            onClick = viewModel::onButtonGroupClick,
            activity = activity
        )

        // Like the button rows, addons read their options from the carousel entry.
        HomeCodes.ADDONS_TYPE -> AddonsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            options = homeCarousel.options,
            viewModel = viewModel
        )

        HomeCodes.TOP_PLAYLISTS_TYPE -> TopPlaylistsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            playlists = getAppTopsVO.topPlaylists,
            viewModel = viewModel
        )

        HomeCodes.RADIOS_TYPE -> RadiosRow(window = window, sectionTitle = homeCarousel.title, viewModel = viewModel)
        HomeCodes.DJS_TYPE -> DjsRow(window = window, sectionTitle = homeCarousel.title, viewModel = viewModel)
        HomeCodes.TOP_PODCASTS_TYPE -> TopPodcastsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            viewModel = viewModel
        )

        HomeCodes.ADDONS_RECOMMENDATIONS_TYPE -> AddonsRecommendationsRow(
            window = window,
            sectionTitle = homeCarousel.title,
            viewModel = viewModel
        )

        HomeCodes.RECOMMENDED_PLAYLISTS_TYPE -> RecommendedPlayListRow(
            window = window,
            sectionTitle = homeCarousel.title,
            viewModel = viewModel
        )

        HomeCodes.GENRES_TYPE -> GenresRow(
            window = window,
            viewModel = viewModel,
            sectionTitle = homeCarousel.title,
            onClick = viewModel::onGenreButtonClick
        )

        HomeCodes.RECOMMENDED_ARTISTS_TYPE -> RecommendedArtistsRow(window = window, viewModel = viewModel, sectionTitle = homeCarousel.title)
    }
}

/**
 * Lays out the top bar from left to right: back arrow and title (only when isBackNavigation), a
 * stretching column holding the optional logo, and the avatar.
 */
@Composable
fun HomeHeading(
    firstLetterName: String,
    isBackNavigation: Boolean,
    title: String?,
    isClaroLogoVisible: Boolean = true,
    imageManager: ImageManagerRepository,
    onBackNavigation: () -> Unit = {},
    onAvatarClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isBackNavigation) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow alone takes the click, so tapping the title does not navigate
                    // back.
                    Image(
                        painter = painterResource(R.drawable.svg_onboarding_back),
                        contentDescription = "go back",
                        modifier = Modifier
                            .size(margin_xs)
                            .clickable { onBackNavigation() }
                    )

                    Spacer(modifier = Modifier.width(margin_xs))
                    // A null title makes the comparison null == true, which is false, so neither
                    // null nor an invalid string is drawn.
                    if (title?.isValidString() == true) {
                        HeadingXS(text = title, textColor = StyleDictionaryColor.color_neutral_cero)
                    }
                }
            }

            // weight(1f) takes all remaining width even when the logo is hidden, which keeps the
            // avatar at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (isClaroLogoVisible) {
                    Image(
                        painter = painterResource(R.drawable.cm_logo),
                        contentDescription = "Cm Logo",
                        modifier = Modifier.size(width = 108.dp, height = 24.dp)
                    )
                }
            }
            CmAvatar(
                firstLetterName = firstLetterName,
                onAvatarClick = onAvatarClick,
                imageManager = imageManager
            )
        }
    }
}

/**
 * Turns the current HomeInteraction into one UI action and, for some cases, resets the interaction
 * afterwards.
 */
@Composable
private fun HomeInteractionHandler(
    context: Context,
    model: HomeViewModel,
    navigateTo: (request: RootNavigation, bundle: Bundle?) -> Unit,
    redirectToUpsell: () -> Unit,
    onShowMoreItemClick: (data: Bundle) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val snackBarDelegate = LocalComponentsDelegate.current
    // Receives results of activities started for StartForActivityResult. NavigateTo forwards the
    // route and bundle, HandleHeaderEnrichment passes the returned intent to the view model, and
    // any other result resets the interaction state.
    val launcher = rememberLauncherForActivityResult(HomeResultContract.StartHomeForResult(context)) {
        when (it) {
            is HomeResultContract.HomeResult.NavigateTo -> {
                navigateTo(it.rootNav, it.bundle)
            }

            is HomeResultContract.HomeResult.HandleHeaderEnrichment -> {
                model.onActivityResult(context, it.intent)
            }

            else -> {
                model.resetInteractionState()
            }
        }
    }

    // Starts as None, which falls into the empty else branch, so nothing happens before the first
    // emission.
    val interaction by model.homeInteraction.collectAsState(initial = HomeInteraction.None)
    when (interaction) {
        is HomeInteraction.NavigateTo -> {
            with(interaction as HomeInteraction.NavigateTo) {
                // Keyed on the interaction object, so navigation runs once per distinct NavigateTo
                // value; component1 is the route and component2 the optional bundle.
                LaunchedEffect(this) {
                    navigateTo(component1(), component2())
                }
            }
        }

        is HomeInteraction.ShowSnackBar -> {
            val snackBar = interaction as HomeInteraction.ShowSnackBar
            LaunchedEffect(interaction) {
                // Runs once per distinct ShowSnackBar value, using the delegate from
                // LocalComponentsDelegate.
                snackBarDelegate.showSnackbar(snackBar.state, snackBar.message)
            }
        }

        is HomeInteraction.StartIntent -> {
            val startIntent = interaction as HomeInteraction.StartIntent
            LaunchedEffect(startIntent) {
                // Starts the activity with the composable's context, without waiting for a result.
                context.startActivity(startIntent.intent)
            }
        }

        is HomeInteraction.StartForActivityResult -> {
            val startForResult = interaction as HomeInteraction.StartForActivityResult
            // The intent is built during composition, before the effect runs; only the launch is
            // deferred to the effect.
            val intent = startForResult.getIntent()
            LaunchedEffect(startForResult) {
                launcher.launch(intent)
            }
        }

        is HomeInteraction.RetryDialog -> {
            with(interaction as HomeInteraction.RetryDialog) {
                // The dialog is composed directly, not in an effect, so it stays on screen as long
                // as the interaction remains RetryDialog. Both buttons hide it through
                // onHideAlertDialog. The left button then also runs the retry action in a scope
                // that is cancelled when this handler leaves composition.
                RetryDialogAlert(
                    onClickRight = model::onHideAlertDialog,
                    onClickLeft = {
                        model.onHideAlertDialog()
                        coroutineScope.launch { component2().invoke() }
                    },
                    errorMessage = component1().contentText,
                    title = component1().titleText,
                    rightTxt = component1().rightButton,
                    leftTxt = component1().leftButton
                )
            }
        }

        is HomeInteraction.RedirectToUpsell -> LaunchedEffect(interaction) {
            // The state is reset only after the redirect call returns inside the effect.
            redirectToUpsell()
            model.resetInteractionState()
        }
        is HomeInteraction.ShowMoreIconClickListener -> {
            with(interaction as HomeInteraction.ShowMoreIconClickListener) {
                // Called straight from composition, not from an effect. The reset right after
                // changes the state, so the next recomposition does not call it again.
                onShowMoreItemClick(component1())
                model.resetInteractionState()
            }
        }

        else -> {}
    }
}

/**
 * Entry composable: collects the view model state, installs all side-effect handlers, then draws
 * the heading, ad and sections.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    navigateTo: (request: RootNavigation, bundle: Bundle?) -> Unit,
    onLaunchTopArtists: () -> Unit,
    onShowMoreItemClick: (data: Bundle) -> Unit,
    uiCallback: ResponsiveUICallback,
    activity: Activity,
    homeAlertDialog: (data: Bundle) -> Unit,
) {

    val context = (LocalContext.current)

    // Only .value is read from these two, in the heading and in the list check below.
    val title = viewModel.titleHome
    val appTops = viewModel.appTops
    val homeAlert by viewModel.homeAlert.collectAsState(null)
    // Each flag starts false, so no activity or dialog is started before the flow emits.
    val startSettingsActivity by viewModel.startSettings.collectAsState(initial = false)
    val startFamilyPlanActivity by viewModel.startFamilyPlan.collectAsState(initial = false)
    val startHeaderEnrichmentActivity by viewModel.startHeaderEnrichment.collectAsState(initial = false)
    val showRateUsDialog by viewModel.showRateUsDialog.collectAsState(initial = false)
    // Compared with == true below, so a null value is treated like false.
    val startTopArtistsActivity by viewModel.showTopArtists.collectAsState()

    // Runs during composition, not in an effect. onTopArtistsReset must clear the flag, or every
    // recomposition would launch top artists again.
    if (startTopArtistsActivity == true) {
        onLaunchTopArtists()
        viewModel.onTopArtistsReset()
    }

    // The handlers are composed before the layout Column and draw nothing of their own, apart from
    // the loader and the retry dialog.
    HomeInteractionHandler(
        context = context,
        model = viewModel,
        navigateTo = navigateTo,
        redirectToUpsell = uiCallback::redirectToUpsell,
        onShowMoreItemClick = onShowMoreItemClick
    )

    HeaderEnrichmentStatusHandler(
        model = viewModel,
        context = context,
        onRefreshUi = uiCallback::refreshMergeAccounts
    )

    StartSettingsActivity(startSettingsActivity, activity)
    StartFamilyPlanActivity(startFamilyPlanActivity, activity)
    StartHeaderEnrichmentActivity(
        startHeaderEnrichmentActivity,
        context,
        viewModel::onEvaluateMergeHeaderEnrichment
    )
    ShowRateUsDialog(showRateUsDialog, activity)
    HomeAlertHandler(homeAlert, homeAlertDialog)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = StyleDictionaryColor.color_neutral_mil),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        HomeHeading(
            firstLetterName = viewModel.headerLetter,
            isBackNavigation = viewModel.isBackNavigation,
            title = title.value,
            imageManager = viewModel.imageManagerRepo,
            isClaroLogoVisible = viewModel.shouldShowClaroLogo,
            onBackNavigation = { uiCallback.backNavigation() },
            onAvatarClick = { uiCallback.redirectProfileActivity() }
        )

        // The ad is added only when getAddUnit returns a unit for screenName.
        viewModel.getAddUnit(screenName)?.let { adUnit ->
            AdComponent(context, adUnit)
        }

        // Both conditions must hold. Until appTops has a value or the carousel list is valid, the
        // screen shows only the heading and ad.
        if (viewModel.homeCarousels.isValidList() && appTops.value != null) {
            // appTops.value was checked non-null in the same condition just above.
            HomeSectionsVertical(activity, viewModel, appTops.value!!, viewModel.homeCarousels)
        }
    }
    // Reruns whenever the appTops value changes and updates the widget only for non-null data.
    LaunchedEffect(appTops.value) {
        if (appTops.value != null) viewModel.updateWidget(appTops.value!!)
    }
}

/**
 * Draws one lazy item per carousel, in list order. All items share one window value, computed once
 * per composition of this list.
 */
@Composable
private fun HomeSectionsVertical(
    activity: Activity,
    model: HomeViewModel,
    vo: GetAppTopsVO,
    list: List<HomeCarousel>
) {
    val window = rememberCmWindow()

    LazyColumn(
        modifier = Modifier.testTag("home_vertical_list"),
    ) {
        // Items are keyed only by position, so items are matched to their state by index when the
        // carousel list changes.
        items(list.size) { index -> HomeElement(window, activity, model, vo, list[index]) }
    }
}

/**
 * When the flag becomes true, asks the review manager for review info and, on success, launches
 * the in-app review flow. The flag staying true does not repeat the request; going false then true
 * again does.
 */
@Composable
fun ShowRateUsDialog(
    showRateUsDialog: Boolean,
    activity: Activity
) {
    LaunchedEffect(showRateUsDialog) {
        val scope = this
        if (showRateUsDialog) {
            // The manager is built from the application context, while the activity is kept for
            // launching the flow itself.
            val manager = ReviewManagerFactory.create(activity.applicationContext)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                requestReviewCallback(
                    scope = scope,
                    manager = manager,
                    activity = activity,
                    task = task
                )
            }
        }
    }
}

/**
 * Launches the review flow only when the request succeeded and returned non-null info. A failed
 * request ends here without touching the reminder timestamp.
 */
private fun requestReviewCallback(scope: CoroutineScope, manager: ReviewManager, activity: Activity, task: Task<ReviewInfo>) {
    if (task.isSuccessful) {
        val reviewInfo = task.result
        if (reviewInfo != null) {
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task ->
                reviewFlowCompleted(task)
            }
        }
    }
}

/**
 * Records the current time as the remind-me-later timestamp. If RateUsHelper.getInstance() returns
 * null, nothing is recorded.
 */
private fun reviewFlowCompleted(task: Task<Void>) {
    // The outcome of the review flow is not checked; the reminder timestamp is updated in any case.
    RateUsHelper.getInstance()?.setRemindMeLaterTimestamp(System.currentTimeMillis())
}

@Composable
fun StartFamilyPlanActivity(
    startFamilyPlanActivity: Boolean, activity: Activity
) {
    // Fires each time the flag changes to true.
    LaunchedEffect(startFamilyPlanActivity) {
        if (startFamilyPlanActivity) {
            val intent = Intent(activity, ProfileMenuActivity::class.java)
            intent.putExtra(ProfileMenuActivity.GOTO, 16)
            // Uses the activity's own startActivityForResult, so the result goes to that
            // activity's onActivityResult under request code 1000, not to a Compose launcher.
            activity.startActivityForResult(intent, 1000)
        }
    }
}

@Composable
fun StartHeaderEnrichmentActivity(
    startHeaderEnrichmentActivity: Boolean,
    context: Context,
    onActivityForResult: (resultCode: Int, data: Intent?, context: Context) -> Unit
) {
    // Registered on every composition, so the launcher already exists when the flag turns true.
    // The result code, data and context go to the callback, which HomeScreen wires to
    // onEvaluateMergeHeaderEnrichment.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            onResult = {
                onActivityForResult(it.resultCode, it.data, context)
            })

    LaunchedEffect(startHeaderEnrichmentActivity) {
        if (startHeaderEnrichmentActivity) {
            // Fires once per change of the flag to true. Launching again requires the flag to go
            // false and then true again.
            launcher.launch(Intent(context, HeaderEnrichmentActivity::class.java))
        }
    }
}

@Composable
fun StartSettingsActivity(startSettingsActivity: Boolean, activity: Activity) {
    LaunchedEffect(startSettingsActivity) {
        if (startSettingsActivity) {
            try {
                // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
                val intentPreferences = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // Builds a "package:" URI from the package name, which selects whose details page
                // opens.
                val uri = Uri.fromParts("package", activity.packageName, null)
                intentPreferences.data = uri
                // Starts the page in a new, cleared task that is kept out of recent apps.
                intentPreferences.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intentPreferences)
            } catch (e: Exception) {
                // Any exception from building or starting the intent, such as no activity handling
                // the action, is logged rather than thrown.
                GeneralLog.logException(e)
            }
        }
    }
}
