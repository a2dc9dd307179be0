/*
 * Base adapter that binds each position into a row item. It asks subclasses for the title,
 * subtitle, image URL, placeholder and tag strings, and it gets the list from getItems. Each tag
 * string is set both as the view tag and as the content description. onCreateViewHolder picks the
 * layout from the addon flag, so setIsAddon has to be called before holders are created. The item
 * type chooses between proxied and plain image loading. Click and long-click callbacks receive the
 * item, the whole list and the position. A long press shows overlay icons and dims the image until
 * the touch ends.
 */
package com.alrarix.adapters.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.Podcast;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.List;

public abstract class AbstractRowItemAdapter<T> extends RecyclerView.Adapter<AbstractRowItemAdapter.ViewHolder> {

    private ItemClickListener<T> clickListener;
    private Boolean isAddon = false;
    private ItemClickListener<T> longClickListener;
    private String itemType;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each tag getter is called twice, once for the tag and once for the content description,
        // so both always hold the same string.
        holder.itemView.setTag(getItemViewTag(position));
        holder.itemView.setContentDescription(getItemViewTag(position));
        holder.title.setTag(getTitleTag(position));
        holder.title.setContentDescription(getTitleTag(position));
        holder.subtitle.setTag(getSubtitleTag(position));
        holder.subtitle.setContentDescription(getSubtitleTag(position));
        holder.image.setTag(getImageTag(position));
        holder.image.setContentDescription(getImageTag(position));

        holder.title.setText(getTitle(position));
        holder.subtitle.setText(getSubtitle(position));
        // Alpha is reset on every bind because a recycled holder may still be dimmed to 0.10 by an
        // earlier long press.
        holder.image.setAlpha(1.0f);
        // A null item type, or any value other than the Podcast ID, takes the plain setImage path.
        if (itemType != null && itemType.equals(Podcast.getID())) {
            ImageManager.getInstance().setImageWithProxy(ImageManager.getImageUrl(getImageUrl(position)),
                    ImageManager.getInstance().resourceIdToDrawable(getImagePlaceholder()), holder.image);
        } else {
            String url = ImageManager.getImageUrl(getImageUrl(position));
            ImageManager.getInstance().setImage(url,
                    ImageManager.getInstance().resourceIdToDrawable(getImagePlaceholder()), holder.image);
        }

        // clickListener is read when the tap happens, so a listener set after binding still
        // applies to rows already on screen.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(getItems().get(position), getItems(), position);
            }
        });

        // Both overlay icons are hidden on every bind, so a recycled holder never carries over a
        // visible overlay.
        holder.circleIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);

        // Long-press and touch handlers are attached only if longClickListener is set at bind
        // time. Rows bound before setLongClickListener get no long-press behaviour until they are
        // rebound.
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(view -> {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.image.setAlpha(.10f);
                longClickListener.onItemClick(getItems().get(position), getItems(), position);
                return true;
            });
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // handling still runs. UP or CANCEL undoes what the long press did.
            holder.itemView.setOnTouchListener((view, ev) -> {
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.circleIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.image.setAlpha(1.0f);
                }
                return false;
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (isAddon) {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_home_row_item, parent, false));
        } else {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_row_item, parent, false));

        }
        TextViewFunctions.setAmxTypeface(holder.itemView.getContext(), holder.title, "regular");
        TextViewFunctions.setAmxTypeface(holder.itemView.getContext(), holder.subtitle, "regular");
        return holder;
    }

    public abstract @DrawableRes int getImagePlaceholder();

    public abstract String getImageTag(int position);

    public abstract String getImageUrl(int position);

    /**
     * The count comes straight from the subclass list, so getItems must not return null.
     */
    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public abstract String getItemViewTag(int position);

    public abstract List<T> getItems();

    public abstract String getSubtitle(int position);

    public abstract String getSubtitleTag(int position);

    public abstract String getTitle(int position);

    public abstract String getTitleTag(int position);

    public void setClickListener(ItemClickListener<T> listener) {
        clickListener = listener;
    }

    public void setIsAddon(Boolean isAddon) {
        this.isAddon = isAddon;
    }

    public void setItemType(String type) {
        this.itemType = type;
    }

    public void setLongClickListener(ItemClickListener<T> listener) {
        this.longClickListener = listener;
    }

    /**
     * Looks up the image, text and icon views once per holder, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView title;
        TextView subtitle;
        ImageView playIcon;
        ImageView circleIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(com.facebook.R.id.image);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            playIcon = itemView.findViewById(R.id.play_icon);
            circleIcon = itemView.findViewById(R.id.circle_icon);
        }

        public ViewHolder(@NonNull View itemView, Boolean isAddon) {
            super(itemView);
            image = itemView.findViewById(com.facebook.R.id.image);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            playIcon = itemView.findViewById(R.id.play_icon);
            circleIcon = itemView.findViewById(R.id.circle_icon);
        }

    }
}
