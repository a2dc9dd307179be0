/*
 * Each page is built when the ViewPager asks for its position and removed when the pager drops it;
 * the page view doubles as the key object the pager hands back to destroyItem and
 * isViewFromObject.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alrarix.components.ApaTextView;
import com.alrarix.models.Benefit;
import com.draralor.imk.lib.R;

import java.util.List;

/**
 * Pager adapter with one page per benefit of the upsell onboarding: its icon, and its title and
 * description, both metadata keys.
 */
public class BenefitsAdapter extends PagerAdapter {

    private final List<Benefit> benefits;

    public BenefitsAdapter(@NonNull List<Benefit> benefits) {
        this.benefits = benefits;
    }

    @Override
    public int getCount() {
        return benefits.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Benefit benefit = benefits.get(position);
        // Inflated with attachToRoot false and added below by hand, because a PagerAdapter must
        // add its own page to the container.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.upsell_benefit_item, container, false);
        ImageView icon = page.findViewById(R.id.icon);
        icon.setImageResource(benefit.getIcon());
        ApaTextView title = page.findViewById(R.id.txt_title);
        title.setApaText(benefit.getApaTextTitle());
        ApaTextView description = page.findViewById(R.id.txt_description);
        description.setApaText(benefit.getApaTextDescription());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, since each page view is its own key.
        return view == object;
    }
}
