/*
 * Row view for one genre. It binds the genre's image into an image view and loads relative paths
 * from the static files host. Taps are reported to the listener with the adapter position.
 */
package com.alrarix.recommendation.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.ui.OnItemClickListener;
import com.alrarix.ui.adapter.BaseViewHolder;
import com.fenrofen.entity.genre.GenreItem;
import com.draralor.imk.lib.R;

public class GenreViewHolder extends BaseViewHolder<GenreItem, OnItemClickListener> {

    private final ImageManager imageManager = ImageManager.getInstance();
    private AppCompatImageView ivGenreImage;

    public GenreViewHolder(final @NonNull View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.setupView();
    }

    private void setupView() {
        ivGenreImage = itemView.findViewById(R.id.imageview_genre_image);
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
        // removed or before layout, and that value is passed on unchanged.
        this.itemView.setOnClickListener(view -> getListener().onItemClick(getAdapterPosition()));
    }

    private String validateImage(final String url) {
        // A URL that contains "http" anywhere, which covers every "https" URL, is used as is.
        // Anything else, such as "genres/rock.png", gets the static files host put in front. A
        // null URL throws NullPointerException.
        return !(url.contains("http") || url.contains("https")) ? buildURL(url) : url;
    }

    @Override
    public void onBind(GenreItem item, int position) {
        final String validatedUrl = validateImage(item.getUrlImage());
        imageManager.setImage(validatedUrl, ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_genre), ivGenreImage);
    }

    private String buildURL(final String partialUrl) {
        // This is plain concatenation, so a separator is needed at the end of the host or the
        // start of the path.
        return RequestMusicManager.getStaticFilesHost(imageManager.getContext()) + partialUrl;
    }

    @Override
    public void tagItem(String s) {

    }

    @Override
    public void setFontFace() {

    }

}
