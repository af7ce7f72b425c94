/*
 * Shows a help screen with two swipeable tabs, Query and Answer, backed by QueryFragment and
 * AnswerFragment. onCreate binds the views and calls setupTabs. That method builds the tabs, gives
 * each a white bold label in the app font, and attaches TabPagerAdapter to the ViewPager. It then
 * links pager and tabs, so swiping moves the tab indicator and tapping a tab moves the pager.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.fragments.AnswerFragment;
import com.renvavo.easymoney.earntospin.fragments.QueryFragment;
import com.renvavo.easymoney.earntospin.services.GetServices;

public class HelpAndSupport extends AppCompatActivity
{
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;

    Context context;
    TabPagerAdapter pagerAdapter;

    /**
     * Static and rebuilt on each setupTabs call; its length sets how many tabs, and so how many
     * pages, exist.
     */
    public static String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_and_support);
        ButterKnife.bind(this);
        context = HelpAndSupport.this;
        setupTabs();
    }

    public void setupTabs()
    {
        tabTitles = new String[]{"Query", "Answer"};
        for (int position = 0; position < tabTitles.length; position++)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[position]);
            tabLayout.addTab(tab);
        }

        // Custom views replace the default tab labels so the app font and white color apply; each
        // text is copied from the tab created in the loop above.
        for (int position = 0; position < tabLayout.getTabCount(); position++)
        {
            TextView tabTextView = new TextView(context);
            tabTextView.setText(tabLayout.getTabAt(position).getText());
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            tabTextView.setTypeface(GetServices.getAppFont(context), Typeface.BOLD);
            tabLayout.getTabAt(position).setCustomView(tabTextView);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Pager changes update the selected tab, and tab selection updates the pager, so the two
        // stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * Creates a new fragment per position. FragmentPagerAdapter keeps fragments it has created in
     * its FragmentManager, so getItem is normally called once per page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int noOfTabCount)
        {
            super(fm);
            this.tabCount = noOfTabCount;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Only positions 0 and 1 map to fragments. getCount returns the two tabs set up in
            // setupTabs, so the null return is not reached with those titles.
            switch (position)
            {
                case 0:
                    return new QueryFragment();
                case 1:
                    return new AnswerFragment();

            }
            return null;
        }

        @Override
        public int getCount()
        {
            return tabCount;
        }
    }
}
