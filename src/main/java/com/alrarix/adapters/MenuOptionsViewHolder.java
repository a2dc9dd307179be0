/*
 * Holds the optional menu controls of a list row. The constructor looks up each control once,
 * using an overridable id getter, so a subclass can point any control at a different id in its own
 * layout. A control whose id is missing from the row stays null, which is why every field is
 * nullable. Taps on the download and favorite containers are passed on to their icons, so the
 * icons' own click listeners handle the larger area as well.
 */
package com.alrarix.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;

public abstract class MenuOptionsViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    public final View threeDotMenu;

    @Nullable
    public final View menuOptionsView;

    @Nullable
    public final View playIcon;

    @Nullable
    public final DownloadIconView downloadIcon;

    @Nullable
    public final View downloadIconContainer;

    @Nullable
    public final TextView downloadLabel;

    @Nullable
    public final View addIcon;

    @Nullable
    public final View showMoreIcon;

    @Nullable
    public final View favoriteIcon;

    @Nullable
    public final TextView favoriteLabel;

    @Nullable
    public final View favoriteIconContainer;

    @Nullable
    public final View shareIconContainer;
    @Nullable
    public final View shareIcon;
    @Nullable
    public final TextView shareLabel;

    /**
     * Every id getter is called from here, before any subclass constructor body runs. An override
     * must therefore return a value that does not depend on the subclass's own fields, which are
     * still unset at that point.
     */
    public MenuOptionsViewHolder(@NonNull View itemView) {
        super(itemView);
        threeDotMenu = itemView.findViewById(getThreeDotMenuId());
        menuOptionsView = itemView.findViewById(getMenuOptionsId());
        playIcon = itemView.findViewById(getPlayIconId());
        downloadIcon = itemView.findViewById(getDownloadIconId());
        downloadIconContainer = itemView.findViewById(getDownloadIconContainerId());
        // Because the container calls performClick on the icon, whatever listener is later
        // attached to the icon also fires for taps on the container. The null check covers layouts
        // that have no container.
        if (downloadIconContainer != null) {
            downloadIconContainer.setOnClickListener(v -> downloadIcon.performClick());
        }
        downloadLabel = itemView.findViewById(getDownloadLabelId());
        addIcon = itemView.findViewById(getAddIconId());
        showMoreIcon = itemView.findViewById(getShowMoreIconId());
        favoriteIcon = itemView.findViewById(getFavoriteIconId());
        favoriteLabel = itemView.findViewById(getFavoriteLabelId());
        // The favorite container uses the same forwarding as the download container.
        favoriteIconContainer = itemView.findViewById(getFavoriteContainterId());
        if (favoriteIconContainer != null) {
            favoriteIconContainer.setOnClickListener(v -> favoriteIcon.performClick());
        }
        // No forwarding is set up for the share container here, so a tap on it reaches only a
        // listener set on it directly.
        shareIconContainer = itemView.findViewById(getShareContainerId());
        shareIcon = itemView.findViewById(getShareIconId());
        shareLabel = itemView.findViewById(getShareLabelId());
    }

    /**
     * Each getter below returns a default id from the library's resources. Override one when a row
     * layout uses a different id for that control.
     */
    @IdRes
    public int getThreeDotMenuId() {
        return R.id.three_dot_menu;
    }

    @IdRes
    public int getMenuOptionsId() {
        return R.id.menu_options;
    }

    @IdRes
    public int getPlayIconId() {
        return R.id.btn_list_item_tocar;
    }

    @IdRes
    public int getDownloadIconId() {
        return R.id.img_menu_download;
    }

    @IdRes
    public int getDownloadIconContainerId() {
        return R.id.btn_list_item_baixar;
    }

    @IdRes
    public int getDownloadLabelId() {
        return R.id.txt_menu_download;
    }

    @IdRes
    public int getAddIconId() {
        return R.id.btn_list_item_adicionar;
    }

    @IdRes
    public int getShowMoreIconId() {
        return R.id.btn_list_item_opcoes;
    }

    @IdRes
    public int getFavoriteIconId() {
        return R.id.img_menu_favoritar;
    }

    @IdRes
    public int getFavoriteLabelId() {
        return R.id.txt_menu_favoritar;
    }
    @IdRes
    public int getFavoriteContainterId() {
        return R.id.btn_list_item_favorite;
    }

    @IdRes public int getShareContainerId() {
        return R.id.btn_list_item_share;
    }

    @IdRes public int getShareIconId() {
        return R.id.img_bt_seguir;
    }

    @IdRes public int getShareLabelId() {
        return R.id.text_list_item_share;
    }
}
