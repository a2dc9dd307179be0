/*
 * Wires a what's-new fragment to its layout. It fills two image fields and three text fields from
 * the source, and sends clicks on the close view to navigateHome. Unbind clears the view fields so
 * the fragment no longer holds them.
 */
package com.draralor.imk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draralor.imk.lib.R;

public class WhatsNewFragment$$ViewBinder<T extends WhatsNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if its id is missing, and the quoted description names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.logo1, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.logo1, "field 'logo'");
    view = finder.findRequiredView(source, R.id.logoCentral, "field 'center'");
    target.center = (ImageView) finder.castView(view, R.id.logoCentral, "field 'center'");
    view = finder.findRequiredView(source, R.id.texto1, "field 'texto1'");
    target.texto1 = (TextView) finder.castView(view, R.id.texto1, "field 'texto1'");
    view = finder.findRequiredView(source, R.id.texto2, "field 'texto2'");
    target.texto2 = (TextView) finder.castView(view, R.id.texto2, "field 'texto2'");
    view = finder.findRequiredView(source, R.id.texto3, "field 'texto3'");
    target.texto3 = (TextView) finder.castView(view, R.id.texto3, "field 'texto3'");
    view = finder.findRequiredView(source, R.id.closeWhatsNew, "method 'navigateHome'");
    // The debouncing listener drops repeat clicks that come in quick succession, so navigateHome
    // is not fired twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.navigateHome();
      }
    });
  }

  /**
   * Only the five view fields are cleared here; the click listener stays set on the close view.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.center = null;
    target.texto1 = null;
    target.texto2 = null;
    target.texto3 = null;
  }
}
