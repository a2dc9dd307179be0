/*
 * Binds the landing view's three widgets: videoView and webView are optional lookups, flContent is
 * required, and unbind clears all three.
 */
package com.draralor.imk.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.draralor.imk.customviews.CenterCropVideoView;
import com.draralor.imk.lib.R;

public class ViewLanding$$ViewBinder<T extends ViewLanding> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when the id is absent and castView passes that null through.
    // Layouts without introVideo or webContent thus leave those fields null, and the target must
    // check them before use.
    view = finder.findOptionalView(source, R.id.introVideo, null);
    target.videoView = finder.castView(view, R.id.introVideo, "field 'videoView'");
    view = finder.findOptionalView(source, R.id.webContent, null);
    target.webView = finder.castView(view, R.id.webContent, "field 'webView'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override public void unbind(T target) {
    target.videoView = null;
    target.webView = null;
    target.flContent = null;
  }
}
