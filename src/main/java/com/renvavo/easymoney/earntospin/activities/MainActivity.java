/*
 * Builds the main screen: a horizontal strip of redeem plans fetched from the server, above a
 * three-tab pager for the task, setting and redeem history fragments. onCreate binds the views,
 * stores the activity as context and resets the static isActive and selectedTab flags, then
 * initViews wires the strip's click handler, starts the plan download and sets up the tabs.
 * loadRedeemItems fills redeemItems and installs a RedeemAdapter only when the server reply
 * carries a true flag. The click handler reads from that same list and passes the chosen plan to
 * SelectedRedeem through a static field before opening it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.controller.HorizontalListView;
import com.renvavo.easymoney.earntospin.fragments.RedeemHistoryFragment;
import com.renvavo.easymoney.earntospin.fragments.SettingFragment;
import com.renvavo.easymoney.earntospin.fragments.TaskFragment;
import com.renvavo.easymoney.earntospin.model.PlanItem;
import com.renvavo.easymoney.earntospin.model.PlanResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google API client connection-failure callback is implemented with an empty body, so such
 * failures produce no reaction here.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * The four annotated views are filled in by ButterKnife.bind in onCreate and stay null until
     * then.
     */
    @BindView(R.id.divMain)
    LinearLayout divMain;

    @BindView(R.id.BindData)
    HorizontalListView BindData;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the activity itself, set in onCreate; the network callbacks and both adapters use it.
     */
    Context context;
    /**
     * Stays null until the first successful plan download; the strip's click handler indexes into
     * it by position.
     */
    List<PlanItem> redeemItems;
    RedeemAdapter redeemAdapter;
    /**
     * Static, so the array is shared by all instances; initViews builds a new one each time it
     * runs.
     */
    public static String[] tabTitles;
    TabPagerAdapter pagerAdapter;

    /**
     * Both flags are public and static; onCreate resets them to true and 0 each time the activity
     * is created.
     */
    public static boolean isActive = true;
    public static int selectedTab = 0;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Must run after ButterKnife.bind and after context is set, as onCreate does. loadRedeemItems
     * only starts an asynchronous request, so the tab setup that follows runs without waiting for
     * the plans.
     */
    public void initViews() {
        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list entry itself is handed to SelectedRedeem through a static field.
                SelectedRedeem.redeemInfo = redeemItems.get(position);
                GetServices.openActivity(context, SelectedRedeem.class);
                // Replaces the default transition for the activity just launched; it has to follow
                // the launch call to apply to it.
                overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                GetServices.showInterstitialAd(context);
            }
        });

        loadRedeemItems();

        // The number of titles (3) sets both the number of tabs and, through getTabCount, the
        // pager's page count.
        tabTitles = new String[3];
        tabTitles[0] = "Task";
        tabTitles[1] = "Setting";
        tabTitles[2] = "Redeem History";
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        // Each tab's default label is replaced by a centered, bold, white TextView in the app font
        // that copies the tab's text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = new TextView(context);
            tv.setText(tabLayout.getTabAt(i).getText());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            tv.setTypeface(GetServices.getAppFont(context), Typeface.BOLD);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        // With the limit equal to the page count, all three fragments stay alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // The page count must match the positions handled in TabPagerAdapter.getItem, which covers
        // 0 to 2.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Together with the tab listener below, this keeps both sides in step: swiping selects the
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * When offline the method returns without a request or a retry. Otherwise it sends a GET with
     * no parameters and handles the JSON reply in the callbacks below.
     */
    public void loadRedeemItems() {
        if (GetServices.checkInternetConnection(context)) {
            HttpClientProvider.getClient(context, true).get(context, GetServices.redeemPlansUrl, null, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            // getBoolean throws JSONException if flag is missing or not a boolean;
                            // the catch below only prints it, so the strip stays empty.
                            if (response.getBoolean("flag")) {
                                // The whole reply is parsed again by Gson; its plan list becomes
                                // both redeemItems and the adapter's backing list, so a clicked
                                // position and the drawn cell refer to the same object.
                                PlanResponse planResponse = new Gson().fromJson(response.toString(), PlanResponse.class);
                                redeemItems = planResponse.getPlans();
                                redeemAdapter = new RedeemAdapter(redeemItems, context);
                                BindData.setAdapter(redeemAdapter);
                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The two failure overloads cover a non-JSON body and a JSON error body; both show
                // the same toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        context = this;
        isActive = true;
        selectedTab = 0;

        GetServices.applyFontRecursively(context, divMain);
        initViews();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem runs
     * only the first time a page is needed.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow the tab order set in initViews: 0 task, 1 setting, 2 redeem
            // history.
            switch (position) {
                case 0:
                    return new TaskFragment();

                case 1:
                    return new SettingFragment();

                case 2:
                    return new RedeemHistoryFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Keeps a reference to the list it is given, which is the same object as redeemItems.
     */
    public class RedeemAdapter extends BaseAdapter {

        List<PlanItem> items;
        Context context;
        LayoutInflater inflater;

        private RedeemAdapter(List<PlanItem> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is, and only its contents are rewritten below.
            if (convertView == null) {
                if (inflater != null) {
                    convertView = inflater.inflate(R.layout.redeem_cell, parent, false);
                }
            }

            ImageView divBG = (ImageView) convertView.findViewById(R.id.divBG);
            ImageView imgType = (ImageView) convertView.findViewById(R.id.imgType);
            ImageView imgCoinType = (ImageView) convertView.findViewById(R.id.imgCoinType);
            TextView lblAmount = (TextView) convertView.findViewById(R.id.lblAmount);
            TextView lblCoin = (TextView) convertView.findViewById(R.id.lblCoin);

            // Every cell loads the same voucher image as its background through Glide, tied to the
            // activity's context.
            Glide.with(MainActivity.this.context).load(R.drawable.gift_voucher).into(divBG);

            // The type is compared with three fixed strings, ignoring case, so a capitalised
            // spelling picks the same icon. Any other type, including an unknown one, falls
            // through to the last drawable.
            imgType.setImageResource(items.get(position).getType().equalsIgnoreCase("paytm") ? R.drawable.ic_paytm
                    : items.get(position).getType().equalsIgnoreCase("Paypal") ? R.drawable.ic_paypal
                    : items.get(position).getType().equalsIgnoreCase("freecharge") ? R.drawable.ic_freecharge : R.drawable.ic_mobikwik);

            // Only a country equal to india, ignoring case, gets the first icon; every other
            // country gets the second.
            imgCoinType.setImageResource(items.get(position).getCountry().equalsIgnoreCase("india") ? R.mipmap.ic_rs : R.mipmap.ic_doller);
            // Concatenating with an empty string selects the CharSequence overload of setText; a
            // bare int would be taken as a resource id.
            lblAmount.setText("" + items.get(position).getAmount());
            lblCoin.setText("" + items.get(position).getCoin());

            // The font is applied again on every call, so recycled cells get it as well.
            GetServices.applyFontRecursively(MainActivity.this.context, convertView);
            return convertView;
        }
    }
}
