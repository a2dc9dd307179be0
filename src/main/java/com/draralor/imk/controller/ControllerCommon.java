/*
 * Base for screen controllers that send network requests and pass the results to a view. Requests
 * are queued on the shared request manager as tasks. loadContentGson parses each reply with Gson
 * into a given class and passes it to setContentInController or setErrorInController, while
 * loadContent gives the work to a content task that handles its own reply. A static set of URLs,
 * shared by every controller, decides when the loading indicator may hide, and a static lock makes
 * invalid-token handling run one at a time. Logout and clearUserData tear down the player, stored
 * data, caches and navigation in a fixed order.
 */
package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.alrarix.dmca.db.dao.ListenedSongDaoImp;
import com.alrarix.dmca.db.dao.SkipDaoImp;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.SearchPredictiveHistory;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateTask;
import com.alrarix.managers.request.tasks.Claro360LogoutTask;
import com.alrarix.managers.request.tasks.ContentRequestTask;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.LogoutTask;
import com.alrarix.playermanager.db.AsyncDbManager;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.WazeUtils;
import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKUserControl;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.draralor.imk.activities.DeeplinkActivity;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.ViewStoreActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagementUtils;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ContentRequest;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.JSON;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewFavorites;
import com.draralor.imk.view.ViewMeusDownloads;
import com.draralor.imk.view.ViewPlaylistDetail;
import com.draralor.imk.view.ViewSearchDetail;
import com.draralor.imk.view.ViewUserPlaylist;
import com.draralor.imk.view.ViewUsersPerfil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public abstract class ControllerCommon {

    /**
     * Screen that receives results and loading calls. It may be null when the one-argument
     * constructor is used, and every loading and toast path checks for that before using it.
     */
    protected ViewCommon view;
    /**
     * Static, so all controllers share one context and each new controller replaces it. Static
     * helpers such as clearDownloadMusic read it too.
     */
    protected static Context c;

    /**
     * URLs of Gson and login requests that asked for the loading indicator. The indicator hides
     * only when this set is empty across all controllers. Because it is a set, two requests
     * running at once to the same URL count once, and the first to finish removes the entry.
     */
    private static final Set<String> requestsInExecutionLoading = new HashSet<>();
    /**
     * Held while an INVALID_TOKEN error is handled, so two failing requests cannot stop the player
     * and open the login screen at the same moment.
     */
    private static Object lockInvalidToken = new Object();

    /**
     * Both constants are picked once, at class load, from the build flavor.
     */
    public static final String REFERER = Util.isEuropeanFlavor() ? "xploremusic.net" : "claromusica.com";
    public static final String VERIFYELIGIBLE = Util.isEuropeanFlavor() ? "1" : "0";

    /**
     * Optional receiver for Gson results. When set, it takes priority over the view (see
     * getIContentGson).
     */
    private IContentGson iContent;

    /**
     * Without a view, no loading indicator is shown, and Gson results reach only a receiver set
     * through setIContentGson.
     */
    public ControllerCommon(Context c) {
        super();
        ControllerCommon.c = c;
    }

    public ControllerCommon(Context c, ViewCommon view) {
        super();
        ControllerCommon.c = c;
        this.view = view;
    }

    public Context getC() {
        return c;
    }

    public abstract void setActions();

    public abstract HashMap<String, String> getParameters(int requestId);

    public abstract String getUrlRequest(ViewCommon oldView, int requestId);

    public abstract HashMap<String, String> getParameters(int typeEvent, int offset, int limit);

    //Convertir caracteres a html
    public static String urlEncodeParam(String stringParam) {
        if (stringParam != null) {
            try {
                stringParam = URLEncoder.encode(stringParam, "UTF-8");
                stringParam = stringParam.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                GeneralLog.e(e);
            }
        }
        return stringParam;
    }

    /**
     * Sends a raw request whose string reply goes to the listeners unchanged, plus a refresh
     * listener that the static request helper does not offer. The task is built with the
     * application context, not the controller's shared one.
     */
    void loadContentWithDummyTask(HashMap<String, String> params, String url, HashMap<String, String> collectionHeader,
                                  final RequestTask.OnRequestListenerSuccess<String> success,
                                  RequestTask.OnRequestRefreshListener<String> onRequestRefreshListener,
                                  final RequestTask.OnRequestListenerFailed<Throwable> failed) {

        DummyTask task = new DummyTask(MyApplication.getAppContext(), url);
        task.setRequestHeaders(collectionHeader);
        // With params, the task is switched to method 1 and the params are sent as post params.
        // Without params, the task keeps its default method.
        if (params != null){
            task.setMethod(1);
            task.setPostParams(params);
        }

        task.setOnRequestSuccess(success);
        task.setOnRequestRefresh(onRequestRefreshListener);
        task.setOnRequestFailed(failed);
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Método publico do sistema de requisições. Validar se a view não é offline antes de
     * executar a requisição.
     *
     * @param aux           view referente
     * @param params        parâmetros a ser interpretado pela requisição.
     * @param url           url referente
     * @param tag           hashde requisição (vale colocá-lo)
     * @param view          view de input ou resposta referente a requisição
     * @param closeActivity deve ser fechada quando finalizar carregamento?
     */
    public void loadContent(ViewCommon aux, HashMap<String, String> params, String url, int tag,
                            View view, boolean closeActivity, HashMap<String, String> values,
                            View clickidView, View argsView) {

        // A null or offline view drops the request without notice, so neither listener nor loading
        // is ever triggered.
        if (aux == null) {
            return;
        }

        if (aux.isOffline()) {
            return;
        }
        doRequest(aux, params, url, tag,
                view, closeActivity, values, clickidView, argsView);

    }


    /**
     * Método publico do sistema de requisições. Validar se a view não é offline antes de
     * executar a requisição.
     *
     * @param aux           view referente
     * @param params        parâmetros a ser interpretado pela requisição.
     * @param url           url referente
     * @param tag           hashde requisição (vale colocá-lo)
     * @param view          view de input ou resposta referente a requisição
     * @param closeActivity deve ser fechada quando finalizar carregamento?
     * @param headers       Header a requisições especificas
     */
    public void loadContent(ViewCommon aux, HashMap<String, String> params, String url, int tag,
                            View view, boolean closeActivity, HashMap<String, String> values,
                            View clickidView, View argsView, Map<String, String> headers) {

        // Same guards as the overload above. The extra headers are passed through to the content
        // task.
        if (aux == null) {
            return;
        }

        if (aux.isOffline()) {
            return;
        }
        doRequest(aux, params, url, tag,
                view, closeActivity, values, clickidView, argsView, headers);

    }

    private void showLoading() {
        if (hasViewAssociated()) {
            view.showLoading();
        }
    }

    /**
     * The indicator stays up while any tracked URL from any controller is still pending, so one
     * request finishing cannot hide a spinner another request still needs.
     */
    private void hideLoading() {
        if (hasViewAssociated() && requestsInExecutionLoading.isEmpty()) {
            view.hideLoadingImmediately();
        }
    }

    /**
     * Cria uma requisição que é interpretada via Gson.
     *
     * @param params        parâmetros a ser interpretado pela requisição.
     * @param url           url referente
     * @param tag           hashde requisição (vale colocá-lo)
     * @param showLoading   mostra o loading enquanto a requisição é executada
     * @param clazz         Model Entity apertence ao corpo da requisição baseado no
     *                      tipo de requisição T - parâmetro de retorno da classe Gson
     */
    public <T> void loadContentGson(final HashMap<String, String> params, final String url,
                                    final int tag, View view, final boolean showLoading,
                                    HashMap<String, String> headers, View view1, View view2,
                                    final Class<T> clazz) {
        // Same as the overload below, with no extra request headers. Note that the headers
        // argument is accepted by both overloads but never sent with the request.
        loadContentGson(params, url, tag, view, showLoading, headers, view1, view2, clazz, null);
    }

    public <T> void loadContentGson(final HashMap<String, String> params, final String url,
                                    final int tag, View view, final boolean showLoading,
                                    HashMap<String, String> headers, View view1, View view2,
                                    final Class<T> clazz, final Map<String, String> extraHeaders) {

        // In offline mode nothing is sent and neither listener runs, so the receiver gets no
        // content and no error.
        if (Connectivity.isOfflineMode(c)) {
            return;
        }
        // The URL is tracked only when loading was asked for and a view exists. Each listener
        // below checks the same condition before removing it, so adds and removes always match.
        if (showLoading && hasViewAssociated()) {
            MLog.temp("Add url: " + url);
            requestsInExecutionLoading.add(url);
            showLoading();
        }

        // Captured for the lambdas, which run later on the request manager's callback.
        final ControllerCommon controllerCommon = this;

        RequestTask.OnRequestListenerSuccess<String> success = (RequestTask.OnRequestListenerSuccess<String>) result -> {

            GeneralLog.d("ControllerCommon", String.valueOf(JSON.isValidJSONString(result)));

            // Only request 1503 is checked for a non-JSON body. It is reported as a
            // BAD_RESPONSE_STRUCTURE error, and the method returns early after clearing its
            // loading entry. Other tags go on to the Gson parse.
            if (!JSON.isValidJSONString(result) && tag == 1503) {
                BaseRequest fault = new BaseRequest("BAD_RESPONSE_STRUCTURE");
                controllerCommon.setErrorInController(controllerCommon.getIContentGson(), fault, tag, url);
                if (showLoading && controllerCommon.hasViewAssociated()) {
                    requestsInExecutionLoading.remove(url);
                    MLog.temp("Remove url: " + url);
                    controllerCommon.hideLoading();
                }

                return;
            } else {

                // For tags 3 and 6, playback is stopped and the player service released before the
                // reply is handed on.
                if (tag == 3 || tag == 6) {
                    PlayerSwitcher.getInstance().stopRadio(true);
                    PlayerSwitcher.getInstance().stopAndRemoveAll();
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                }

                Gson gson = GsonSingleton.getInstanceGson();
                try {

                    // A model that extends BaseRequest and carries a non-empty error goes to the
                    // error path even though it parsed. Example: a body with a non-empty error
                    // field parsed into such a class reaches setErrorInController, not
                    // setContentInController.
                    Object obj = gson.fromJson(result, clazz);
                    if (obj instanceof BaseRequest && !((BaseRequest) obj).getError().isEmpty()) {
                        controllerCommon.setErrorInController(controllerCommon.getIContentGson(), (BaseRequest) obj, tag, url);
                    } else {
                        controllerCommon.setContentInController(controllerCommon.getIContentGson(), obj, tag, url);
                    }

                } catch (JsonParseException e) {
                    // When the body does not fit the given class, it is parsed again as a plain
                    // BaseRequest to recover the error field. If that also fails, the parser
                    // message is shown as a toast and the receiver gets nothing.
                    try {
                        BaseRequest errorResponse = gson.fromJson(result, BaseRequest.class);
                        controllerCommon.setErrorInController(controllerCommon.getIContentGson(), errorResponse, tag, url);
                    } catch (JsonParseException e2) {
                        if (controllerCommon.view != null)
                            controllerCommon.view.openToast(e2.getMessage());
                    }

                }

                // Runs after both the success and the parse-failure branches, so the loading entry
                // is cleared whatever the outcome of the parse.
                if (showLoading && controllerCommon.hasViewAssociated()) {
                    requestsInExecutionLoading.remove(url);
                    MLog.temp("Remove url: " + url);
                    controllerCommon.hideLoading();
                }

            }

        };

        // Any transport failure becomes the fixed error CONNECTION. The throwable's own message is
        // dropped here, unlike the login flow below.
        final RequestTask.OnRequestListenerFailed<Throwable> failed = (RequestTask.OnRequestListenerFailed<Throwable>) t -> {

            BaseRequest fault = new BaseRequest("CONNECTION");

            controllerCommon.setErrorInController(controllerCommon.getIContentGson(), fault, tag, url);

            if (showLoading && controllerCommon.hasViewAssociated()) {
                MLog.temp("Remove url: " + url);
                requestsInExecutionLoading.remove(url);
                controllerCommon.hideLoading();
            }

        };

        // The headers argument of the public overloads is not passed on; only extraHeaders reaches
        // the request.
        request(c, url, params, success, failed, extraHeaders);
    }

    /**
     * Envia a requisição de verificação do token. Quando o usuário precisa de subscrição,
     * o app redireciona para o upsell; caso contrário, o conteúdo é entregue ao controller.
     *
     * @param stringToken token a ser validado
     * @param tag         identificador da requisição
     */
    void loadContenLogin(final String stringToken, final int tag) {

        // The task supplies the validation URL, which is also the key in the shared loading set.
        AuthCmValidateTask task = new AuthCmValidateTask(getC());
        task.setToken(stringToken);

        if (Connectivity.isOfflineMode(c)) {
            return;
        }

        String tempUrl = task.getUrl();
        final String url = tempUrl;
        final ControllerCommon controllerCommon = this;

        // Unlike loadContentGson, loading is always shown here when a view exists; there is no
        // flag to turn it off.
        if (hasViewAssociated()) {
            MLog.temp("Add url: " + url);
            requestsInExecutionLoading.add(url);
            controllerCommon.showLoading();
        }

        final RequestTask.OnRequestListenerFailed<Throwable> failed = (RequestTask.OnRequestListenerFailed<Throwable>) t -> {

            // Any failed validation clears the pending deep link, so it is not opened after the
            // failed login.
            DeeplinkActivity.setUrlDeepLink("");
            String error = "CONNECTION";
            // The throwable's message becomes the error code. If that message is null, the error
            // is null too, and the isEmpty check below treats it as empty.
            if (t != null) {
                error = t.getMessage();
            }
            BaseRequest fault = new BaseRequest(error);

            // An already-registered email is shown as a metadata toast on the current activity.
            // Every other failure instead sets the extra_autoregister_error flag in the memory
            // cache. Both cases still reach setErrorInController.
            if (!TextUtils.isEmpty(error)
                    && error.contains("EMAIL_ALREADY_REGISTERED")) {
                Activity currentactivity = MyApplication.currentActivity();
                final String msg = ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED");
                Util.openToastOnActivity(currentactivity, msg);
            } else {
                MemCacheHelper.getInstance().addMemCache("extra_autoregister_error", true);
            }
            controllerCommon.setErrorInController(controllerCommon.getIContentGson(), fault, tag, url);
            if (controllerCommon.hasViewAssociated()) {
                MLog.temp("Remove url: " + url);
                requestsInExecutionLoading.remove(url);
                controllerCommon.hideLoading();
            }
        };


        task.setOnRequestSuccess(req -> {

                    // A reply that needs a subscription stores the token, email and user id, then
                    // opens the upsell screen with the reply in a bundle under loginreq. The
                    // controller's receiver is not given this content.
                    if (req.isSubscription()) {
                        LoginRegisterReq.setToken(c, req.getToken());
                        Bundle b = new Bundle();
                        b.putSerializable("loginreq", req);
                        User.saveEmail(controllerCommon.getC(), req.profile.email);
                        User.saveUserId(controllerCommon.getC(), req.profile.id);
                        NavigationTransactionManager.showFPUpSellerActivity(MyApplication.currentActivity(), b, c);
                        if (controllerCommon.hasViewAssociated()) {
                            requestsInExecutionLoading.remove(url);
                            MLog.temp("Remove url: " + url);
                            controllerCommon.hideLoading();
                        }
                    } else {
                        // Otherwise the current playback and player service are torn down before
                        // the new session's content is delivered, as in loadContentGson for tags 3
                        // and 6.
                        PlayerSwitcher.getInstance().stopRadio(true);
                        PlayerSwitcher.getInstance().stopAndRemoveAll();
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        controllerCommon.setContentInController(controllerCommon.getIContentGson(), req, tag, url);
                        if (controllerCommon.hasViewAssociated()) {
                            requestsInExecutionLoading.remove(url);
                            MLog.temp("Remove url: " + url);
                            controllerCommon.hideLoading();
                        }
                    }
                }
        );

        task.setOnRequestFailed(failed);

        RequestMusicManager.getInstance().addRequest(task);
    }

    /***
     * Metodo para realizar requests al servidor y sin logica alguna
     */
    @Deprecated
    public static void request(@NonNull final Context context, @NonNull final String url,
                               final @Nullable HashMap<String, String> params,
                               final @Nullable RequestTask.OnRequestListenerSuccess<String> successListener,
                               final @Nullable RequestTask.OnRequestListenerFailed<Throwable> failedListener) {
        request(context, url, params, successListener, failedListener, null);
    }

    @Deprecated
    public static void request(@NonNull final Context context, @NonNull final String url,
                               final @Nullable HashMap<String, String> params,
                               final @Nullable RequestTask.OnRequestListenerSuccess<String> successListener,
                               final @Nullable RequestTask.OnRequestListenerFailed<Throwable> failedListener,
                               final @Nullable Map<String, String> headers) {

        // With params, the task is switched to method 1 and carries them as post params. Headers
        // are set after that, and a null headers map is passed through as is.
        DummyTask task = new DummyTask(context, url);
        if (params != null) {
            task.setMethod(1);
            task.setPostParams(params);
        }
        task.setRequestHeaders(headers);
        task.setOnRequestSuccess(successListener);
        task.setOnRequestFailed(failedListener);
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Faz o request das requisições
     */
    @Deprecated
    private void doRequest(final ViewCommon aux, final HashMap<String, String> params,
                           final String url, final int tag, View view, boolean closeActivity,
                           HashMap<String, String> values, View clickidView, View argsView) {

        doRequest(aux, params, url, tag, view, closeActivity, values, clickidView, argsView, null);

    }

    @Deprecated
    private void doRequest(final ViewCommon aux, final HashMap<String, String> params,
                           final String url, final int tag, View view, boolean closeActivity,
                           HashMap<String, String> values, View clickidView, View argsView,
                           final Map<String, String> headers) {

        // The content task gets this controller, the view and all arguments, and handles its own
        // reply. Success calls its setContent, and failure calls its treatError, ignoring the
        // error object.
        ContentRequestTask task = new ContentRequestTask(ControllerCommon.this,
                aux, params, tag, view, closeActivity,
                values, clickidView, argsView, url, headers);

        task.setOnRequestSuccess(task::setContent);

        task.setOnRequestFailed(error -> task.treatError());

        RequestMusicManager.getInstance().addRequest(task);

    }


    /**
     * Volta o objecto json para execução dos models.
     *
     * @param requestId identificador da requisição
     * @param newContent conteúdo a ser setado.
     */
    public void setContentInController(IContentGson view, Object newContent, int requestId, String url) {
        // The parameter named view shadows the field, so the result goes to the receiver passed in
        // (usually from getIContentGson), not necessarily to the screen.
        view.setContentInView(newContent, requestId, url);
    }

    void setNewDataOnView(String newContent) {
        // Requires the view field to be set; a view-less controller throws here.
        view.onRefreshView(newContent);
    }


    /**
     * Error response of Gson response
     *
     * @param view      receiver of the error
     * @param content   error response
     * @param requestId request identifier
     * @param url       request url
     */
    void setErrorInController(IContentGson view, BaseRequest content, int requestId, String url) {
        // Any exception, including one from a null receiver or a null error string, is logged and
        // swallowed, so a failed error delivery never reaches the caller.
        try {
            // An invalid token is checked before the receiver is told. When the app is not
            // starting up, playback stops, a toast is shown and the login screen opens. While the
            // app is starting, only a log line is written.
            if (content.getError().equalsIgnoreCase("INVALID_TOKEN")) {

                synchronized (lockInvalidToken) {
                    if (!Connectivity.isStartingApp(c)) {
                        PlayerSwitcher.getInstance();
                        PlayerSwitcher.stop();
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        if (this.view != null) {
                            this.view.openToast(ApaManager.getInstance().getMetadata().getString("alert_invalid_token"));
                            Connectivity._goLoginMode(this.view.getActivity());
                        }
                    } else {
                        GeneralLog.d("fenroFenInvalidToken", "Redirect Canceled");
                    }
                }
            }
            // Runs for every error, INVALID_TOKEN included, so the receiver always hears about it
            // after any redirect.
            view.setErrorInView(content, requestId, url);
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    /**
     * Método que indica que um conteúdo no formato de lista sendo ela, json[mapa[chave, objecto]]
     * en un mapa interno com a lista de conteúdo.
     *
     * @param aux         view para ser recebido o conteúdo arrumado.
     * @param content     conteúdo após de ser criado a lista de mapa [chave, objecto]
     * @param requestId   identificador da requisição
     * @param view        view de referência para ações complementaries
     * @param menuParams  parâmetros extras para os menus de ação da requisição. (Mostrado em menu)
     */
    public void setContent(ViewCommon aux, ArrayList<ArrayList<HashMap<String, String>>> content, int requestId, View view, String url, HashMap<String,String> menuParams) {
        GeneralLog.d("DEBUG", "ControllerCommon.setContent()");
        // The three lookups search the list-of-map content by key; a null result means the key is
        // absent.
        String error = JSON.getValueByKey(content, "error");
        String operatorValue = JSON.getValueByKey(content, "operadora");
        String loginMethod = JSON.getValueByKey(content, "loginMethodSelected");

        // The operator key is the trigger for storing login details. The login method is stored
        // only when present, while the ISO country code is stored whatever the lookup returns,
        // null included.
        if (operatorValue != null) {

            if(loginMethod != null)
                DiskUtility.getInstance().setValueDataStorage(aux.getActivity(), "loginMethodSelected", loginMethod);
            DiskUtility.getInstance().setValueDataStorage(aux.getActivity(), "operadora", operatorValue);


            DiskUtility.getInstance().setValueDataStorage(aux.getActivity(), "store_iso_country_code", JSON.getValueByKey(content, "isoCountryCode"));
        }
        if (error != null) {

            // Unlike setErrorInController, an invalid token ends here in both the redirect and
            // starting-app cases: treatError and the view's content callbacks are not reached.
            if (error.equalsIgnoreCase("INVALID_TOKEN")) {
                synchronized (lockInvalidToken) {

                    if (!Connectivity.isStartingApp(aux.getActivity())) {
                        PlayerSwitcher.getInstance();
                        PlayerSwitcher.stop();
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        aux.openToast(ApaManager.getInstance()
                                .getMetadata().getString(
                                        "alert_invalid_token"));
                        Connectivity._goLoginMode(aux.getActivity());
                    } else {
                        GeneralLog.d("fenroFenInvalidToken", "Redirect Canceled");
                    }

                    return;
                }

            } else if (error.equalsIgnoreCase("INVALID_VERSION")) {
                return;
            } else if (requestId == 1402 &&
                    error.equalsIgnoreCase("INVALID_SOCIAL_ID_FOR_READ_USER") &&
                    aux instanceof ViewPlaylistDetail) {
                ((ViewPlaylistDetail) aux).retryRequestInfoPlaylist();
            }

            String msg = null;
            // Request-specific error messages. A matching error shows a metadata toast and
            // returns. An unmatched error falls through to treatError. Example: request 27 with
            // PHONOGRAM_ALREADY_FAVORITED shows msg_add_favorite_music_erro2, while request 27
            // with any other error except fail goes to treatError.
            if (requestId == 27) {
                if (error.equalsIgnoreCase("fail")) {
                    msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_music_erro");
                } else if (error.equalsIgnoreCase("PHONOGRAM_ALREADY_FAVORITED")) {
                    msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_music_erro2");
                }
                if (msg != null) {
                    aux.openToast(msg);
                    return;
                }
            } else if (requestId == 30) {
                if (error.equalsIgnoreCase("fail")) {
                    msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_music_erro");
                }
                if (msg != null) {
                    aux.openToast(msg);
                    return;
                }
            } else if (requestId == 104) {
                // Request 104 also hides the loading indicator at once before the retry toast,
                // since this path returns before any other code could hide it.
                if (error.equalsIgnoreCase("SOLR_ERROR")) {
                    msg = ApaManager.getInstance().getMetadata().getString("msg_try_it_again");
                }
                if (msg != null) {
                    aux.hideLoadingImmediately();
                    aux.openToast(msg);
                    return;
                }
            }

            // Subclasses decide how to present any error not handled above.
            treatError(aux, view, error, requestId);
        } else {
            // Success branch. The ids below may end with a toast and a return, and those cases
            // never pass the content to the view. Any other case falls through to the view's
            // content callbacks at the end.
            if (requestId == 42) {
                String success = JSON.getValueByKey(content, "success");
                if (success != null && success.equalsIgnoreCase("MUSICS_ADDED")) {
                    aux.openToast(ApaManager.getInstance().getMetadata().getString("title_musics_add"));
                    return;
                }
            }
            // Response of Download playlist
            else if (requestId == 9920) {
                // Only logged here; this reply still falls through to the view's setContent.
                GeneralLog.d("DEBUG", "ControllerCommon.REQUEST_DOWNLOAD_PLAYLIST_COLLECTIONS_FULL");
            }
            else if (requestId == 38) {
                // The key and value are compared exactly as written; any other value falls through
                // to the view.
                String resp = JSON.getValueByKey(content, "reponse");
                if (resp != null && resp.equalsIgnoreCase("susscess")) {
                    aux.openToast(ApaManager.getInstance().getMetadata().getString("title_musics_add"));
                    return;
                }
            } else if (requestId == 37) {
                String success = JSON.getValueByKey(content, "success");
                if (success != null && success.equalsIgnoreCase("MUSICS_ADDED")) {
                    aux.openToast(ApaManager.getInstance().getMetadata().getString("title_musics_add"));
                    return;
                }
            } else if (
                // Resposta adicionar favorito
                    requestId == 25 ||
                            requestId == 26 ||
                            requestId == 27) {

                // A fail item marks the reply as failed. Otherwise a success item, or failing that
                // a favorite item, marks it as a success.
                HashMap<String, String> resp = JSON.getItemByKey(content, "fail");
                boolean containsError = false;
                if (resp != null) {
                    containsError = true;
                }

                resp = JSON.getItemByKey(content, "success");
                if (resp == null) {
                    resp = JSON.getItemByKey(content, "favorite");
                }

                // No toast when the response carries no favorite result
                if (resp != null || containsError) {
                    String msg = null;
                    switch (requestId) {
                        case 25:
                            if (containsError)
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_album_erro");
                            else
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_album_ok");
                            break;
                        case 26:
                            if (containsError)
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_artist_erro");
                            else
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_artist_ok");
                            break;
                        case 27:
                            if (containsError)
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_music_erro");
                            else
                                msg = ApaManager.getInstance().getMetadata().getString("msg_add_favorite_music_ok");
                            break;
                    }
                    if (msg != null) {
                        aux.openToast(msg);
                        return;
                    }
                }
            } else if ( // response delete favoritos
                    requestId == 28 ||
                            requestId == 29 ||
                            requestId == 30) {

                // Unlike the add branch, no success item is needed: each of these three ids always
                // gets a message, so these replies always end in a toast and never reach the view.
                HashMap<String, String> resp = JSON.getItemByKey(content, "fail");
                boolean containsError = false;
                if (resp != null) {
                    containsError = true;
                }

                String msg = null;
                switch (requestId) {
                    case 28:
                        if (containsError)
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_album_erro");
                        else
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_album_ok");
                        break;
                    case 29:
                        if (containsError)
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_artist_erro");
                        else
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_artist_ok");
                        break;
                    case 30:
                        if (containsError)
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_music_erro");
                        else
                            msg = ApaManager.getInstance().getMetadata().getString("msg_delete_favorite_music_ok");
                        break;
                }
                if (msg != null) {
                    aux.openToast(msg);
                    return;
                }
            }

            // Menu params select the alert-menu callback instead of the plain content callback.
            if (menuParams != null) {
                aux.setContentAlertMenu(content, requestId, view, menuParams);
            } else {
                aux.setContent(content, requestId, view);
            }
        }
    }

    public String getCountryCode() {
        return Store.getCountryCode(c);
    }

    public String getToken() {

        return getToken(c);
    }

    /**
     * Three outcomes: a null context gives an empty string, a failure while reading gives null,
     * and otherwise the stored token is returned.
     */
    public static String getToken(Context context) {
        try {
            if (context == null) {
                return "";
            } else {
                return LoginRegisterReq.getToken(context);
            }

        } catch (Exception e) {
            return null;
        }
    }


    public static void setGrayProgressBar(ProgressBar progressBar) {

        // The three tint helpers act only outside the European flavor and ignore a null bar. Each
        // multiplies the spinner drawable by a fixed colour: opaque light gray here, black and
        // white below.
        if (!Util.isEuropeanFlavor() && progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(0xFFD3D3D3,
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void setBlackProgressBar(ProgressBar progressBar) {
        if (!Util.isEuropeanFlavor() && progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK,
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void setWhiteProgressBar(ProgressBar progressBar) {
        if (!Util.isEuropeanFlavor() && progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE,
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Trata do erro do retornado da requisição
     */
    protected abstract void treatError(ViewCommon aux, View view, String error, int requestId);

    /**
     * Needs the view field; the view shows a dialog that can restart the given content task.
     */
    public void treatError(ContentRequestTask task) {
        view.openDialogRestart(task);
    }

    /**
     * A request that timed out. The request that takes the shared semaphore asks the user to
     * retry; any other runs again at once. The semaphore is released whichever way it ends.
     */
    public void treatTimeout(ContentRequest req) {
        if (req.getSemaphoreRequest()) {
            // With no live activity, the semaphore is freed and the request is dropped without a
            // retry, so the semaphore is never left held.
            Activity current = view.getActivity();
            if (current == null || current.isFinishing()) {
                req.releaseSemaphoreRequest();
                return;
            }
            DialogCustom.dialogErrorConnectionRetryOrCancel(current, () -> {
                // The semaphore is released before reExecute, so it is free when the request runs
                // again; cancelling only releases it.
                req.releaseSemaphoreRequest();
                req.reExecute();
            }, req::releaseSemaphoreRequest).show();
        } else {
            req.reExecute();
        }
    }

    /**
     * A request that failed inside the app (its cache) is handled as a timeout: it can be run again.
     */
    public void treatInternal(ContentRequest req) {
        treatTimeout(req);
    }

    public void _logout(Activity activity) {
        // Read before any clearing, because the stored user data is wiped below.
        String userId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        String storeCode = Store.getCountryCode(MyApplication.getAppContext());

        int mode;
        // Connectivity mode 2 maps to mode 1, and any other value maps to 0. This later decides
        // between the store screen and the landing screen.
        if (Connectivity.getConnectivityMode(activity) == 2) {
            mode = 1;
        } else {
            mode = 0;
        }

        // The outgoing user id is kept in memory. clearDownloadMusic compares a later login's
        // profile id against it to decide whether downloads must be wiped.
        MyApplication.setLastUserId(userId);

        boolean isNetUserLogged = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "isNetUserLogged");

        // On the Brazil store with that account type logged in, a web view is opened in logout
        // mode in a new task, and the logged-in flag is cleared both in memory and on disk.
        if (Store.isBrasil(MyApplication.getAppContext()) && isNetUserLogged) {
            Intent intwebview = new Intent(MyApplication.getAppContext(), NetDialogWebView.class);
            intwebview.putExtra("isLogout", true);
            intwebview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.startActivity(intwebview);
            NetDialogWebView.isNetUserLogged = false;
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "isNetUserLogged", false);
        }

        if ("CLARO360".equalsIgnoreCase(LoginRegisterReq.getLoginMethodSelected(activity))) {
            Claro360LogoutTask claro360LogoutTask = new Claro360LogoutTask(activity);
            RequestMusicManager.getInstance().addRequest(claro360LogoutTask);
        }

        // Falls back to the view's activity for the clearing and navigation steps below; those
        // then need either an activity or a view.
        if (activity == null) {
            activity = view.getActivity();
        }

        LogoutTask logout = new LogoutTask(MyApplication.getAppContext());
        RequestMusicManager.getInstance().addRequest(logout);


        MyApplication.isEventUpsell = true;
        MyApplication.muestraLanding = true;

        // Limpa o stado de login do DiskUtility
        DiskUtility.getInstance().setValueDataStorage(activity, "profile_user_id", "");
        DiskUtility.getInstance().removeValueDataStorage(activity, "store_iso_country_lang");
        DiskUtility.getInstance().setValueDataStorage(activity, "notSeeAgain", "false");
        DiskUtility.getInstance().setValueDataStorage(activity, "CM_END_POINT_KEY", (String) null);
        MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", String.valueOf(true));

        // The stored token is cleared here, after the logout request has been queued.
        LoginRegisterReq.setToken(activity, null);

        // Replaces the static follow sets with new empty ones, so the next user does not see the
        // old follow state.
        ViewUsersPerfil.ownerSeguindo = new HashSet<>();
        ViewUsersPerfil.followingPlaylist = new HashSet<>();
        PlayerSwitcher.getInstance().stopRadio(true);
        PlayerSwitcher.getInstance().stopAndRemoveAll();
        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

        // The extra disconnect step runs only with the new player.
        if (PlayerSwitcher.isNewPlayer()) {
            stopMusicService(activity);
        }

        // Without a connection, the activity just finishes. With one, mode 1 opens the store
        // screen and finishes, and mode 0 starts the landing flow on the same activity.
        if (!Connectivity.hasConnection(MyApplication.getAppContext())) {
            activity.finish();
        } else {
            if (mode != 0) {
                activity.startActivity(new Intent(activity, ViewStoreActivity.class));
                activity.finish();
            } else {
                PromotionsUtils.startNewLandingCompose(activity, false);
            }
        }

        // The logout event is sent and the messaging token deleted before user data is cleared.
        // User properties are set again only after clearing.
        FirebaseEngagementUtils.sendEvent(activity, "logout", new Bundle());
        FirebaseEngagementUtils.deleteToken(activity);
        // Called with null, so clearDownloadMusic returns false and downloaded music survives
        // logout.
        clearUserData(null);
        FirebaseEngagementUtils.setUserProperties(activity);
        WhatsNewUtils.showWhatsNew(true);
        MyApplication.setSessionActive(false);
        // Both navigation stacks are reset last, after the new screen has been started.
        AuxNavigationController.getInstance().resetAuxNavStack();
        NavigationController.getInstance().resetNavigationStack();
    }

    private void stopMusicService(final Activity activity) {
        GeneralLog.d("ControllerCommon", "stopMusicService");
        // The only step taken here is a disconnect call on the helper, using the given activity.
        WazeUtils.wazeDisconnect(activity);
    }

    void clearUserData(LoginRegisterReq loginreq) {
        GeneralLog.d("ControllerCommon", "cleardata");

        // Stop any running downloads
        List<MusicInfoControl> musicInfoControlList = IMKDownloadManager.getInstance().getMusicInfoControlList();
        if (musicInfoControlList != null && musicInfoControlList.size() > 0) {
            for (int i = 0; i < musicInfoControlList.size(); i++) {
                MusicInfoControl musicInfoControl = musicInfoControlList.get(i);
                musicInfoControl.stopDownload();
            }
        }

        clearDownloadMusic(loginreq);

        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }

        // These three values are read before clearDisk and written back after it, so they survive
        // the wipe. The spot rule defaults to -1 when absent. Reordering these steps would lose
        // them.
        String monthlyPlan = DiskUtility.getInstance().getValueDataStorage(c, "MONTHLY_PLAN_PRICE");
        String fbToken = FirebaseEngagementUtils.getToken(c);
        int spot = DiskUtility.getInstance().getValueDataStorage(c, "CURRENT_SPOT_RULE", -1);
        DiskUtility.getInstance().clearDisk(c);
        MySubscription.resetInstance();
        FirebaseEngagementUtils.setToken(c, fbToken);
        DiskUtility.getInstance().setValueDataStorage(c, "CURRENT_SPOT_RULE", spot);
        DiskUtility.getInstance().setValueDataStorage(c, "MONTHLY_PLAN_PRICE", monthlyPlan);
        // Static pager positions are reset so each screen opens on its first page for the next
        // user.
        ViewUserPlaylist.pagerPosition = 0;
        ViewFavorites.pagerPosition = 0;
        ViewArtistDetail.pagerPosition = 0;
        ViewMeusDownloads.pagerPosition = 0;
        ViewSearchDetail.pagerPosition = 0;
        ViewUsersPerfil.pagerPosition = 0;

        ImageManager.getInstance().clearDiskCache();
        ImageManager.getInstance().clearMemoryCache();
        // Pending requests are cancelled before the request cache is cleared, so a late reply
        // cannot refill it with the old user's data.
        RequestMusicManager.getInstance().cancelPendingRequests();
        RequestMusicManager.getInstance().clearCache(MyApplication.getAppContext());
        GeneralLog.d("ControllerCommon", "deleted cache");

        // Logged user data, saved player media info, skip records and listened-song records are
        // all deleted.
        UserLoggedData.saveUserLoggedData(c, null);
        new AsyncDbManager(c).deletePlayerMediaInfo();
        new SkipDaoImp(c).deleteAll();
        new ListenedSongDaoImp(c).deleteAll();
    }

    /**
     * Wipes downloaded music and local tables only when a login reply has a non-empty profile id
     * that differs, ignoring case, from the last user id. Example: last id 123 and new id 456
     * gives a wipe and true; the same id, or a null reply, gives false and leaves everything in
     * place.
     */
    public static boolean clearDownloadMusic(LoginRegisterReq loginreq) {

        if (loginreq != null && loginreq.profile != null
                && !Util.isEmpty(loginreq.profile.id) && !loginreq.profile.id.equalsIgnoreCase(MyApplication.getLastUserId())) {

            IMKUserControl imkUserControl = new IMKUserControl(MyApplication.getAppContext());
            imkUserControl.destroyInfo();
            DataHelper dataHelper = DataHelper.getInstance();
            dataHelper.deleteDownloadMusicsAll();
            dataHelper.deleteInfo("tb_album", "");
            dataHelper.deleteInfo("tb_artist", "");
            dataHelper.deleteInfo("tb_music", "");
            dataHelper.deleteInfo("tb_photos", "");
            dataHelper.deleteInfo("tb_lista_reproducao", "");
            dataHelper.deleteInfo("tb_free_playlist", "");

            new SearchPredictiveHistory(c).clearHistory();
            PlayerSwitcher.getInstance().deleteAllMusics();
            // The spot rule is reset to -1 here, the same default clearUserData uses when the
            // value is absent.
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "CURRENT_SPOT_RULE", -1);
            dataHelper.deleteFreePlaylistTime();
            return true;
        }
        return false;
    }

    /**
     * Lookup order is the explicit receiver first, then the view, then null. The Gson listeners
     * pass this result straight to the content and error handlers.
     */
    protected IContentGson getIContentGson() {

        if (iContent != null) {
            return iContent;
        }

        if (hasViewAssociated()) {
            return view;
        }

        return null;
    }

    public void setIContentGson(IContentGson iContent) {
        this.iContent = iContent;
    }

    private boolean hasViewAssociated() {
        return view != null;
    }

    public static HashMap<String, String> getDeviceIdHeaderMap(Context context) {
        return getDeviceIdHeaderMap(context, null);
    }

    /**
     * A throwaway task is built only to read its default headers, with the given headers applied
     * when the map is non-empty. A new map is returned, so callers can change it without touching
     * the task.
     */
    public static HashMap<String, String> getDeviceIdHeaderMap(Context context, Map<String, String> requestHeaders) {
        DummyTask task = new DummyTask(context, "Dummy");
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            task.setRequestHeaders(requestHeaders);
        }
        return new HashMap<>(task.getRequestHeaders());
    }

    /**
     * The base versions of these getUrlRequest overloads return null.
     */
    public String getUrlRequest(String urlPlaylistEdit) {
        return null;
    }

    public String getUrlRequest(ViewCommon viewForResponse, int Method, int TypeEvent, int TypeId) {
        return null;
    }

    public String getUrlRequest(String url, boolean methodPost, String bounce, int img_width, int offset, int limit) {
        return null;
    }

    /**
     * Percorre todo o elemento para retornar em uma lista de mapa.
     *
     * @param itemsArray      array de conteúdo que será montada em uma lista de hashmap.
     * @return ArrayList<HashMap<String, String>> com conteúdo setado e organizado em uma lista de mapa.
     */
    public ArrayList<HashMap<String, String>> parseJSONArray(JSONArray itemsArray, Object currentRequest) {
        // Entries that are not JSON objects, such as strings or nulls, are skipped, so the list
        // can be shorter than the array. Example: [{"a":1}, "x"] gives one map.
        ArrayList<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject jsonItem = itemsArray.optJSONObject(i);

            if (jsonItem == null) {
                continue;
            }
            contentList.add(parseJSONObject(jsonItem, null));
        }

        return contentList;
    }

    /**
     * Cada uma das chaves serão transformadas em chave e objeto para serem interpretadas como
     * mapa.
     *
     * @param jsonItem        mapa de conteúdo que será montado em mapa. NÃO SUPORTA JSONObject aninhados.
     * @return HashMap<String, String> que compõem um mapa de conteúdo com valores setados.
     */
    HashMap<String, String> parseJSONObject(JSONObject jsonItem, Object currentRequest) {
        HashMap<String, String> map = new HashMap<String, String>();

        Iterator<String> contentKeys = jsonItem.keys();
        while (contentKeys.hasNext()) {
            String key = contentKeys.next();
            // Every value is stored as its toString form, so a nested object or array becomes its
            // JSON text. A JSON null becomes the string "null", since org.json's opt returns
            // JSONObject.NULL for it.
            map.put(key, jsonItem.opt(key).toString());
        }

        return map;
    }
}
