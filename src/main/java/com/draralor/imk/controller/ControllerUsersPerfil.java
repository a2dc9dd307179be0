/*
 * Drives a user-profile screen: it builds paged list URLs for the profile shown by a
 * ViewUsersPerfil and sends follow, unfollow and following-list requests through the inherited
 * loadContent and loadContentGson. Follow and unfollow use keys 1001 and 1002 with a one-entry map
 * holding the target's id under "idUser". setContent reads that same key from its data argument to
 * update ViewUsersPerfil.ownerSeguindo before the base handling runs. Every other key goes
 * straight to the base class.
 */
package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerUsersPerfil extends ControllerCommon {


    public ControllerUsersPerfil(final Context ctx, final ViewCommon view) {
        super(ctx, view);
    }

    @Override
    public void setContent(final ViewCommon view, final ArrayList<ArrayList<HashMap<String, String>>> object,
                           final int key, final View posTemp, final String errorMessage, final HashMap<String, String> data) {
        switch (key) {

            case 1001: // follow user
                // ownerSeguindo is static on ViewUsersPerfil, so this follow is seen by every
                // profile view, not only this one.
                ViewUsersPerfil.ownerSeguindo.add(data.get("idUser"));
                // Assumes the result holds at least one list with one map; an empty object throws
                // here before the loading indicator is hidden.
                object.get(0).get(0).put("idUser", data.get("idUser"));
                view.hideLoadingWithDelay();
                // The base receives null for data here, unlike the default branch, which passes
                // data through.
                super.setContent(view, object, key, posTemp, errorMessage, null);
                break;
            case 1002: // unfollow user
                // Removes the id from the same static collection that the follow case adds to.
                ViewUsersPerfil.ownerSeguindo.remove(data.get("idUser"));
                object.get(0).get(0).put("idUser", data.get("idUser"));
                view.hideLoadingWithDelay();
                super.setContent(view, object, key, posTemp, errorMessage, null);
                break;

            default:
                super.setContent(view, object, key, posTemp, errorMessage, data);
                break;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void treatError(final ViewCommon view, final View posTemp, final String errorType, final int action_id) {
        // A null error type does nothing at all, so the loading indicator opened by followUser or
        // unfollowUser stays visible.
        if (errorType != null) {
            view.hideLoadingWithDelay();
            // The string resource is looked up by the upper-cased error type, e.g. "timeout"
            // becomes "TIMEOUT"; the default locale is used, hence the lint suppression.
            final String msg = Util.getStringResourceByName(view.getActivity(), errorType.toUpperCase());
            // The toast appears only when a resource was found; the view's own treatError runs
            // either way.
            if (msg !=null) {
                view.openToast(msg);
            }
            ((ViewUsersPerfil) view).treatError(errorType, action_id);
        }
    }

    @Override
    public String getUrlRequest(final ViewCommon view, final int requestType) {
        // The first page is offset 0 with a limit of 50.
        return getUrlRequest(view, requestType, 0, 50);
    }

    @Override
    public String getUrlRequest(final ViewCommon view, final int requestType, final int offSet, final int limit) {
        // Types 1003–1006 cast the view to ViewUsersPerfil to read idPerfil, so they need that
        // view type.
        switch (requestType) {
            case 1003: // following list
                return Request_URLs.REQUEST_URL_FOLLOWING_LIST(getCountryCode(), getToken(),
                        ((ViewUsersPerfil) view).idPerfil, offSet, limit);
            case 1004: // followers list
                return Request_URLs.REQUEST_URL_USER_FOLLOWERS(getCountryCode(), getToken(),
                        ((ViewUsersPerfil) view).idPerfil, offSet, limit);
            case 1005: // user activities
                return Request_URLs.REQUEST_URL_ACTIVITIES(getCountryCode(), getToken(),
                        ((ViewUsersPerfil) view).idPerfil, offSet, limit);

            case 1016: { // DJ songs
                // Differs from the other cases: the country comes from Store with the application
                // context, and there is no token and no paging.
                return Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(MyApplication.getAppContext()));
            }

            case 1006: // user playlists
                // The playlist URL comes from a task object configured with user id, start and
                // size instead of from Request_URLs.
                final SocialUserPlayListsTask task = new SocialUserPlayListsTask(c);
                task.setIdUser(((ViewUsersPerfil) view).idPerfil);

                task.setStart(offSet);

                task.setSize(limit);
                return task.getUrl();

            default:
                // Unknown request types yield null.
                return null;
        }
    }

    public void loadUserFollowinList() {
        User user = User.loadSharedPreference(view.getRootView().getContext());
        String idUser = user.getUserId();
        final String gUser_ID = idUser;
        // Uses the stored logged-in user's id, not idPerfil, and a limit of 1000000 so the whole
        // list comes in one page under key 1012.
        String url = Request_URLs.REQUEST_URL_FOLLOWING_LIST(getCountryCode(), getToken(), gUser_ID, 0, 1000000); // 1000000 para pegar todos
        loadContent(this.view, null, url, 1012, null, true, null, null, null);
    }

    public void followUser(String userId) {
        final String url = Request_URLs.REQUEST_URL_FOLLOW_USER(getCountryCode(), getToken());
        HashMap<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("id_user_follow", userId);
        HashMap<String, String> mapToChange = new HashMap<String, String>();
        mapToChange.put("idUser", userId);
        // Key 1001 sends the response to the follow case of setContent; the loading shown next is
        // hidden there or in treatError.
        loadContent(this.view, mapValues, url, 1001, null, true, mapToChange, null, null);
        view.showLoading();
    }

    public void unfollowUser(String userId) {
        HashMap<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("id_user_unfollow", userId);
        final String url = Request_URLs.REQUEST_URL_UNFOLLOW_USER(getCountryCode(), getToken());
        HashMap<String, String> mapToChange = new HashMap<String, String>();
        mapToChange.put("idUser", userId);
        loadContent(this.view, mapValues, url, 1002, null, true, mapToChange, null, null);
        view.showLoading();
    }

    //GSON
    public void followUserGSON(String userId) {
        final String url = Request_URLs.REQUEST_URL_FOLLOW_USER(getCountryCode(), getToken());
        HashMap<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("id_user_follow", userId);
        // Unlike followUser, it passes no change map, parses into BaseRequest and shows no loading
        // indicator.
        loadContentGson(mapValues, url, 1001, null, true,
                null, null, null, BaseRequest.class);
    }

    public void unfollowUserGSON(String userId) {
        final String url = Request_URLs.REQUEST_URL_UNFOLLOW_USER(getCountryCode(), getToken());
        HashMap<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("id_user_unfollow", userId);
        loadContentGson(mapValues, url, 1002, null, true,
                null, null, null, BaseRequest.class);
    }

    @Override
    public HashMap<String, String> getParameters(final int requestType) {
        // Parameters are never supplied; both overloads return null.
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType, int id, int size) {
        return null;
    }

    @Override
    public void setActions() {

    }
}
