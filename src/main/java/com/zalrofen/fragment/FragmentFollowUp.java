package com.zalrofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrofen.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Follow-ups as three tabs over a pager: Today, Past Overdue and Future Req. Each page writes its
 * count into its own tab (0, 1 and 2) through the static mTabLayout.
 */
public class FragmentFollowUp extends Fragment {

    /**
     * Set before the pages are created, so the pages can title their tabs as soon as they load.
     */
    public static TabLayout mTabLayout;
    View content;
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        content = inflater.inflate(R.layout.fragment_follow_up, container, false);

        // The pages read this static field when they load, so it must be assigned before
        // setAdapter below.
        mTabLayout = content.findViewById(R.id.tabLayout);
        mViewPager = content.findViewById(R.id.viewPager);

        // All three pages stay loaded, so every tab shows its count without being opened.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FollowUpPagerAdapter(getChildFragmentManager()));
        // This takes the first tab titles from getPageTitle; a page that loads later writes its
        // count into its tab itself.
        mTabLayout.setupWithViewPager(mViewPager);
        return content;
    }

    /**
     * The tab titles are the pages' static TITLEs, which hold the last count each page loaded.
     * FragmentFollowUpPast reloads when its tab is shown, through setUserVisibleHint.
     */
    static class FollowUpPagerAdapter extends FragmentPagerAdapter {

        FollowUpPagerAdapter(FragmentManager fm) {
            // This mode keeps setUserVisibleHint calls coming.
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT would stop them, and the Past tab would no
            // longer reload when shown.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return FragmentFollowUpPast.newInstance();
                case 2:
                    return FragmentFollowUpFuture.newInstance();
                // Position 0 falls here; getCount keeps positions to 0..2.
                default:
                    return FragmentFollowUpToday.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases of getItem and getPageTitle; the offscreen limit of 2 is this
            // count minus one.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return FragmentFollowUpPast.TITLE;
                case 2:
                    return FragmentFollowUpFuture.TITLE;
                default:
                    return FragmentFollowUpToday.TITLE;
            }
        }
    }
}
