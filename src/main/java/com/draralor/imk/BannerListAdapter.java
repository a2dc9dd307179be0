/*
 * Supplies a view pager with one BannerFragment per entry in the BannerInfo's item list, passing
 * the BannerInfo's tag keys so each fragment can read its fields from its item map. Every fragment
 * it creates also gets the shared background ImageView, if one was set. On tablets, a page whose
 * item has a value under the new-image tag takes only part of the pager width.
 */
package com.draralor.imk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.widget.ImageView;

import com.draralor.imk.model.BannerInfo;

public class BannerListAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts as an empty BannerInfo rather than null, so getCount and getPageWidth can read it
     * without a null check.
     */
    private BannerInfo bannerInfos = new BannerInfo();
    private ImageView imgBackground;
    private boolean isTablet;


    public interface ClickBanner{
        public void OnClickBanner(String id);
    }

    public BannerListAdapter(FragmentManager mgr) {
        super(mgr);
    }

    public void setBannerInfos(BannerInfo bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public void setImgBackground(ImageView imgBackground) {
        this.imgBackground = imgBackground;
    }

    public void setIsTablet(boolean isTablet){this.isTablet = isTablet;}

    @Override
    public float getPageWidth(int position) {
        // Example: with isTablet true and item 2 holding a value under tag_new_image, page 2 takes
        // 0.6 of the width, so part of the next page shows. Otherwise the superclass's full-page
        // width applies.
        if(isTablet && bannerInfos.items.get(position).get(bannerInfos.tag_new_image) != null){
            return 0.6f;
        }else{
            return super.getPageWidth(position);
        }
    }

    @Override
    public int getCount() {
        return bannerInfos.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        BannerFragment fragment = BannerFragment.create(bannerInfos.items.get(position), bannerInfos.tag_image, bannerInfos.tag_subtitle, bannerInfos.tag_title, bannerInfos.tag_id, bannerInfos.tag_new_image);
        // The background view is handed over only when a setter has provided one.
        if (imgBackground != null)
        fragment.setImgBackground(imgBackground);
        return fragment;

    }
}
