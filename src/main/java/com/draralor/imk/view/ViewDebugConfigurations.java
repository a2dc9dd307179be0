/*
 * Builds a debug screen of buttons, a spinner and two text fields that let a tester inspect and
 * change runtime settings: the API host, phone or tablet mode, a stored msisdn value, the image
 * caches, and a non-fatal crash report. onCreateView resolves the production host first, then
 * inflates the layout and looks up the views, and only then attaches listeners, since both later
 * steps read the view fields. One shared click listener tells the buttons apart by identity. The
 * spinner listener records the chosen environment in selected_environment, which changeHost later
 * reads to decide which host to write through MyApplication.setHost.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alrarix.utils.GeneralLog;
import com.crashlytics.android.Crashlytics;
import com.jalterio.android.libimusicaplayer.UtilsSaveFile;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.DownloadImageTask;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ViewDebugConfigurations extends ViewCommon {

    private Button btShowEnvironment;
    private Button btShowActualLanguage;
    private Button btChangeTablet;
    private Button btShowPackageName;
    private Button btShowUserId;
    private Button btClearRequestsCache;
    private Button btClearImagesCache;
    private Button btSendMsisdnOnHeader;
    private Button btChangeEnvironment;
    private Button btSendPush;
    private Button btCrash;
    private Button btRecreate;
    private Button btShowVersionCode;

    private Button btFacebook;

    private EditText etMsisdn;
    private EditText etOtherEnvironment;
    private Spinner spEnvironment;

    private String PRODUCTION_HOST;

    /**
     * These indexes must match the item order of the environments_array resource that fills the
     * spinner; if that order changes, both the preselection and changeHost pick the wrong host.
     */
    private final int PRODUCTION_ENVIRONMENT_POSITION = 0;
    private final int PRE_PROUCTION_ENVIRONMENT_POSITION = 1;
    private final int OTHER_ENVIRONMENT_POSITION = 2;

    private Context context;

    /**
     * Written only by the spinner's onItemSelected and read by changeHost, so the host applied is
     * whichever item the spinner last reported.
     */
    private int selected_environment = 0;

    /**
     * This screen has no pager, menu, content list or controller, so these inherited hooks return
     * fixed defaults or do nothing.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerItem) {

    }

    @Override
    public int getMenuItemPosition(boolean isLeftMenu) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> contentlist, int tab, View header) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps the hosting activity as its Context for storage, package and
        // preference lookups made later from the click handlers.
        context = getActivity();

        // Read before the views are configured because getAndConfigureComponents compares the
        // current host against this value. With nothing stored under the key, a built-in default
        // host is used.
        PRODUCTION_HOST = DiskUtility.getInstance().getValueDataStorage(context, "CM_END_POINT_KEY");
        if (PRODUCTION_HOST == null)
            PRODUCTION_HOST = "www.app-host.example";

        rootView = inflater.inflate(R.layout.debug_configurations, container, false);

        // Must run before configureListeners, which attaches listeners to the fields this call
        // assigns.
        getAndConfigureComponents();
        configureListeners();

        ((ResponsiveUIActivity) getActivity()).setTitle(getString(R.string.title_view_debug_configurations));
        UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);

        return rootView;
    }

    /**
     * Used both to recognise the current host when the spinner is preselected and as the value
     * written when the second spinner item is applied.
     */
    private final String PRE_PRODUCTION_HOST = "preprod.app-host.example";

    private void getAndConfigureComponents() {
        btShowEnvironment = (Button) rootView.findViewById(R.id.imu_bt_show_environment);
        btShowActualLanguage = (Button) rootView.findViewById(R.id.imu_bt_show_language);
        btChangeTablet = (Button) rootView.findViewById(R.id.imu_bt_change_tablet);
        btShowPackageName = (Button) rootView.findViewById(R.id.imu_bt_show_package_name);
        btShowVersionCode = (Button) rootView.findViewById(R.id.imu_bt_show_version_code);
        btShowUserId = (Button) rootView.findViewById(R.id.imu_bt_show_user_id);
        btClearRequestsCache = (Button) rootView.findViewById(R.id.imu_bt_clear_requests_cache);
        btClearImagesCache = (Button) rootView.findViewById(R.id.imu_bt_clear_images_cache);
        btSendMsisdnOnHeader = (Button) rootView.findViewById(R.id.imu_bt_send_msisdn_on_header);
        btChangeEnvironment = (Button) rootView.findViewById(R.id.imu_bt_change_environment);
        btSendPush = (Button) rootView.findViewById(R.id.imu_bt_send_push);
        btCrash = (Button) rootView.findViewById(R.id.imu_bt_crash);
        btFacebook = (Button) rootView.findViewById(R.id.imu_bt_facebook);

        etMsisdn = (EditText) rootView.findViewById(R.id.imu_et_msisdn);
        etOtherEnvironment = (EditText) rootView.findViewById(R.id.imu_et_other_environment);
        spEnvironment = (Spinner) rootView.findViewById(R.id.imu_sp_environments);

        btRecreate = (Button) rootView.findViewById(R.id.imu_bt_recreate);

        // Tests the FLAG_DEBUGGABLE bit of the installed app's flags. A non-debuggable build hides
        // the msisdn field, its button and their separator, so sendMsisdnOnHeader cannot be
        // triggered from the screen.
        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (!isDebuggable) {
            btSendMsisdnOnHeader.setVisibility(View.GONE);
            etMsisdn.setVisibility(View.GONE);
            rootView.findViewById(R.id.imu_view_send_msisdn_separator).setVisibility(View.GONE);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.environments_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEnvironment.setAdapter(adapter);
        spEnvironment.setEnabled(true);

        // The spinner starts on the item matching the current host, with surrounding spaces
        // ignored. For example, a host of " preprod.app-host.example " selects position 1, while a
        // null host or any unrecognised host selects position 2.
        String host = MyApplication.getHost();

        if (host != null) {
            if (host.trim().equals(PRODUCTION_HOST))
                spEnvironment.setSelection(PRODUCTION_ENVIRONMENT_POSITION);
            else if (host.trim().equals(PRE_PRODUCTION_HOST))
                spEnvironment.setSelection(PRE_PROUCTION_ENVIRONMENT_POSITION);
            else
                spEnvironment.setSelection(OTHER_ENVIRONMENT_POSITION);
        } else spEnvironment.setSelection(OTHER_ENVIRONMENT_POSITION);

        // The button label names the mode the app will switch to, so it shows the opposite of the
        // current isTablet value.
        if (MyApplication.isTablet())
            btChangeTablet.setText(R.string.imu_text_button_change_to_phone);
        else btChangeTablet.setText(R.string.imu_text_button_change_to_tablet);
    }

    private void configureListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception raised by a branch, such as a package lookup failure, is caught
                // below, so a failing action shows the error toast instead of crashing the screen.
                try {
                    if (v.equals(btChangeTablet))
                        changeTablet();
                    else if (v.equals(btShowEnvironment)) {
                        String host = MyApplication.getHost();
                        openToast(">>> " + host + " <<<");
                    } else if (v.equals(btShowActualLanguage)) {
                        String language = Locale.getDefault().getLanguage();
                        String country = Locale.getDefault().getDisplayCountry();
                        openToast(">>> " + language + " | " + country + " <<<");
                    } else if (v.equals(btShowPackageName)) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        openToast(">>> " + packageInfo.packageName + " <<<");
                    } else if (v.equals(btShowVersionCode)) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        openToast(">>> " + packageInfo.versionCode + " <<<");
                    } else if (v.equals(btCrash)) {
                        // The exception is thrown and caught on the spot, so the app keeps running
                        // while Crashlytics records it as a non-fatal report.
                        try {
                            throw new RuntimeException("This is a DEBUG-crash");
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            openToast(">>> " + "Enviado ao Crashlytics" + " <<<");
                        }
                    } else if (v.equals(btFacebook)) {
                        openToast(">>> " + getActivity().getString(R.string.app_id) + " <<<");
                    } else if (v.equals(btRecreate)) {
                        // activity is not assigned in this class; recreate tears down and rebuilds
                        // the activity, and with it this screen.
                        activity.recreate();
                    } else if (v.equals(btShowUserId)) {
                        openToast(">>> " + User.loadSharedPreference(context).getUserId() + " <<<");
                    } else {
                        // Buttons not matched above end up here. Clearing images and sending the
                        // msisdn run their own actions, and the remaining registered button,
                        // btChangeEnvironment, falls through to changeHost. Every path through
                        // this block then shows the success toast.
                        if (v.equals(btClearImagesCache)) {
                            clearImagesCache();
                        } else if (!v.equals(btClearRequestsCache) && !v.equals(btSendPush)) {
                            if (v.equals(btSendMsisdnOnHeader)) {
                                sendMsisdnOnHeader();
                            } else {
                                changeHost();
                            }
                        }

                        openToast(getResources().getString(R.string.imu_success_debug_configurations));
                    }
                } catch (Exception ex) {
                    openToast(getResources().getString(R.string.imu_error_debug_configurations));
                    GeneralLog.e("AppDebug", "Erro ao aplicar a configuracao de debug solicitada.", new Object[]{ex});
                }
            }
        };

        btChangeTablet.setOnClickListener(listener);
        btShowEnvironment.setOnClickListener(listener);
        btShowActualLanguage.setOnClickListener(listener);
        btShowVersionCode.setOnClickListener(listener);
        btShowPackageName.setOnClickListener(listener);
        btShowUserId.setOnClickListener(listener);
        btClearImagesCache.setOnClickListener(listener);
        btClearRequestsCache.setOnClickListener(listener);
        btSendMsisdnOnHeader.setOnClickListener(listener);
        btChangeEnvironment.setOnClickListener(listener);
        btSendPush.setOnClickListener(listener);
        btRecreate.setOnClickListener(listener);
        btCrash.setOnClickListener(listener);
        btFacebook.setOnClickListener(listener);

        // Tracks the spinner choice. The free-text host field is shown, emptied, only for the
        // third item, and hidden for the production and pre-production items.
        spEnvironment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selected_environment = pos;

                if (selected_environment == PRODUCTION_ENVIRONMENT_POSITION)
                    etOtherEnvironment.setVisibility(View.GONE);
                else if (selected_environment == PRE_PROUCTION_ENVIRONMENT_POSITION) {
                    etOtherEnvironment.setVisibility(View.GONE);
                } else {
                    etOtherEnvironment.setText("");
                    etOtherEnvironment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Deletes the image folder at both the external and internal locations, then clears the image
     * manager's disk and memory caches. An exception from any of these steps reaches the click
     * handler's catch.
     */
    private void clearImagesCache() throws Exception {
        File file1 = UtilsSaveFile.getExternalFolder(context, DownloadImageTask.IMAGE_FOLDER);
        File file2 = UtilsSaveFile.getInternalFolder(context, DownloadImageTask.IMAGE_FOLDER);

        deleteRecursive(file1);
        deleteRecursive(file2);

        mImageManager.clearDiskCache();
        mImageManager.clearMemoryCache();
        openToast(getResources().getString(R.string.imu_success_debug_configurations));
    }

    /**
     * Depth-first delete: children go before their parent because a directory must be empty to
     * delete. For a folder holding a/b.jpg, it deletes b.jpg, then a, then the folder. listFiles
     * returns null for a plain file, which ends the recursion, and the result of delete is not
     * checked.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);
        file.delete();
    }

    /**
     * Flips the stored tablet flag, then calls Connectivity.goManualOnline with the hosting
     * activity. The toast reflects the new value: going from tablet to phone shows the deactivated
     * message.
     */
    private void changeTablet() {
        if (MyApplication.isTablet()) {
            MyApplication.setIsTablet(false);
        } else {
            MyApplication.setIsTablet(true);
        }

        Connectivity.goManualOnline((ResponsiveUIActivity) getActivity());

        int toastStr = MyApplication.isTablet() ? R.string.imu_debug_mode_tablet_activated : R.string.imu_debug_mode_tablet_deactivated;
        openToast(getString(toastStr));
    }

    private void changeHost() {
        // A custom host is applied only when the typed text is non-empty; otherwise a warning
        // toast is shown and the host is left as it was. In both cases the spinner is then set
        // back to the production item and the field is hidden, which moves selected_environment
        // back to that item too.
        if (selected_environment == OTHER_ENVIRONMENT_POSITION) {
            String newHost = etOtherEnvironment.getText().toString();
            if (newHost == null || newHost.isEmpty())
                openToast(getResources().getString(R.string.imu_debug_configurations_empty_host));
            else
                MyApplication.setHost(newHost);

            spEnvironment.setSelection(PRODUCTION_ENVIRONMENT_POSITION);
            etOtherEnvironment.setVisibility(View.GONE);

        } else if (selected_environment == PRODUCTION_ENVIRONMENT_POSITION) {
            // PRODUCTION_HOST here is the value resolved in onCreateView, either the stored one or
            // the default.
            MyApplication.setHost(PRODUCTION_HOST);
        } else {
            MyApplication.setHost(PRE_PRODUCTION_HOST);
        }
    }

    /**
     * Saves the typed text under the "msisdn" storage key. The text of an EditText is never null,
     * so even an empty entry overwrites the stored value. The field is then cleared for the next
     * entry.
     */
    private void sendMsisdnOnHeader() {
        String msisdn = etMsisdn.getText().toString();

        if (msisdn != null)
            DiskUtility.getInstance().setValueDataStorage(context, "msisdn", msisdn);
        etMsisdn.setText("");
    }
}
