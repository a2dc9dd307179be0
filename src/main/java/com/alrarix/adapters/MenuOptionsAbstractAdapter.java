/*
 * Base RecyclerView adapter for lists whose rows carry an inline options menu with play, add,
 * download, show-more, favorite and share actions. On each bind it reads the row's MenuOptions
 * from the subclass, decides whether the menu panel is visible, then wires each icon to its
 * listener or hides it. Download and favorite state come back through callbacks that subclasses
 * invoke from onBindDownloadState and onBindFavoriteState. lastMenuPosition records the single row
 * whose menu is expanded, and opening or closing a menu notifies the previous row so it rebinds
 * collapsed. Subclasses must supply getItems and getMenuOptions, and must override the two state
 * methods if rows can reach them, because the base versions throw.
 */
package com.alrarix.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.ClickUtils;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;

import java.util.List;

public abstract class MenuOptionsAbstractAdapter<T, VH extends MenuOptionsViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Called with the adapter and the position each time showMenu expands a row's menu.
     */
    public interface MenuOpenListener {
        void onMenuOpened(MenuOptionsAbstractAdapter adapter, int position);
    }

    /**
     * -1 means no row's menu is expanded; only one row is tracked at a time.
     */
    private int lastMenuPosition = -1;
    private ItemClickListener<T> itemClickListener;
    private ItemClickListener<T> addIconClickListener;
    private ItemClickListener<T> playIconClickListener;
    private ItemClickListener<T> showMoreIconClickListener;
    private ItemClickListener<T> downloadIconClickListener;
    private ItemClickListener<T> favoriteIconClickListener;
    private ItemClickListener<T> shareIconClickListener;
    private MenuOpenListener menuOpenListener;

    /**
     * The tracked row is cleared before the notify, so the rebind in onBindViewHolder finds no
     * match and sets the panel to GONE unless its options are always visible.
     */
    public void closeMenu() {
        int previousPos = lastMenuPosition;
        lastMenuPosition = -1;
        notifyItemChanged(previousPos);
    }

    @NonNull
    public abstract List<T> getItems();

    @NonNull
    public abstract MenuOptions getMenuOptions(int position);

    /**
     * Subclasses look up the item's download status and pass it to statusCallback.
     * setupDownloadIcon calls this for every row with hasDownloadOption, so any subclass offering
     * download must override it.
     */
    public void onBindDownloadState(VH viewHolder, int position, GenericCallback<Integer> statusCallback) {
        throw new IllegalStateException("onBindDownloadState not overridden in subclass");
    }

    /**
     * This is reached only when the row has both favorite views and hasFavoriteOption; the value
     * passed back sets the icon state and label.
     */
    public void onBindFavoriteState(VH viewHolder, int position, GenericCallback<Boolean> statusCallback) {
        throw new IllegalStateException("onBindFavoriteState not overridden in subclass");
    }

    /**
     * Callback to fully remove the download button
     */
    public void onDownloadOptionNotAvailable(VH viewHolder, int position) {
        // See subclasses
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {
        // Visibility is set on every bind because holders are recycled; without this, a holder
        // last used for an expanded row would stay open.
        final View menuOptions = viewHolder.menuOptionsView;

        if (menuOptions != null) {
            // For example, with lastMenuPosition 3, row 3 shows its panel and row 4 hides it,
            // unless row 4's options are alwaysVisible.
            if (getMenuOptions(position).alwaysVisible || (lastMenuPosition == position)) {
                menuOptions.setVisibility(View.VISIBLE);
            } else {
                menuOptions.setVisibility(View.GONE);
            }
        }

        // Each setup step hides its icon when the option is off, so all of them run on every bind
        // to reset recycled views.
        setupThreeDotMenuIcon(viewHolder, position);
        setupPlayIcon(viewHolder, position);
        setupAddIcon(viewHolder, position);
        setupDownloadIcon(viewHolder, position);
        setupShowMoreIcon(viewHolder, position);
        setupFavoriteIcon(viewHolder, position);
        setupShareIcon(viewHolder, position);

        // Tapping the row body collapses any open menu first; the size check skips the listener
        // when position is not within getItems().
        viewHolder.itemView.setOnClickListener(v -> {
            closeMenu();

            if (this.itemClickListener != null && this.getItems().size() > position) {
                itemClickListener.onItemClick(this.getItems().get(position), this.getItems(), position);
            }
        });
    }

    /**
     * Updates a single item in the list if it's already visualized
     */
    public void update(T item) {
        // Items are matched by reference (==), not equals, so an equal but different instance
        // finds no row. Only the first match is refreshed, and nothing happens if the item is
        // absent.
        for (int i = 0; i < getItems().size(); i++) {
            if (item == getItems().get(i)) {
                notifyItemChanged(i);

                break;
            }
        }
    }

    /**
     * This hides the panel on this holder directly and clears the tracked row without notifying
     * the adapter.
     */
    private void hideMenu(VH viewHolder) {
        if (viewHolder.menuOptionsView == null) {
            return;
        }

        viewHolder.menuOptionsView.setVisibility(View.GONE);
        lastMenuPosition = -1;
    }

    /**
     * Handles any status other than 0 or 5. It shows the container, renders the status through
     * DownloadIconUtil, and shows the play icon again after onDownloadStateUnavailable may have
     * hidden it, if play is allowed.
     */
    private void onDownloadStateAvailable(VH viewHolder, int position, Integer status) {
        if (viewHolder.downloadIconContainer != null) {
            viewHolder.downloadIconContainer.setVisibility(View.VISIBLE);
        }

        if (viewHolder.downloadIcon != null) {
            DownloadIconUtil.setDownloadState(status, viewHolder.downloadIcon,
                    viewHolder.downloadLabel);

            viewHolder.downloadIcon.setOnClickListener(v -> {
                // The menu collapses only when it is not pinned and the options ask for it; the
                // offline presets set hideOnDownloadClick false, so the menu stays open.
                if (! getMenuOptions(position).alwaysVisible && getMenuOptions(position).hideOnDownloadClick) {
                    hideMenu(viewHolder);
                }

                if (this.downloadIconClickListener != null) {
                    downloadIconClickListener.onItemClick(this.getItems().get(position), this.getItems(), position);
                }
            });
        }

        if (viewHolder.playIcon != null && getMenuOptions(position).hasPlayOption) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the download container and the play icon, whatever hasPlayOption says.
     */
    private void onDownloadStateUnavailable(VH viewHolder) {
        if (viewHolder.downloadIconContainer != null) {
            viewHolder.downloadIconContainer.setVisibility(View.GONE);
        }

        if (viewHolder.playIcon != null) {
            viewHolder.playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts either a CheckBox, using its checked state, or any other View, using its selected
     * state, as the favorite icon. The label is optional.
     */
    private static void setFavorite(boolean isFavorite, @NonNull View favoriteIcon,
            @Nullable TextView favoriteLabel) {
        if (favoriteIcon instanceof CheckBox) {
            ((CheckBox)favoriteIcon).setChecked(isFavorite);
        } else {
            favoriteIcon.setSelected(isFavorite);
        }

        if (favoriteLabel != null) {
            if (isFavorite) {
                // The two metadata keys supply the label text for the favorite and non-favorite
                // states.
                String favText = ApaManager.getInstance().getMetadata()
                        .getString("title_alert_favoritos_desmarcar");
                favoriteLabel.setText(favText);
            } else  {
                String favText = ApaManager.getInstance().getMetadata()
                        .getString("title_alert_favoritos");
                favoriteLabel.setText(favText);
            }
        }
    }

    private void setupAddIcon(VH viewHolder, int position) {
        setupIcon(viewHolder, viewHolder.addIcon, position, this.getMenuOptions(position).hasAddOption,
                addIconClickListener);
    }

    private void setupDownloadIcon(VH viewHolder, int position) {
        if (this.getMenuOptions(position).hasDownloadOption) {
            // The container is shown before the status is known; the callback below may hide it
            // again.
            if (viewHolder.downloadIconContainer != null) {
                viewHolder.downloadIconContainer.setVisibility(View.VISIBLE);
            }

            // Status 0 hides the download icon, status 5 marks the download as unavailable
            onBindDownloadState(viewHolder, position, status -> {
                if (status == 0) {
                    if (viewHolder.downloadIconContainer != null) {
                        viewHolder.downloadIconContainer.setVisibility(View.GONE);
                    }
                } else if (status == 5) {
                    onDownloadStateUnavailable(viewHolder);
                } else {
                    // Every other status value is handed to DownloadIconUtil unchanged.
                    onDownloadStateAvailable(viewHolder, position, status);
                }
            });
        } else {
            if (viewHolder.downloadIconContainer != null) {
                viewHolder.downloadIconContainer.setVisibility(View.GONE);
            }

            // Called on every bind of a row without the download option, after the container is
            // already hidden.
            onDownloadOptionNotAvailable(viewHolder, position);
        }
    }

    private void setupFavoriteIcon(VH viewHolder, int position) {
        // Rows missing either favorite view skip this entirely, so onBindFavoriteState is never
        // called for them.
        if (viewHolder.favoriteIconContainer == null || viewHolder.favoriteIcon == null) {
            return;
        }

        if (getMenuOptions(position).hasFavoriteOption) {
            viewHolder.favoriteIconContainer.setVisibility(View.VISIBLE);
            // The item is read once at bind time and passed to the listener on each later click.
            final T item = this.getItems().get(position);

            onBindFavoriteState(viewHolder, position, isFavorite -> {
                setFavorite(isFavorite, viewHolder.favoriteIcon, viewHolder.favoriteLabel);

                // The click handler is attached inside the callback, so the icon has no new
                // handler until the subclass reports the state.
                viewHolder.favoriteIcon.setOnClickListener(v -> {
                    if (! getMenuOptions(position).alwaysVisible) {
                        hideMenu(viewHolder);
                    }

                    setFavorite(isFavorite, viewHolder.favoriteIcon, viewHolder.favoriteLabel);

                    if (favoriteIconClickListener != null) {
                        favoriteIconClickListener.onItemClick(item, getItems(), position);
                    }
                });
            });
        } else {
            viewHolder.favoriteIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared wiring for simple icons: a missing view is ignored, a disabled option hides the icon,
     * and an enabled one collapses an unpinned menu before passing the item at position to
     * actionListener.
     */
    private void setupIcon(VH viewHolder, View icon, int position, boolean menuOption,
            ItemClickListener<T> actionListener) {
        if (icon == null) {
            return;
        }

        if (menuOption) {
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(v -> {
                if (! getMenuOptions(position).alwaysVisible) {
                    hideMenu(viewHolder);
                }

                // Unlike the favorite icon, the item is read from getItems() when the click
                // happens.
                final T item = this.getItems().get(position);

                if (actionListener != null) {
                    actionListener.onItemClick(item, getItems(), position);
                }
            });
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    private void setupPlayIcon(VH viewHolder, int position) {
        setupIcon(viewHolder, viewHolder.playIcon, position, getMenuOptions(position).hasPlayOption,
                playIconClickListener);
    }

    private void setupShareIcon(VH viewHolder, int position) {
        // Share uses its container view as the clickable target.
        setupIcon(viewHolder, viewHolder.shareIconContainer, position,
                getMenuOptions(position).hasShareOption, shareIconClickListener);
    }

    private void setupShowMoreIcon(VH viewHolder, int position) {
        setupIcon(viewHolder, viewHolder.showMoreIcon, position, getMenuOptions(position).hasShowMoreOption,
                showMoreIconClickListener);
    }

    /**
     * Only unpinned menus that have both views get this debounced handler, and it forwards to the
     * show-more listener rather than calling showMenu.
     */
    private void setupThreeDotMenuIcon(VH viewHolder, int position) {
        if (! getMenuOptions(position).alwaysVisible
                && viewHolder.threeDotMenu != null
                && viewHolder.menuOptionsView != null) {
            ClickUtils.setOnDebouncedClickListener(viewHolder.threeDotMenu, v -> {
                if (showMoreIconClickListener != null) {
                    showMoreIconClickListener.onItemClick(this.getItems().get(position), this.getItems(), position);
                }
            });
        }
    }

    private void showMenu(VH viewHolder, int position) {
        if (viewHolder.menuOptionsView == null) {
            return;
        }

        // The new row is shown directly and lastMenuPosition is set before the previous row is
        // notified, so that row rebinds collapsed. If previousPos equals position, the rebind
        // keeps it visible.
        final int previousPos = lastMenuPosition;

        viewHolder.menuOptionsView.setVisibility(View.VISIBLE);
        lastMenuPosition = position;
        notifyItemChanged(previousPos);

        if (this.menuOpenListener != null) {
            this.menuOpenListener.onMenuOpened(this, lastMenuPosition);
        }
    }

    /**
     * The add, play, share and show-more icons capture their listener when a row is bound, so a
     * listener set later takes effect only after a rebind. The row, download, favorite and
     * three-dot handlers read the current field when clicked.
     */
    public void setAddIconClickListener(ItemClickListener<T> addIconClickListener) {
        this.addIconClickListener = addIconClickListener;
    }

    public void setDownloadIconClickListener(ItemClickListener<T> downloadIconClickListener) {
        this.downloadIconClickListener = downloadIconClickListener;
    }

    public void setFavoriteIconClickListener(ItemClickListener<T> favoriteIconClickListener) {
        this.favoriteIconClickListener = favoriteIconClickListener;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMenuOpenListener(MenuOpenListener listener) {
        this.menuOpenListener = listener;
    }

    public void setPlayIconClickListener(ItemClickListener<T> playIconClickListener) {
        this.playIconClickListener = playIconClickListener;
    }

    public void setShareIconClickListener(ItemClickListener<T> shareIconClickListener) {
        this.shareIconClickListener = shareIconClickListener;
    }

    public void setShowMoreIconClickListener(ItemClickListener<T> showMoreIconClickListener) {
        this.showMoreIconClickListener = showMoreIconClickListener;
    }
}
