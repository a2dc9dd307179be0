/*
 * Gives empty or zero defaults for ViewCommon's callbacks and keeps a private copy of the
 * fragment's argument Bundle. The copy is set by setArguments and addArgBoolean writes into it.
 * onSaveInstanceState copies it into the saved state, and onCreateView replaces it with that state
 * on restore. Each time it is set from outside, updateBundle runs so subclasses can read their
 * values from it.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseFragment extends ViewCommon{
  public String TAG = "baseFragment";
  private Bundle args;

  /** Meant to be overwritten to apply applicable arguments
   * during setArguments() and onCreateView()
   * @param args - Bundle - the original bundle or restored one**/
  protected void updateBundle(Bundle args){
    this.args = args;
  }

  @Override
  public void setArguments(Bundle args) {
    // The field is assigned before updateBundle, so an override that skips the superclass call
    // still leaves it set.
    this.args = args;
    updateBundle(args);
    super.setArguments(args);
  }

  protected void addArgBoolean (String key, boolean value){
    // A Bundle created here is never passed to super.setArguments, so its values live only in this
    // field and in the saved state.
    if(args == null){
      args = new Bundle();
    }
    args.putBoolean(key, value);
  }

  @Override
  public void load(View view, int place) {
  }

  @Override
  public void setFirstRequest() {
  }

  @Override
  public void setContentInView(Object object, int action, String method) {
  }

  @Override
  public void setErrorInView(BaseRequest request, int error, String messageError) {
  }

  @Override
  public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int method, View view) {
  }

  @Override
  public ControllerCommon getPrimaryController() {
    return null;
  }

  @Override
  public int getPagerPosition() {
    return 0;
  }

  @Override
  public void setPagerPosition(int position) {
  }

  @Override
  public int getMenuItemPosition(boolean getRightMenu) {
    return 0;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View mContentView = super.onCreateView(inflater, container, savedInstanceState);
    if (savedInstanceState != null) {
      // The saved state holds the arguments copied in onSaveInstanceState, so it becomes the
      // argument Bundle; it also carries any entries the framework saved.
      this.args = savedInstanceState;
      updateBundle(savedInstanceState);
    }
    return mContentView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // This is skipped when no arguments were ever set, so there is nothing to restore later.
    if (args != null) {
      outState.putAll(args);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
