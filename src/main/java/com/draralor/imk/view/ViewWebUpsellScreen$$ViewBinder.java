/*
 * Fills the upsell screen's webViewUpsell field with the web view found under webContent in the
 * given source, and sets it back to null on unbind.
 */
package com.draralor.imk.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.draralor.imk.lib.R;

public class ViewWebUpsellScreen$$ViewBinder<T extends ViewWebUpsellScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // This is an optional lookup, so a missing webContent view does not throw here, and the field
    // may be left null.
    target.webViewUpsell = (WebView) finder.castView((View) finder.findOptionalView(source, R.id.webContent, null), R.id.webContent, "field 'webViewUpsell'");
  }

  @Override public void unbind(T target) {
    target.webViewUpsell = null;
  }
}
