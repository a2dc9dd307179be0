/*
 * Binds the player view's widgets to its fields. bind looks up each of 27 layout ids in source
 * through the ButterKnife finder, casts the found view to the field's declared type and stores it
 * on the target. unbind sets every one of those same fields back to null. The ids come in two
 * groups, one named with an "opened" part and one without. The target can therefore use these
 * fields only between a bind on an inflated layout and the matching unbind.
 */
package com.draralor.imk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.lib.R;

public class ViewImuPlayer$$ViewBinder<T extends ViewImuPlayer> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. findRequiredView throws when the id is absent from source, and
   * castView throws when the view is not of the field's type; both name the quoted field in the
   * message. A single missing or mismatched widget therefore stops the bind partway, leaving every
   * later field unset. Each field is filled in two steps, find then cast, reusing the one local
   * view variable, so the order of pairs matters only for which fields are already set when a
   * failure occurs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted "field '...'" text is only a description used in failure messages; the binding
    // itself comes from the id and the assignment target.
    view = finder.findRequiredView(source, R.id.btn_player_voltar, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_player_voltar, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_player_play_pause, "field 'btnPlayPause'");
    target.btnPlayPause = finder.castView(view, R.id.btn_player_play_pause, "field 'btnPlayPause'");
    view = finder.findRequiredView(source, R.id.btn_player_proxima, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_player_proxima, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.txt_player_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_player_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_player_subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.txt_player_subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.img_player_cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.img_player_cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.icon_player_radio, "field 'iconRadio'");
    target.iconRadio = finder.castView(view, R.id.icon_player_radio, "field 'iconRadio'");
    // The field name is used exactly as declared on the target, and this line and its clearing in
    // unbind must match it letter for letter.
    view = finder.findRequiredView(source, R.id.btn_player_opened_close_player, "field 'btnCloseOpenPayer'");
    target.btnCloseOpenPayer = finder.castView(view, R.id.btn_player_opened_close_player, "field 'btnCloseOpenPayer'");
    view = finder.findRequiredView(source, R.id.txt_player_opened_desc_1, "field 'titlePlusSubtitle'");
    target.titlePlusSubtitle = finder.castView(view, R.id.txt_player_opened_desc_1, "field 'titlePlusSubtitle'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_open_lista_reprod, "field 'listExec'");
    target.listExec = finder.castView(view, R.id.btn_player_opened_open_lista_reprod, "field 'listExec'");
    view = finder.findRequiredView(source, R.id.img_player_opened_picture, "field 'coverOpenned'");
    target.coverOpenned = finder.castView(view, R.id.img_player_opened_picture, "field 'coverOpenned'");
    // The id name and field name differ here, so only the layout element with this id decides what
    // fills coverOpennedGradient; changing that element's type in the layout breaks the cast on
    // the next line.
    view = finder.findRequiredView(source, R.id.img_banner_icon, "field 'coverOpennedGradient'");
    target.coverOpennedGradient = finder.castView(view, R.id.img_banner_icon, "field 'coverOpennedGradient'");
    view = finder.findRequiredView(source, R.id.btn_mais_opcoes_player_openned, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.btn_mais_opcoes_player_openned, "field 'moreOption'");
    view = finder.findRequiredView(source, R.id.txt_player_opened_desc_2, "field 'titleOpen'");
    target.titleOpen = finder.castView(view, R.id.txt_player_opened_desc_2, "field 'titleOpen'");
    view = finder.findRequiredView(source, R.id.txt_player_opened_desc_3, "field 'subtitleOpen'");
    target.subtitleOpen = finder.castView(view, R.id.txt_player_opened_desc_3, "field 'subtitleOpen'");
    // The elapsed and end time labels are bound to the progress text fields by id, so a layout
    // that renames either id fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.timeElapsed, "field 'progressFirstTime'");
    target.progressFirstTime = finder.castView(view, R.id.timeElapsed, "field 'progressFirstTime'");
    view = finder.findRequiredView(source, R.id.timeEnd, "field 'progressLastTime'");
    target.progressLastTime = finder.castView(view, R.id.timeEnd, "field 'progressLastTime'");
    // The seek bar is found by the id seekBar1, so the layout must keep that exact id for this
    // required lookup to succeed.
    view = finder.findRequiredView(source, R.id.seekBar1, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar1, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_radio, "field 'iconRadioOpen'");
    target.iconRadioOpen = finder.castView(view, R.id.btn_player_opened_radio, "field 'iconRadioOpen'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_voltar, "field 'btnBackOpen'");
    target.btnBackOpen = finder.castView(view, R.id.btn_player_opened_voltar, "field 'btnBackOpen'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_play_pause, "field 'btnaPlayPauseOpen'");
    target.btnaPlayPauseOpen = finder.castView(view, R.id.btn_player_opened_play_pause, "field 'btnaPlayPauseOpen'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_proxima, "field 'btnNextOpen'");
    target.btnNextOpen = finder.castView(view, R.id.btn_player_opened_proxima, "field 'btnNextOpen'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_repeat, "field 'btnRepeat'");
    target.btnRepeat = finder.castView(view, R.id.btn_player_opened_repeat, "field 'btnRepeat'");
    view = finder.findRequiredView(source, R.id.btn_player_opened_shuffle, "field 'btnShuffle'");
    target.btnShuffle = finder.castView(view, R.id.btn_player_opened_shuffle, "field 'btnShuffle'");
    // The sliding container is cast to the field's declared type, so the element with this id in
    // the layout must be of that type or a subclass.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingPaneLayout'");
    target.slidingPaneLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingPaneLayout'");
    // The condensed and opened content containers are bound last, after all the widgets they hold.
    view = finder.findRequiredView(source, R.id.condensedContent, "field 'condensedContent'");
    target.condensedContent = finder.castView(view, R.id.condensedContent, "field 'condensedContent'");
    view = finder.findRequiredView(source, R.id.openedContent, "field 'openedContent'");
    target.openedContent = finder.castView(view, R.id.openedContent, "field 'openedContent'");
  }

  /**
   * Clears the same 27 fields bind assigned, in the same order, so the target keeps no view
   * references afterward; any target code running after this sees null in each of them.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnPlayPause = null;
    target.btnNext = null;
    target.title = null;
    target.subtitle = null;
    target.cover = null;
    target.iconRadio = null;
    target.btnCloseOpenPayer = null;
    target.titlePlusSubtitle = null;
    target.listExec = null;
    target.coverOpenned = null;
    target.coverOpennedGradient = null;
    target.moreOption = null;
    target.titleOpen = null;
    target.subtitleOpen = null;
    target.progressFirstTime = null;
    target.progressLastTime = null;
    target.seekBar = null;
    target.iconRadioOpen = null;
    target.btnBackOpen = null;
    target.btnaPlayPauseOpen = null;
    target.btnNextOpen = null;
    target.btnRepeat = null;
    target.btnShuffle = null;
    target.slidingPaneLayout = null;
    target.condensedContent = null;
    target.openedContent = null;
  }
}
