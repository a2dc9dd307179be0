// Stand-in for kenilt's LoopingViewPager (com.kenilt.loopingviewpager.widget.LoopingViewPager), which no
// registry serves: a ViewPager that loops. With more than one page the adapter is wrapped with a copy of
// the last page before the first and of the first after the last; settling on a copy jumps to the page it
// copies, so paging on from the last page reaches the first and back from the first reaches the last.
package com.kenilt.loopingviewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    private PagerAdapter realAdapter;

    public LoopingViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || !isLooping()) {
                    return;
                }
                int count = realAdapter.getCount();
                int current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(count, false);
                } else if (current == count + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    private boolean isLooping() {
        return realAdapter != null && realAdapter.getCount() > 1;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopingAdapter(adapter));
        if (isLooping()) {
            setCurrentItem(1, false);
        }
    }

    /** The adapter given to setAdapter, without the looping copies. */
    @Nullable
    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    /** The current page of the given adapter, 0 to its count - 1. */
    public int getRealCurrentItem() {
        return toRealPosition(getCurrentItem());
    }

    /** Turns to the next page; from the last page that is the first one. */
    public void moveToNextPage() {
        if (isLooping()) {
            setCurrentItem(getCurrentItem() + 1, true);
        } else if (realAdapter != null && realAdapter.getCount() > 0) {
            setCurrentItem((getCurrentItem() + 1) % realAdapter.getCount(), true);
        }
    }

    int toRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int count = realAdapter.getCount();
        return ((position - 1) % count + count) % count;
    }

    private class LoopingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(toRealPosition(position));
        }
    }
}
