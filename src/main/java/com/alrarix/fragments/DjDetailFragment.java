/*
 * Shows one DJ's profile screen: a header with name, round picture, follow and share buttons,
 * above a three-tab pager. onCreate reads idPerfil from the arguments and builds the DjDetailModel
 * and DjDetailPresenter, onCreateView inflates and wires the views, and onViewCreated then hands
 * control to the presenter, which fills the header back through the DjDetailMVP.View setters.
 * Button clicks are forwarded to the presenter, and the nested DjPagerAdapter builds the child tab
 * fragments, giving each the same idPerfil.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.activities.BaseActivity;
import com.alrarix.components.CircleButtonFollow;
import com.alrarix.interfaces.mvp.DjDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DJ;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.mvp.models.DjDetailModel;
import com.alrarix.presenter.DjDetailPresenter;
import com.facebook.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;
import com.utils.DrawableUtils;

public class DjDetailFragment extends AbstractFragment implements DjDetailMVP.View {

    private ImageView picture;
    private TextView name;
    private CircleButtonFollow btnFollow;
    private View btnFollowSpacer;

    /**
     * Created in onCreate, so it already exists when the view listeners set up in onCreateView can
     * call it.
     */
    private DjDetailMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle and a missing or empty idPerfil both end in the exception
        // below, so the fragment cannot start without a profile id; the pager adapter reads the
        // same key again later.
        String idPerfil = getArguments() != null ? getArguments().getString("idPerfil") : null;
        if (Util.isEmpty(idPerfil)) {
            throw new IllegalArgumentException("idPerfil not provided in arguments");
        }
        final DjDetailModel model = new DjDetailModel(getContext(), idPerfil);
        presenter = new DjDetailPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.draralor.imk.lib.R.layout.dj_detail, container, false);
        name = rootView.findViewById(R.id.title);
        picture = rootView.findViewById(com.draralor.imk.lib.R.id.picture);
        btnFollowSpacer = rootView.findViewById(com.draralor.imk.lib.R.id.follow_spacer);
        btnFollow = rootView.findViewById(com.draralor.imk.lib.R.id.btn_follow);
        // The button's current state is passed, so the presenter decides between follow and
        // unfollow from what the user sees now.
        btnFollow.setOnClickListener(view -> presenter.onFollowClick(btnFollow.isFollowing()));
        rootView.findViewById(com.draralor.imk.lib.R.id.btn_share).setOnClickListener(view -> presenter.onShareClick());

        ViewPager viewPager = rootView.findViewById(com.draralor.imk.lib.R.id.pager);
        // With three pages, a limit of 2 keeps every tab alive once created, so swiping back does
        // not rebuild the child fragments.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        viewPager.setAdapter(new DjPagerAdapter(getChildFragmentManager()));
        PagerSlidingTabStrip tabLayout = rootView.findViewById(com.draralor.imk.lib.R.id.sliding_tab);
        tabLayout.setShouldExpand(true);
        tabLayout.setViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // uiCallback may be null, in which case the toolbar changes are skipped instead of
        // failing.
        if (uiCallback != null) {
            uiCallback.hideToolbarIcons(0);
            uiCallback.setToolbarTitle(mApaManager.getMetadata().getString("user_perfil"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned every view field, so the presenter's calls into the
        // setters below find them set.
        presenter.onViewCreated();
    }

    // -- DjDetailMVP.View ----------------------------------------------------

    @Override
    public void setFollowingVisible(boolean visible) {
        btnFollow.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnFollowSpacer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPicture(String pictureId, String name) {
        // If the asset lookup gives an empty URL, the initials drawable is shown directly;
        // otherwise it serves as the placeholder while the circular image loads.
        String imageUrl = mApaManager.getAssetUrl(pictureId);
        DrawableUtils.InitialsTextDrawable placeholder = new DrawableUtils.InitialsTextDrawable(requireContext(), name);
        if (Util.isEmpty(imageUrl)) {
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            picture.setImageDrawable(placeholder);
        } else {
            // Before the first layout pass getHeight returns 0, so 50 is used as the target size;
            // for example, a view not yet measured loads its image at 50.
            int height = picture.getHeight();
            if (height <= 0) {
                height = 50;
            }
            ImageManager.getInstance().loadCircleImage(imageUrl, placeholder, picture, height);
        }
    }

    @Override
    public void openShareAlert(DJ dj) {
        ((BaseActivity) getActivity()).openAlertShare(25, dj, SourceMenuEnum.DETAIL_CONTENT.getValue());
    }

    @Override
    public void setFollowing(boolean following) {
        btnFollow.setFollowing(following);
    }

    @Override
    public void setName(String name) {
        this.name.setText(name);
    }

    // -- DjPagerAdapter ------------------------------------------------------

    public class DjPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * An inner (non-static) class, so getItem and getPageTitle can read the outer fragment's
         * arguments and mApaManager; the private constructor means only this fragment creates it.
         */
        private DjPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Tab 0 gets DjSetsFragment; tabs 1 and 2 both get DjFollowingFragment with isDj set
            // and differ only in isFollowing, which is false at position 1 and true at position 2.
            args.putBoolean("isFollowing", position == 2);
            // getArguments here is the outer fragment's bundle, already checked for idPerfil in
            // onCreate.
            args.putString("idPerfil", getArguments().getString("idPerfil"));

            final Fragment fragment;
            if (position == 0) {
                fragment = new DjSetsFragment();
            } else {
                args.putBoolean("isDj", true);
                fragment = new DjFollowingFragment();
            }

            fragment.setArguments(args);

            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Sets";
                case 1:
                    return mApaManager.getMetadata().getString("seguidores");
                case 2:
                    return mApaManager.getMetadata().getString("seguindo");
                default:
                    // getCount limits positions to 0..2, so this is reached only for an
                    // out-of-range position.
                    throw new IllegalStateException();
            }
        }
    }

}
