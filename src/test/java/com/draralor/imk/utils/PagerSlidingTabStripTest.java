/*
 * Drives the tab strip under Robolectric against a three-page adapter built in setUp and bound
 * before each test. The tests read the tabs as the children of the strip's first child, a
 * LinearLayout of TextViews. They check that the titles come from the adapter, that clicking a tab
 * moves the pager, and that only one tab is marked selected. They also check that binding a pager
 * with no adapter throws.
 */
package com.draralor.imk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tab row of the paged screens (artist detail, radios, profile): one tab per page, a tap shows
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a widget needs no app start
public class PagerSlidingTabStripTest {

    /**
     * Three titles give three tabs; the second title checks that text is taken by position.
     */
    private static final String[] TITLES = {"Canciones", "Álbumes", "Artistas"};

    private ViewPager pager;
    private PagerSlidingTabStrip strip;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        pager = new ViewPager(context);
        // Minimal adapter: each page is a bare View added to the container and returned as its own
        // page object, which isViewFromObject relies on.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        strip = new PagerSlidingTabStrip(context);
        // The strip reads the adapter when it is bound: a pager without one throws
        // IllegalStateException, as the last test expects.
        strip.setViewPager(pager);
    }

    private TextView tab(int i) {
        // Tabs sit inside the strip's first child, so index i is the tab for page i.
        return (TextView) ((LinearLayout) strip.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void thereIsATabPerPageTitledByTheAdapterAndATapShowsItsPage() {
        assertEquals(3, ((LinearLayout) strip.getChildAt(0)).getChildCount());
        assertEquals("Álbumes", tab(1).getText().toString());

        tab(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());
    }

    @Test
    public void theActivatedTabIsTheOnlySelectedOne() {
        // Called directly, without a click, to check that activating one tab clears the selected
        // state of every other tab.
        strip.updateActivateTab(1);

        assertTrue(tab(1).isSelected());
        assertFalse(tab(0).isSelected());
        assertFalse(tab(2).isSelected());
    }

    @Test(expected = IllegalStateException.class)
    public void aPagerWithoutAdapterIsRefused() {
        strip.setViewPager(new ViewPager(RuntimeEnvironment.getApplication()));
    }
}
