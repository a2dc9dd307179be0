/*
 * Keeps at most one list row's slide-in option menu open, and sets which option buttons a row
 * shows. configClickOpenMenu is called each time a row view is bound. It reopens the menu without
 * animation when the row's position is the open one, hides it otherwise, and wires the row's menu
 * button. A click on a different row closes the previous row's menu and opens this one; a click on
 * the same row closes it. lastPos and lastView hold the open row, and closing resets them to -1
 * and null.
 */
package com.draralor.imk.customviews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.UtilView;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

public class ItemListOptions {

    /**
     * The flags are separate bits and can be OR-ed together. For example, OPTION_PLAY |
     * OPTION_MORE = 9 shows only play and more.
     */
    public static final int OPTION_NONE = 0;
    public static final int OPTION_PLAY = 1;
    public static final int OPTION_DOWNLOAD = 2;
    public static final int OPTION_ADD = 4;
    public static final int OPTION_MORE = 8;
    
    /**
     * Screen width in pixels, used as the slide distance; it is refreshed on every
     * configClickOpenMenu.
     */
    private int sizeMenu;
    private View lastView;
    /**
     * -1 means no menu is open.
     */
    private int lastPos = -1;
    private OnItemMenuOpenListener onItemMenuOpenListener;
    private boolean hasNewExperience;
    
    public void configClickOpenMenu(View view, int position, ViewCommon v) {     
        sizeMenu = UtilView.getWidthScreen(view.getContext());
        hasNewExperience = Util.isNewFreeExperienceUser(view.getContext());
        // A recycled row bound again at the open position keeps its menu shown, and lastView is
        // moved to the new view object.
        if(position == lastPos) {
            openMenu(view, false);
            lastView = view;
        } else {
            // Hides the menu of a row bound at another position, but only while some menu is open.
            initMenu(view);
        }
        View button = view.findViewById(R.id.btn_list_item_menu);
        if(button != null) {
            button.setOnClickListener(v2 -> {
                // Closes the previous row before recording the new position, so at most one menu
                // stays open.
                if(position != lastPos) {
                    if(lastView != null) {
                        closeMenu(lastView, true);
                    }
                    lastPos = position;
                     v.getActivity().runOnUiThread(() -> {
                         openMenu(view, true);
                         if(onItemMenuOpenListener != null) {
                             onItemMenuOpenListener.onItemMenuOpen();
                         }
                     });
                    lastView = view;
                } else {
                    closeMenu(view, true);
                }
            });
        }        
    }

    public interface OnItemMenuOpenListener {
        public void onItemMenuOpen();
    }
    
    /**
     * Each button's visibility is set both ways because row views are reused. Play is hidden under
     * the new experience. Otherwise it is shown for a promo plan, hidden for a preview
     * subscription with onlyListenReload or when hiddenPreviewContent is set, and shown in all
     * other cases. Download is hidden only for a preview subscription with onlyListenReload.
     */
    public void initMenuOptions(View view, int options, boolean onlyListenReload, boolean hiddenPreviewContent) {        
        try {
            if((options & OPTION_PLAY) != 0) {
                if(!hasNewExperience) {
                    if (MySubscription.isPlanPromo(MyApplication.getAppContext())) //plan promocional
                        view.findViewById(R.id.btn_list_item_tocar).setVisibility(View.VISIBLE);
                    else if((onlyListenReload && MySubscription.isPreview(MyApplication.getAppContext())) || hiddenPreviewContent)
                        view.findViewById(R.id.btn_list_item_tocar).setVisibility(View.GONE);
                    else                    
                        view.findViewById(R.id.btn_list_item_tocar).setVisibility(View.VISIBLE);
                } else
                    view.findViewById(R.id.btn_list_item_tocar).setVisibility(View.GONE);
            }
            else
                view.findViewById(R.id.btn_list_item_tocar).setVisibility(View.GONE);
            if((options & OPTION_DOWNLOAD) != 0) {
                if((onlyListenReload && MySubscription.isPreview(MyApplication.getAppContext())))
                    view.findViewById(R.id.btn_list_item_baixar).setVisibility(View.GONE);
                else
                    view.findViewById(R.id.btn_list_item_baixar).setVisibility(View.VISIBLE);
            }
            else
                view.findViewById(R.id.btn_list_item_baixar).setVisibility(View.GONE);
            if((options & OPTION_ADD) != 0)
                view.findViewById(R.id.btn_list_item_adicionar).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.btn_list_item_adicionar).setVisibility(View.GONE);
            if((options & OPTION_MORE) != 0)
                view.findViewById(R.id.btn_list_item_opcoes).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.btn_list_item_opcoes).setVisibility(View.GONE);
        } catch (Exception e) {
            // If an exception is thrown, for example when a button id is missing from the row, the
            // buttons after it keep their previous visibility.
            GeneralLog.e(e);
        }
    }

    public void openMenu(View view, boolean animated) {
        View lntMenu = view.findViewById(R.id.lnt_item_menu);
        if(lntMenu != null) {
            lntMenu.setVisibility(View.VISIBLE);

            if(animated) {
                // Slides in from one screen width to the left over 180 ms.
                TranslateAnimation an = new TranslateAnimation(-sizeMenu, 0, 0, 0);
                an.setDuration(180);
                lntMenu.startAnimation(an);
            }
            lntMenu.requestLayout();
        }
    }
    
    /**
     * Closes whichever row is currently recorded as open.
     */
    public void closeMenu(boolean animated) {
        if(lastView == null) return;
        closeMenu(lastView, animated);
    }

    private void initMenu(View view) {
        // Does nothing while no menu is open, leaving the row's menu visibility as it was.
        if(lastView == null) return;
        final View lntMenu = view.findViewById(R.id.lnt_item_menu);
        if(lntMenu != null) {            
            lntMenu.setVisibility(View.GONE);
            lntMenu.requestLayout();
        }
    }
    
    private void closeMenu(View view, boolean animated) {
        // Returns at once when no row is open, even if a view is passed.
        if(lastView == null) return;
        final View lntMenu = view.findViewById(R.id.lnt_item_menu);
        if(lntMenu != null) {
            if(animated) {
                // Slides out over 100 ms and hides the menu only when the animation ends.
                TranslateAnimation an = new TranslateAnimation(0, -sizeMenu, 0, 0);
                an.setDuration(100);
                an.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lntMenu.setVisibility(View.GONE);
                    }
                });
                lntMenu.startAnimation(an);
            }
            else {
                lntMenu.setVisibility(View.GONE);
            }
            lntMenu.requestLayout();
        }
        // The open row is cleared whether or not the menu view was found.
        lastPos = -1;
        lastView = null;
    }

    public void setOnItemMenuOpenListener(OnItemMenuOpenListener onItemMenuOpenListener) {
        this.onItemMenuOpenListener = onItemMenuOpenListener;
    }
    /**
     * Return the lastPos.
     * @return lastPos 
     */
    public int getLastPos() {
        return lastPos;
    }
    
    
}
