/*
 * Base activity for React Native screens: when the application's ReactNativeHost already has an
 * instance, pause, resume, destroy, activity results, new intents and back presses go to its
 * ReactInstanceManager, and otherwise to the platform behaviour. A back press goes to React first,
 * and React hands it back through invokeDefaultOnBackPressed. Developer support stays off unless a
 * subclass overrides getUseDeveloperSupport. When it is on, the activity asks for the overlay
 * permission, stores a fixed debug server host, and enables the menu key and the double-tap R
 * reload. A permission listener is kept until it reports that it handled a result.
 */
package com.alrarix.react.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import javax.annotation.Nullable;

public abstract class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler,
        PermissionAwareActivity {

  /**
   * Created in onCreate and read in onKeyUp to detect R pressed twice in quick succession.
   */
  private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;

  private static final String REDBOX_PERMISSION_MESSAGE =
      "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

  /**
   * Set by requestPermissions and kept until onRequestPermissionsResult sees the listener return
   * true.
   */
  @Nullable
  private PermissionListener mPermissionListener;

  /**
   * Returns the ReactNativeHost of the application, used to maintain the
   * ReactInstanceManager and its associated ReactContext.
   */
  protected ReactNativeHost getReactNativeHost(){
    // The Application must implement ReactApplication; otherwise this cast throws
    // ClassCastException.
    return ((ReactApplication)getApplication()).getReactNativeHost();
  }

  /**
   * Override this method to enable developer support such as "Reload JS".
   * This should always be disabled for release builds.
   */
  protected boolean getUseDeveloperSupport(){
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Settings.canDrawOverlays exists only from API 23, so older devices skip this whole developer
    // setup.
    if (getUseDeveloperSupport() && (Build.VERSION.SDK_INT >= 23)) {
      // Get permission to show redbox
      if (!Settings.canDrawOverlays(this)) {
        Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        startActivity(serviceIntent);
        GeneralLog.w("React", REDBOX_PERMISSION_MESSAGE);
        Toast.makeText(this, REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
      }

      // Set the dev server host
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      // Written on every create while developer support is on, overwriting any host set earlier.
      prefs.edit().putString("debug_http_host", "10.7.3.214:8081").apply();
    }

    mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
  }

  @Override
  public void onPause() {
    super.onPause();
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostDestroy();
    }
    // Runs even when there is no instance, so the next getReactInstanceManager call on the host
    // builds a fresh manager.
    getReactNativeHost().clear();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // With an instance, results go only to React; the activity's own handling runs only when there
    // is none.
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Developer keys are handled only when both an instance exists and developer support is
    // enabled; otherwise keys fall through to super.
    if(getReactNativeHost().hasInstance() && getUseDeveloperSupport()) {
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
        return true;
      } else if (Assertions.assertNotNull(mDoubleTapReloadRecognizer)
              .didDoubleTapR(keyCode, getCurrentFocus())) {
        getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
        return true;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // React first gives the press to its JavaScript handlers; if none consumes it, React calls
    // invokeDefaultOnBackPressed.
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onBackPressed();
    }else {
      super.onBackPressed();
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // Calls super directly, because calling this class's onBackPressed would send the press back
    // to React in a loop.
    super.onBackPressed();
  }

  @Override
  public void onNewIntent(Intent intent) {
    if(getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
    }else {
      super.onNewIntent(intent);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    mPermissionListener = listener;
    // Calls the platform Activity.requestPermissions, which exists from API 23; hence the
    // TargetApi annotation.
    requestPermissions(permissions, requestCode);
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode,
          String[] permissions,
          int[] grantResults) {
    // A listener that returns false stays registered and also receives later results; one that
    // returns true is dropped.
    if (mPermissionListener != null &&
        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      mPermissionListener = null;
    }
  }

  /**
   * The host creates the manager on first access, so this can start React even when hasInstance
   * was false.
   */
  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }

}
