/*
 * Abstract tabbed fragment: subclasses supply the titles and one fragment per index, and
 * onViewCreated connects a pager adapter to the ViewPager and the tab strip. The TITLE array is
 * shared. The adapter reads it for the page count and labels, while setTitleTips and setTitle edit
 * or replace it and then refresh the views.
 */
package com.evnotra.pray.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.evnotra.pray.R;
import com.evnotra.pray.view.PagerSlidingTabStrip;

public abstract class TabPageFragment extends SimpleBaseFragment {

    @BindView(R.id.tabs)
    public PagerSlidingTabStrip mTabs;

    @BindView(R.id.pager)
    public ViewPager mPager;

    /**
     * Loaded from getTitles when the adapter is built; its length is the page count.
     */
    private String[] TITLE;

    public TabPageIndicatorAdapter adapter;

    public abstract String[] getTitles();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mTabs.setViewPager(mPager);
    }

    /**
     * start is not read, and tips[i] applies to TITLE[i]. For example, "Msg" with tip 3 becomes
     * "Msg(3)", "Msg(3)" with tip 5 becomes "Msg(5)", and with tip 0 "Msg".
     */
    public void setTitleTips(int start, final int... tips) {
        // Only the first tips.length titles are changed.
        for (int i = 0; i < tips.length; i++) {
            String s = TITLE[i];
            if (s.contains("(")) {
                s = s.substring(0, s.indexOf("("));
            }
            int tip = tips[i];
            if (tip > 0) {
                s = s + "(" + tip + ")";
            }
            TITLE[i] = s;
        }
        // Only the strip is refreshed, because the page count does not change.
        mTabs.notifyDataSetChanged();
    }

    /**
     * Replaces the whole array, so the count and labels can change; adapter must already exist, so
     * call this after onViewCreated.
     */
    public void setTitle(String[] titles) {
        TITLE = titles;
        mTabs.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    protected abstract Fragment geFragment(int index);

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_tab;
    }

    public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            // Building the adapter is what first fills TITLE.
            TITLE = getTitles();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for the position.
            return geFragment(position);
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // A null entry shows as an empty label.
            return TITLE[position] == null ? "" : TITLE[position];

        }

        /**
         * Left empty, so the superclass detach never runs and page fragments stay attached after
         * they leave the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
}
