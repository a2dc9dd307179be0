/*
 * Holds the app's remote configuration document parsed into typed objects, and looks up display
 * text. setApaMetadata takes the JSON text and a country abbreviation and hands each block to its
 * own parser, which gets the country and, for some blocks, the build's VERSION_CODE. The results
 * go into fields that the getters return as they are. Text lookup in getString tries the
 * translations block for the stored language, then an Android string resource of the same name,
 * then a default. The upgrade dialog, the raw-resource documents and the array getters pass their
 * values through getString as keys. The initialized flag turns true only when a parse runs to its
 * end.
 */
package com.alrarix.models;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.alrarix.models.config.BackgroundRestrictionConfig;
import com.alrarix.models.config.Config;
import com.alrarix.models.config.ConfirmationCodeConfig;
import com.alrarix.models.config.DateCompleteDataConfig;
import com.alrarix.models.config.DrmConfig;
import com.alrarix.models.config.GenresPodcastConfig;
import com.alrarix.models.config.LinkfireConfig;
import com.alrarix.models.config.MetricsControllerConfig;
import com.alrarix.models.config.MobileChargesAlertsConfig;
import com.alrarix.models.config.MusicFiltersConfig;
import com.alrarix.models.config.PlansComparisonConfig;
import com.alrarix.models.config.PodcastConfig;
import com.alrarix.models.config.RadiosFilterConfig;
import com.alrarix.models.config.TutorialConfig;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.models.config.UpsellChooserConfig;
import com.alrarix.parsers.AddonsConfigParser;
import com.alrarix.parsers.AdsConfigParser;
import com.alrarix.parsers.AnonymousConfigParser;
import com.alrarix.parsers.ApiVersionConfigParser;
import com.alrarix.parsers.ApplicationBehaviourParser;
import com.alrarix.parsers.BackgroundRestrictionConfigParser;
import com.alrarix.parsers.CacheParametersConfigParser;
import com.alrarix.parsers.ConfigParser;
import com.alrarix.parsers.ConfirmationCodeConfigParser;
import com.alrarix.parsers.CountryDjsParser;
import com.alrarix.parsers.CountryEventosParser;
import com.alrarix.parsers.CountryLandingParser;
import com.alrarix.parsers.DateCompleteDataParser;
import com.alrarix.parsers.DeeplinkConfigParser;
import com.alrarix.parsers.DialogParser;
import com.alrarix.parsers.DjParser;
import com.alrarix.parsers.DjsOrderParser;
import com.alrarix.parsers.DrivingModeHomeParser;
import com.alrarix.parsers.DrivingModeParser;
import com.alrarix.parsers.DrmConfigParser;
import com.alrarix.parsers.EndpointsConfigParser;
import com.alrarix.parsers.EndpointsConfigParserV2;
import com.alrarix.parsers.FamilyPlanParser;
import com.alrarix.parsers.GatewayBrConfigParser;
import com.alrarix.parsers.GenrePodcastConfigParser;
import com.alrarix.parsers.HasNewExperienceParser;
import com.alrarix.parsers.HomeConfigParser;
import com.alrarix.parsers.InactivityParser;
import com.alrarix.parsers.LinkfireConfigParser;
import com.alrarix.parsers.LoginClaro360Parser;
import com.alrarix.parsers.LoginHEConfigParser;
import com.alrarix.parsers.MenuParser;
import com.alrarix.parsers.MobileChargesAlertsConfigParser;
import com.alrarix.parsers.MusicFiltersConfigParser;
import com.alrarix.parsers.MusicIdManagerConfigParser;
import com.alrarix.parsers.NewMenuParser;
import com.alrarix.parsers.ParamComercialesParser;
import com.alrarix.parsers.PlansComparisonParser;
import com.alrarix.parsers.PlayerConfigParser;
import com.alrarix.parsers.PodcastConfigParser;
import com.alrarix.parsers.PriorityParser;
import com.alrarix.parsers.ProgrammaticAdsConfigParser;
import com.alrarix.parsers.PromoterParser;
import com.alrarix.parsers.RadiosFilterConfigParser;
import com.alrarix.parsers.RadiosParser;
import com.alrarix.parsers.RateUsConfigParser;
import com.alrarix.parsers.RecentlyListenedParser;
import com.alrarix.parsers.SearchConfigParser;
import com.alrarix.parsers.SexArrayParser;
import com.alrarix.parsers.SongIdentifierConfigParser;
import com.alrarix.parsers.SpotConfigParser;
import com.alrarix.parsers.StoreConfigParser;
import com.alrarix.parsers.TimeMachineConfigParser;
import com.alrarix.parsers.TutorialConfigParser;
import com.alrarix.parsers.UpdateVersionConfigParser;
import com.alrarix.parsers.UpsellChooserParser;
import com.alrarix.parsers.UseNewOnboardingParser;
import com.alrarix.parsers.UsesArBackendParser;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.files.FileUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.BuildConfig;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ApaMetadata {

    /**
     * Translation tree read by getString and getShowTopUsers: a "language" object whose
     * sub-objects are keyed by the name Store.getCountryNameDLA gives for the stored language,
     * each mapping text keys to strings.
     */
    private JSONObject mTranslations;
    private LeftMenu menus;
    private String mGameId;
    private List<DJ> mDjList;
    private boolean mHasC360Login;
    private boolean mUsesArBackend;
    private boolean mHasAupLanding;
    private boolean mHasNewLanding;
    private boolean mHasNewExperience;
    private int mMetricsQueueSize;
    /**
     * Per-level objects keyed by level name; getGameLevelConfig reads one at a time.
     */
    private JSONObject mGameLevels;
    private HashMap<String, Boolean> mCountryDjs;
    private SpotConfig mSpotConfig;
    private SearchConfig mSearchConfig;
    /**
     * False until a parse of setApaMetadata reaches its last line; it is cleared again at the
     * start of every parse.
     */
    private boolean isInitialized;
    private FamilyPlanConfig mFamilyPlanConfig;
    private EndpointsConfig endpointsConfig;
    private PlayerConfig playerConfig;
    private MusicIdManagerConfig musicIdManagerConfig;
    private AnonymousConfig anonymousConfig;
    private JSONObject mIdPlanesPromo;

    private ApplicationBehaviour applicationBehaviour;

    private ParamComerciales paramComerciales;
    private ApiVersionConfig apiVersionConfig;
    /**
     * Filled from the translations, not from the metadata JSON; getSexArray parses it again lazily
     * if it is null or empty.
     */
    private String[] sexArray;

    private HashMap<String, Boolean> countryEventos;

    private HashMap<String, List<AdConfig>> mAdsConfig;
    private JSONObject mUpgradeVersionJSON;
    private SongIdentifierConfig identifierConfig;

    private EndpointsConfigV2 endpointsConfigV2;
    private GatewayBrConfig gatewayBrConfig;
    private StoreConfig storeConfig;
    private List<VipUser> vipUsers;
    private CacheParametersConfig cacheParametersConfig;
    private HomeConfig homeConfig;
    private NavigationMenus navigationMenus;
    private AddonsConfig addonsConfig;
    private PodcastConfig podcastConfig;
    private GenresPodcastConfig genresPodcastConfig;
    /**
     * Starts as a default object, so an instance built with the no-argument constructor returns a
     * non-null DrmConfig. After a parse it holds whatever the parser returned.
     */
    private DrmConfig drmConfig = new DrmConfig();
    private DeeplinkConfig deeplinkConfig;
    private LinkfireConfig linkfireConfig;
    private LoginHEConfig loginHEConfig;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private RadiosFilterConfig radiosFilterConfig;
    private RecentlyListenedConfig recentlyListenedConfig;
    private TimeMachineConfig timeMachineConfig;
    private TutorialConfig tutorialConfig;
    private UpdateAlertConfig updateAlertConfig;
    private UpsellChooserConfig upsellChooserConfig;
    private PlansComparisonConfig plansComparisonConfig;
    private ConfirmationCodeConfig confirmationCodeConfig;
    private DateCompleteDataConfig dateCompleteDataConfig;
    private BackgroundRestrictionConfig backgroundRestrictionConfig;
    private MobileChargesAlertsConfig mobileChargesAlertsConfig;
    private MusicFiltersConfig musicFiltersConfig;
    private PromoterConfig promoterConfig;
    private DrivingModeConfig drivingModeConfig;
    /**
     * Has a default for the same reason as drmConfig; a parse replaces it with the parser's
     * result.
     */
    private DrivingModeHomeConfig drivingModeHomeConfig = new DrivingModeHomeConfig();
    private MetricsControllerConfig metricsControllerConfig;
    private Inactivity inactivityConfig;
    private Priority priorityConfig;
    private RateUsConfig rateUsConfig;
    private List<DialogConfig> dialogConfigs;
    private Radio[] radios;
    private Config autoPlaylistConfig;
    private Config netConfig;
    private Config pinCodeConfig;
    private Config salesForceConfig;
    private Config bubbleConfig;
    private boolean mUseNewOnboarding;
    /**
     * Raw text of the djsOrder block, kept unparsed; getDjOrder parses it for a given country on
     * every call.
     */
    private String mDjsOrder;
    /**
     * This field and the next two hold null when the key is absent or its value is not an array,
     * because optJSONArray returns null in both cases.
     */
    private JSONArray mAlerts;
    private JSONArray mTickers;
    private JSONArray mEventAssignment;

    /**
     * Empty instance that reports not initialized until setApaMetadata completes on it.
     */
    public ApaMetadata() {
        isInitialized = false;
    }

    /**
     * Throws JSONException when the text is not JSON or when any block read with getString is
     * missing.
     */
    public ApaMetadata(String metadata, String countryAbbrv) throws JSONException {
        setApaMetadata(metadata, countryAbbrv);
    }

    /**
     * Parses the metadata document into this instance, as the constructor does; ApaManager uses it
     * to reload the cached document. Of the blocks read with optString, endpointsConfigV2,
     * homeConfig, navigationMenus, addonsConfig, timeMachineConfig, promoterConfig, priorityConfig,
     * rateUsConfig and radiosFilterConfig are required too: their parsers refuse an absent block.
     */
    public void setApaMetadata(String metadata, String countryAbbrv) throws JSONException {
        // Cleared first, so a parse that throws part way leaves the instance reporting not
        // initialized. Fields assigned before the throw hold new values, and fields after it keep
        // the values from the previous parse.
        isInitialized = false;
        JSONObject metadataJson = new JSONObject(metadata);

        // Translations must be parsed before anything else, because the getString calls on the
        // next lines read mTranslations.
        mTranslations = new JSONObject(metadataJson.getString("translations"));

        // The GAME_ID value is used as a translation key, so mGameId holds its translated text, a
        // string resource of that name, or "".
        mGameId = getString(metadataJson.getString("GAME_ID"));
        mGameLevels = new JSONObject(metadataJson.getString("levels"));
        menus = new MenuParser().parse(metadataJson.getString("menus"));
        mDjList = new DjParser().parse(metadataJson.getString("djs"));
        // Read through getString, so the array text comes from the translations, or else from a
        // string resource named sex_array.
        sexArray = new SexArrayParser().parse(getString("sex_array"));
        mUpgradeVersionJSON = new JSONObject(metadataJson.getString("updateConfig"));
        mCountryDjs = new CountryDjsParser().parse(metadataJson.getString("countryDJ"));
        mSpotConfig = new SpotConfigParser(countryAbbrv).parse(metadataJson.getString("spotsConfig"));
        mSearchConfig = new SearchConfigParser(countryAbbrv).parse(metadataJson.getString("searchConfig"));

        mHasC360Login = new LoginClaro360Parser(countryAbbrv).parse(metadataJson.getString("claro360Config"));
        countryEventos = new CountryEventosParser().parse(metadataJson.getString("countryEventos"));
        // The parser also receives the build's VERSION_CODE, as the genres podcast, time machine
        // and driving mode parsers do below.
        mUsesArBackend = new UsesArBackendParser(countryAbbrv, com.draralor.imk.lib.BuildConfig.VERSION_CODE).parse(metadataJson.getString("uses_ar_backend"));
        mFamilyPlanConfig = new FamilyPlanParser(countryAbbrv).parse(metadataJson.getString("familyPlanConfig"));
        endpointsConfig = new EndpointsConfigParser(countryAbbrv).parse(metadataJson.getString("endpointsConfig"));
        paramComerciales = new ParamComercialesParser().parse(metadataJson.getString("paramComerciales"));
        mAdsConfig = new AdsConfigParser(countryAbbrv).parse(metadataJson.getString("adsConfig"));
        mHasNewExperience = new HasNewExperienceParser(countryAbbrv).parse(metadataJson.getString("hasNewExperience"));
        // Defaults to 10 when the key is absent. A present value that can't be read as an int
        // throws JSONException and aborts the whole parse.
        mMetricsQueueSize = metadataJson.has("metricsQueueSize")? metadataJson.getInt("metricsQueueSize") : 10;
        // From here on, most blocks are read with optString, which gives "" for an absent key.
        // What an absent block yields is then up to each parser, and it may be null or a default
        // object.
        playerConfig = new PlayerConfigParser(countryAbbrv).parse(metadataJson.optString("playerConfig"));
        musicIdManagerConfig = new MusicIdManagerConfigParser().parse(metadataJson.getString("musicIdManagerConfig"));
        // One parser reads the same landing_config text twice, once for each landing flag.
        CountryLandingParser landingParser = new CountryLandingParser(countryAbbrv);
        mHasAupLanding = landingParser.hasAUPLanding(metadataJson.getString("landing_config"));
        mHasNewLanding = landingParser.hasNewLanding(metadataJson.getString("landing_config"));
        // The anonymous config parser also gets whether the build is a European flavor, from
        // Util.isEuropeanFlavor.
        anonymousConfig = new AnonymousConfigParser(countryAbbrv, getEuropeanValue()).parse(metadataJson.optString("anonymousConfig"));
        // An absent idPlanesPromo is replaced by an object with an empty idPlanes array, so
        // getIdPlanesPromo returns an empty array instead of null.
        mIdPlanesPromo = new JSONObject(metadataJson.has("idPlanesPromo") ? metadataJson.getString("idPlanesPromo") : "{\"idPlanes\": []}");
        apiVersionConfig = new ApiVersionConfigParser().parse(metadataJson.getString("store_api_version"));
        applicationBehaviour = new ApplicationBehaviourParser(countryAbbrv).parse(metadataJson.getString("application_behavior"));
        identifierConfig = new SongIdentifierConfigParser(countryAbbrv).parse(metadataJson.optString("SongIdentifierConfig"));
        endpointsConfigV2 = new EndpointsConfigParserV2(countryAbbrv).parse(metadataJson.optString("endpointsConfigV2"));
        gatewayBrConfig = new GatewayBrConfigParser(countryAbbrv).parse(metadataJson.optString("gatewayBrConfig"));
        storeConfig = new StoreConfigParser(countryAbbrv).parse(metadataJson.optString("storeConfig"));
        // An absent vipUsers becomes "[]" and so an empty list. The anonymous TypeToken subclass
        // keeps the element type VipUser for Gson.
        vipUsers = GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), metadataJson.optString("vipUsers", "[]"), new TypeToken<List<VipUser>>() {
        }.getType());
        cacheParametersConfig = new CacheParametersConfigParser().parse(metadataJson.optString("cacheParametersConfig"));
        // Only the home config parser receives the country in lower case; every other parser gets
        // countryAbbrv as passed in.
        homeConfig = new HomeConfigParser(countryAbbrv.toLowerCase()).parse(metadataJson.optString("homeConfig"));
        navigationMenus = new NewMenuParser(countryAbbrv).parse(metadataJson.optString("navigationMenus"));
        addonsConfig = new AddonsConfigParser(countryAbbrv).parse(metadataJson.optString("addonsConfig"));
        podcastConfig = new PodcastConfigParser(countryAbbrv).parse(metadataJson.optString("podcastConfig"));
        genresPodcastConfig = new GenrePodcastConfigParser(countryAbbrv, BuildConfig.VERSION_CODE).parse(metadataJson.optString("genresPodcastConfig"));
        drmConfig = new DrmConfigParser(countryAbbrv).parse(metadataJson.optString("drmConfig"));
        deeplinkConfig = new DeeplinkConfigParser(countryAbbrv).parse(metadataJson.optString("deeplinkConfig"));
        linkfireConfig = new LinkfireConfigParser(countryAbbrv).parse(metadataJson.optString("linkfireConfig"));
        loginHEConfig = new LoginHEConfigParser(countryAbbrv).parse(metadataJson.optString("loginHEConfig"));
        programmaticAdsConfig = new ProgrammaticAdsConfigParser(countryAbbrv).parse(metadataJson.optString("programmaticAdsConfig"));
        radiosFilterConfig = new RadiosFilterConfigParser().parse(metadataJson.optString("radiosFilterConfig"));
        recentlyListenedConfig = new RecentlyListenedParser(countryAbbrv).parse(metadataJson.optString("recentlyListenedConfig"));
        timeMachineConfig = new TimeMachineConfigParser(countryAbbrv, BuildConfig.VERSION_CODE).parse(metadataJson.optString("timeMachineConfig"));
        tutorialConfig = new TutorialConfigParser(countryAbbrv).parse(metadataJson.optString("tutorialConfig"));
        updateAlertConfig = new UpdateVersionConfigParser().parse(metadataJson.optString("updateAlertConfig"));
        upsellChooserConfig = new UpsellChooserParser(countryAbbrv).parse(metadataJson.optString("upsellChooserConfig"));
        plansComparisonConfig = new PlansComparisonParser(countryAbbrv).parse(metadataJson.optString("plansComparisonConfig"));
        confirmationCodeConfig = new ConfirmationCodeConfigParser(countryAbbrv).parse(metadataJson.optString("confirmationCodeConfig"));
        dateCompleteDataConfig = new DateCompleteDataParser(countryAbbrv).parse(metadataJson.optString("dateCompleteDataConfig"));
        backgroundRestrictionConfig = new BackgroundRestrictionConfigParser(countryAbbrv).parse(metadataJson.optString("backgroundRestrictionConfig"));
        mobileChargesAlertsConfig = new MobileChargesAlertsConfigParser(countryAbbrv).parse(metadataJson.optString("mobileChargesAlertsConfig"));
        musicFiltersConfig = new MusicFiltersConfigParser(countryAbbrv).parse(metadataJson.optString("musicFiltersConfig"));
        promoterConfig = new PromoterParser(countryAbbrv).parse(metadataJson.optString("promoterConfig"));
        drivingModeConfig = new DrivingModeParser(countryAbbrv, BuildConfig.VERSION_CODE).parse(metadataJson.optString("drivingModeConfig"));
        drivingModeHomeConfig = new DrivingModeHomeParser(countryAbbrv).parse(metadataJson.optString("drivingModeHomeConfig"));
        // An absent block becomes "{}", so Gson returns a MetricsControllerConfig with its field
        // defaults instead of null.
        metricsControllerConfig = GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), metadataJson.optString("metricsControllerConfig", "{}"), MetricsControllerConfig.class);
        inactivityConfig = new InactivityParser(countryAbbrv).parse(metadataJson.optString("inactivityConfig"));
        priorityConfig = new PriorityParser(countryAbbrv).parse(metadataJson.optString("priorityConfig"));
        rateUsConfig = new RateUsConfigParser().parse(metadataJson.optString("rateUsConfig"));
        dialogConfigs = new DialogParser().parse(metadataJson.optString("dialogConfig"));
        // An absent radios block is parsed as "[]".
        radios = new RadiosParser().parse(metadataJson.optString("radios", "[]"));
        // The next five blocks use the same generic ConfigParser and each yields a Config.
        autoPlaylistConfig = new ConfigParser(countryAbbrv).parse(metadataJson.optString("autoPlaylistConfig"));
        netConfig = new ConfigParser(countryAbbrv).parse(metadataJson.optString("netConfig"));
        pinCodeConfig = new ConfigParser(countryAbbrv).parse(metadataJson.optString("pinCodeConfig"));
        salesForceConfig = new ConfigParser(countryAbbrv).parse(metadataJson.optString("salesForceConfig"));
        bubbleConfig = new ConfigParser(countryAbbrv).parse(metadataJson.optString("bubbleConfig"));
        mUseNewOnboarding = new UseNewOnboardingParser(countryAbbrv).parse(metadataJson.optString("useNewOnboarding"));
        // Gives "" when the key is absent.
        mDjsOrder = metadataJson.optString("djsOrder");
        mAlerts = metadataJson.optJSONArray("alerts");
        mTickers = metadataJson.optJSONArray("tickers");
        mEventAssignment = metadataJson.optJSONArray("eventAssignment");

        // Set only after every parser has returned.
        isInitialized = true;
    }

    private boolean getEuropeanValue(){
        return Util.isEuropeanFlavor();
    }

    public boolean isInitialized() {
        // Besides the flag, the search, family plan and endpoints configs must be non-null, since
        // their parsers may return null for their blocks.
        return isInitialized && mSearchConfig != null && mFamilyPlanConfig != null &&
                endpointsConfig != null;
    }

    /**
     * Same lookup as the two-argument form, with "" as the default.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Resolution order: the key in translations.language[stored language], then a string resource
     * of the same name, then defaultValue. For example, "accept" returns the translated text if
     * the language object has it, otherwise R.string.accept if such a resource exists, otherwise
     * defaultValue.
     */
    public String getString(String key, String defaultValue) {
        try {
            // Any exception, including a missing language block or no sub-object for the stored
            // language, goes to the catch and falls back to resources.
            JSONObject translationLang = mTranslations
                    .getJSONObject("language")
                    .getJSONObject(Store.getCountryNameDLA(DiskUtility.getInstance().getLanguage()));
            if (translationLang.has(key)) {
                return translationLang.getString(key);
            } else {
                return getStringByID(key, defaultValue);
            }
        } catch (Exception e) {
            GeneralLog.w("ApaManager", "Couldn't get string " + key + ", loading it from resources...");
            return getStringByID(key, defaultValue);
        }
    }

    /**
     * Looks up a string resource by name in the resources of the context from
     * MyApplication.getContextLang, and returns defaultValue for an empty key or an unknown name.
     */
    private String getStringByID(String key, String defaultValue) {
        if (Util.isNotEmpty(key)) {
            // getIdentifier returns 0 when no string resource has that name; that case skips the
            // lookup and returns the default.
            int id = MyApplication.getContextLang().getResources().getIdentifier(key, "string", MyApplication.getContextLang().getPackageName());
            if (id != 0) {
                try {
                    return MyApplication.getContextLang().getResources().getString(id);
                } catch (Resources.NotFoundException e) {
                    GeneralLog.e(e);
                }
            }
        }
        return defaultValue;
    }

    public LeftMenu getMenus() {
        return menus;
    }

    public String getGameId() {
        return mGameId;
    }

    public List<DJ> getDjList() {
        return mDjList;
    }

    public boolean hasC360Login() {
        return mHasC360Login;
    }

    public boolean usesArBackend() {
        return mUsesArBackend;
    }

    public SpotConfig getSpotConfig() {
        // When the parsed spot config is null, a config built from the bundled raw spotsconfig
        // resource is returned. It is read again on every call and is not stored in mSpotConfig.
        return mSpotConfig == null ? getSpotConfigStatic() : mSpotConfig;
    }

    private SpotConfig getSpotConfigStatic() {
        JSONObject objectJSON = new JSONObject();
        try {
            // If the resource text fails to parse, the empty object created above is what Gson
            // turns into a SpotConfig.
            objectJSON = new JSONObject(FileUtils.getFromResources(MyApplication.getAppContext(), com.draralor.imk.lib.R.raw.spotsconfig));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), objectJSON.toString(), SpotConfig.class);
    }

    public boolean hasAupLanding() {
        return mHasAupLanding;
    }

    public boolean hasNewLanding() {
        return mHasNewLanding;
    }

    public int getMetricsQueueSize() {
        return mMetricsQueueSize;
    }

    public boolean hasNewExperience() {
        return mHasNewExperience;
    }

    public SearchConfig getSearchConfig() {
        return mSearchConfig;
    }

    public ParamComerciales getParamComerciales() {
        return paramComerciales;
    }

    public FamilyPlanConfig getFamilyPlanConfig() {
        return mFamilyPlanConfig;
    }

    public MusicIdManagerConfig getMusicIdManagerConfig() {
        return musicIdManagerConfig;
    }

    public AnonymousConfig getAnonymousConfig() {
        return anonymousConfig;
    }

    /**
     * Reads show_top_users from the stored language's translations. A missing step or a
     * non-boolean value is logged and gives false. Only JSONException is caught here, unlike
     * getString.
     */
    public Boolean getShowTopUsers() {
        try {
            return mTranslations
                    .getJSONObject("language")
                    .getJSONObject(Store.getCountryNameDLA(DiskUtility.getInstance().getLanguage()))
                    .getBoolean("show_top_users");
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return false;
    }

    /**
     * The idPlanes array of the promo block. It is empty when the block was absent, and null only
     * when a supplied block lacks an idPlanes array.
     */
    public JSONArray getIdPlanesPromo() {
        JSONArray result = null;
        try {
            result = mIdPlanesPromo.getJSONArray("idPlanes");
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return result;
    }

    public UpgradeVersion getUpgradeVersion() {
        // Builds a new UpgradeVersion from the stored JSON on every call, so the translations
        // below never change mUpgradeVersionJSON. Each string field is treated as a translation
        // key and replaced by its text.
        UpgradeVersion upgradeVersion = GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), mUpgradeVersionJSON.toString(),
                UpgradeVersion.class);
        upgradeVersion.setLatestVersion(getString(upgradeVersion.getLatestVersion()));
        // The translated latest version is parsed as a float. For example, text "5.2" gives 5.2f,
        // and text that isn't a number makes Float.valueOf throw NumberFormatException.
        upgradeVersion.setLatestVersionNum(Float.valueOf(upgradeVersion.getLatestVersion()));
        upgradeVersion.setAccept(getString(upgradeVersion.getAccept()));
        upgradeVersion.setCancel(getString(upgradeVersion.getCancel()));
        upgradeVersion.setMessage(getString(upgradeVersion.getMessage()));
        upgradeVersion.setStoreURL(getString(upgradeVersion.getStoreURL()));
        upgradeVersion.setUrlEndPoint(getString(upgradeVersion.getUrlEndPoint()));
        upgradeVersion.setMxQueryParams(getString(upgradeVersion.getMxQueryParams()));
        upgradeVersion.setBrQueryParams(getString(upgradeVersion.getBrQueryParams()));
        upgradeVersion.setLatamQueryParams(getString(upgradeVersion.getLatamQueryParams()));
        upgradeVersion.setTagQueryParams(getString(upgradeVersion.getTagQueryParams()));
        return upgradeVersion;
    }

    public UserPlaceHolder getUserPlaceHolder() {
        return applicationBehaviour.getUserPlaceHolder();
    }

    /**
     * Returns the object for levelKey, or a new empty object when the level is absent or not an
     * object.
     */
    public JSONObject getGameLevelConfig(String levelKey) {
        try {
            return mGameLevels.getJSONObject(levelKey);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public HashMap<String, Boolean> getCountryDjs() {
        return mCountryDjs;
    }

    public boolean isCountryEventosEnabled(@NonNull String countryCode) {
        // A country code absent from the map counts as disabled.
        return countryEventos.containsKey(countryCode) ? countryEventos.get(countryCode) : false;
    }

    /**
     * Loads the bundled upsells JSON, replaces its top-level text keys with translations, and
     * returns it as text.
     */
    public String getUpsells() throws Exception {
        JSONObject objectJSON = new JSONObject(FileUtils.getFromResources(MyApplication.getAppContext(), com.draralor.imk.lib.R.raw.upsells));
        translateValues(objectJSON);
        return objectJSON.toString();
    }

    /**
     * Same translation of the bundled onboarding texts, then deserialized into OnBoardingTexts.
     */
    public OnBoardingTexts getOnBoarding() throws Exception {
        JSONObject objectJSON = new JSONObject(FileUtils.getFromResources(MyApplication.getAppContext(), com.draralor.imk.lib.R.raw.onboarding_texts));
        translateValues(objectJSON);
        return GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), objectJSON.toString(), OnBoardingTexts.class);
    }

    /**
     * Same translation of the bundled congratulations JSON, returned as text.
     */
    public String getCongratulations() throws Exception {
        JSONObject objectJSON = new JSONObject(FileUtils.getFromResources(MyApplication.getAppContext(), com.draralor.imk.lib.R.raw.congratulations));
        translateValues(objectJSON);
        return objectJSON.toString();
    }

    public String[] getSexArray() {
        // Retries from the translations when the array from the parse is missing or empty. A parse
        // failure is logged and leaves the previous value, which may still be null.
        if (sexArray == null || sexArray.length == 0) {
            String cachedMetadata = getString("sex_array");
            try {
                sexArray = new SexArrayParser().parse(cachedMetadata);
            } catch (JSONException e) {
                GeneralLog.e(e);
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }

        return sexArray;
    }

    /**
     * Translates only the top level of json in place. A string value is replaced by getString of
     * it, and an array is rebuilt from getString of each element. Nested objects and other values
     * are left as they are.
     */
    private void translateValues(JSONObject json) throws JSONException {
        try {
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (json.get(key) instanceof String) {
                    // A string with no translation and no resource of that name becomes "", since
                    // getString's default here is "".
                    json.put(key, getString(json.get(key).toString()));
                } else if (json.get(key) instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray(key);
                    JSONArray auxJSONArray = new JSONArray();
                    String parsedValue;
                    // Elements whose translation is empty are dropped, so the array can shrink.
                    // For example, ["a","b"] where only "a" resolves, to "A", becomes ["A"].
                    for (int i = 0, total = jsonArray.length(); i < total; i++) {
                        parsedValue = getString(jsonArray.get(i).toString());
                        if (Util.isNotEmpty(parsedValue))
                            auxJSONArray.put(parsedValue);
                    }
                    json.put(key, auxJSONArray);
                }
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            throw e;
        }
    }

    public List<AdConfig> getAdsConfig(String adType) {
        // Returns null for an ad type with no entry in the parsed map.
        return mAdsConfig.get(adType);
    }

    public ApplicationBehaviour getApplicationBehaviour() {
        return applicationBehaviour;
    }

    public ApiVersionConfig getApiVersionConfig() {
        return apiVersionConfig;
    }

    public EndpointsConfig getEndpointsConfig() {
        return endpointsConfig;
    }

    /**
     * Follows applicationBehaviour to its profile and then to the mandatory fields.
     */
    public ProfileConfig.Mandatory getProfileMandatoryFields() {
        return applicationBehaviour.getProfile().getMandatory();
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public SongIdentifierConfig getIdentifierConfig() {
        return identifierConfig;
    }

    public EndpointsConfigV2 getEndpointsConfigV2() {
        return endpointsConfigV2;
    }

    public GatewayBrConfig getGatewayBrConfig() {
        return gatewayBrConfig;
    }

    /**
     * The gateway is used from its min_version on, the way Config.isEnabled reads a min_version.
     */
    public boolean usesGatewayBr() {
        // A min_version of -1 turns the gateway off whatever the build's version code.
        return gatewayBrConfig != null && gatewayBrConfig.getMinVersion() != -1
                && BuildConfig.VERSION_CODE >= gatewayBrConfig.getMinVersion();
    }

    public StoreConfig getStoreConfig() {
        return storeConfig;
    }

    public List<VipUser> getVIPUsers() {
        return vipUsers;
    }

    public CacheParametersConfig getCacheParametersConfig() {
        return cacheParametersConfig;
    }

    public HomeConfig getHomeConfig() {
        return homeConfig;
    }

    public NavigationMenus getNavigationMenus() {
        return navigationMenus;
    }

    public AddonsConfig getAddonsConfig() {
        return addonsConfig;
    }

    public boolean hasAddonsConfig() {
        // True only when the addons config was parsed and is enabled.
        return addonsConfig != null && addonsConfig.getEnabled();
    }

    public PodcastConfig getPodcastConfig() {
        return podcastConfig;
    }

    public GenresPodcastConfig getGenresPodcastConfig() {
        return genresPodcastConfig;
    }

    public DrmConfig getDrmConfig() {
        return drmConfig;
    }

    public DeeplinkConfig getDeeplinkConfig() {
        return deeplinkConfig;
    }

    public LinkfireConfig getLinkfireConfig() {
        return linkfireConfig;
    }

    public LoginHEConfig getLoginHEConfig() {
        return loginHEConfig;
    }

    public ProgrammaticAdsConfig getProgrammaticAdsConfig() {
        return programmaticAdsConfig;
    }

    public RadiosFilterConfig getRadiosFilterConfig() {
        return radiosFilterConfig;
    }

    public RecentlyListenedConfig getRecentlyListenedConfig() {
        return recentlyListenedConfig;
    }

    public TimeMachineConfig getTimeMachineConfig() {
        return timeMachineConfig;
    }

    public TutorialConfig getTutorialConfig() {
        return tutorialConfig;
    }

    public UpdateAlertConfig getUpdateAlertConfig() {
        return updateAlertConfig;
    }

    public UpsellChooserConfig getUpsellChooserConfig() {
        return upsellChooserConfig;
    }

    public PlansComparisonConfig getPlansComparisonConfig() {
        return plansComparisonConfig;
    }

    public ConfirmationCodeConfig getConfirmationCodeConfig() {
        return confirmationCodeConfig;
    }

    public DateCompleteDataConfig getDateCompleteDataConfig() {
        return dateCompleteDataConfig;
    }

    public BackgroundRestrictionConfig getBackgroundRestrictionConfig() {
        return backgroundRestrictionConfig;
    }

    public MobileChargesAlertsConfig getMobileChargesAlertsConfig() {
        return mobileChargesAlertsConfig;
    }

    public MusicFiltersConfig getMusicFiltersConfig() {
        return musicFiltersConfig;
    }

    public PromoterConfig getPromoterConfig() {
        return promoterConfig;
    }

    public DrivingModeConfig getDrivingModeConfig() {
        return drivingModeConfig;
    }

    public DrivingModeHomeConfig getDrivingModeHomeConfig() {
        return drivingModeHomeConfig;
    }

    public MetricsControllerConfig getMetricsControllerConfig() {
        return metricsControllerConfig;
    }

    public Inactivity getInactivityConfig() {
        return inactivityConfig;
    }

    public Priority getPriorityConfig() {
        return priorityConfig;
    }

    public RateUsConfig getRateUsConfig() {
        return rateUsConfig;
    }

    public List<DialogConfig> getDialogConfigs() {
        return dialogConfigs;
    }

    public Radio[] getRadios() {
        return radios;
    }

    public Config getAutoPlaylistConfig() {
        return autoPlaylistConfig;
    }

    public Config getNetConfig() {
        return netConfig;
    }

    public Config getPinCodeConfig() {
        return pinCodeConfig;
    }

    public Config getSalesForceConfig() {
        return salesForceConfig;
    }

    public Config getBubbleConfig() {
        return bubbleConfig;
    }

    public boolean useNewOnboarding() {
        return mUseNewOnboarding;
    }

    /**
     * The DJ order of the given country; an order that can't be read is logged and gives an empty
     * array.
     */
    public int[] getDjOrder(String countryCode) {
        try {
            // A new parser for the given country reads the stored djsOrder text on every call.
            // When the key was absent, that text is "".
            return new DjsOrderParser(countryCode).parse(mDjsOrder);
        } catch (JSONException e) {
            GeneralLog.e(e);
            return new int[0];
        }
    }

    public JSONArray getAlerts() {
        return mAlerts;
    }

    public JSONArray getTickers() {
        return mTickers;
    }

    public JSONArray getEventAssignment() {
        return mEventAssignment;
    }

    /**
     * Like sex_array: the text of the key (see getString) read as a JSON array. Text that is not
     * an array is logged and gives an empty array.
     */
    public String[] getStringArray(String key) {
        // Starts as an empty array, so a value that isn't an array text returns length 0.
        String[] result = new String[0];
        try {
            JSONArray jsonArray = new JSONArray(getString(key));
            // The array is sized before the loop. An element that fails to read stops the loop,
            // and the entries left after it stay null.
            result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return result;
    }

    /**
     * Same as getStringArray, reading each element as an int.
     */
    public int[] getIntArray(String key) {
        int[] result = new int[0];
        try {
            JSONArray jsonArray = new JSONArray(getString(key));
            // The result is sized before the loop. An element that is not a number stops the loop,
            // and the entries from it on stay 0. For example, [1,"x",3] gives [1,0,0].
            result = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return result;
    }
}
