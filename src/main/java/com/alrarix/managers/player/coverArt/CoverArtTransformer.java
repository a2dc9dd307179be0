/*
 * Fades, shrinks and slides the cover image of each ViewPager2 page by its offset from the
 * centered position. A page at 0 is full size and opaque, pages at or beyond -1 and +1 sit at
 * minAlpha and minScale, and pages in between are blended linearly. In debuggable builds the
 * page's optional text view shows the raw position.
 */
package com.alrarix.managers.player.coverArt;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

public class CoverArtTransformer implements ViewPager2.PageTransformer {

    private float minAlpha, minScale;

    public CoverArtTransformer(float minAlpha, float minScale) {
        this.minAlpha = minAlpha;
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float translationX, scale, alpha, absPosition;
        View coverArt = page.findViewById(R.id.newplayer_cover_art);
        if (coverArt != null) {
            absPosition = Math.abs(position);
            if (position <= -1) {
                scale = minScale;
                alpha = minAlpha;
                // Shifts the page right by half the width lost to scaling, pulling a left page
                // toward the center. With width 400 and scale 0.9 the loss is 40, so translationX
                // is 20.
                float deltaWindow = coverArt.getWidth() - scale * coverArt.getWidth();
                translationX = deltaWindow / 2;
            } else if (position > -1 && position < 0) {
                // Linear blend toward the minimum. With minScale 0.8 and position -0.5, scale is 1
                // - 0.2 * 0.5 = 0.9, and alpha follows the same formula with minAlpha.
                scale = 1 - (1 - minScale) * absPosition;
                alpha = 1 - (1 - minAlpha) * absPosition;
                float deltaWindow = coverArt.getWidth() - scale * coverArt.getWidth();
                translationX = deltaWindow / 2;
            } else if (position == 0) {
                scale = 1;
                alpha = 1;
                translationX = 0;
            } else if (position > 0 && position < 1) {
                scale = 1 - (1 - minScale) * absPosition;
                alpha = 1 - (1 - minAlpha) * absPosition;
                float deltaWindow = coverArt.getWidth() - scale * coverArt.getWidth();
                // Right-side pages move left by the same half of the lost width, for example -20
                // at width 400 and scale 0.9.
                translationX = -(deltaWindow / 2);
            } else if (position >= 1) {
                scale = minScale;
                alpha = minAlpha;
                float deltaWindow = coverArt.getWidth() - scale * coverArt.getWidth();
                translationX = -(deltaWindow / 2);
            } else {
                scale = 1;
                alpha = 1;
                translationX = 0;
            }
            coverArt.setAlpha(alpha);
            coverArt.setScaleX(scale);
            coverArt.setScaleY(scale);
            coverArt.setTranslationX(translationX);
            TextView coverArtText = page.findViewById(R.id.newplayer_cover_text);
            if (MyApplication.isDebuggable() && coverArtText != null) {
                coverArtText.setText(String.format("%s", position));
            }
        }
    }
}
