/*
 * Shows a team list fetched by POST, with a banner ad and up navigation. onCreate creates the
 * Handler and then calls loadTeam. When offline, loadTeam hands over to scheduleRetry, whose
 * runnable checks the network every 500 ms and calls loadTeam once the network is back; onDestroy
 * removes that runnable. Tapping a member whose count is not zero starts NetworkUser, passing the
 * member and a new path list through its static fields.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.model.UserInfo;
import com.renvavo.easymoney.earntospin.model.UserInfoResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeam extends AppCompatActivity {

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.BindData)
    ListView BindData;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    Context context;
    TeamAdapter teamAdapter;
    /**
     * Null until the first successful load; the row click handler indexes into it by position.
     */
    List<UserInfo> teamMembers;
    /**
     * Created in onCreate on the main thread, so the retry runnable also runs there.
     */
    Handler handler;

    /**
     * The toolbar's up arrow behaves exactly like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The request body is a JSON object with one key, taken from the first entry of the native
     * parameter list, and an empty value. params.get(0) needs that list to have at least one
     * entry.
     */
    public void loadTeam() {
        if (GetServices.checkInternetConnection(context)) {
            JSONObject param = new JSONObject();
            StringEntity entity = null;
            // The request key names come as JSON from the native library
            ParamHolder holder = new Gson().fromJson(stringFromJNI(), ParamHolder.class);
            List<String> params = holder.getParams();
            try {
                param.put(params.get(0), "");
                entity = new StringEntity(param.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Uses the same URL as NetworkUser, which puts a user id in the body instead of an
            // empty value.
            HttpClientProvider.getClient(context, true).post(context, GetServices.myTeamUrl, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            // getBoolean throws JSONException when flag is missing; the catch
                            // below only prints it, and no list is shown.
                            if (response.getBoolean("flag")) {
                                UserInfoResponse userResponse = new Gson().fromJson(response.toString(), UserInfoResponse.class);
                                teamMembers = userResponse.getUsers();
                                teamAdapter = new TeamAdapter(teamMembers, context);
                                BindData.setAdapter(teamAdapter);
                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                // Shows the loading dialog after the base call; onFinish dismisses it.
                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                // Runs after either success or failure, so the dialog shown in onStart is always
                // closed.
                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }
            });
        } else {
            // The online check here uses checkInternetConnection, while the retry runnable uses
            // isNetworkAvailable.
            scheduleRetry();
        }
    }

    /**
     * The first recheck comes 500 ms after the failed check.
     */
    public void scheduleRetry() {
        handler.postDelayed(retryRunnable, 500);
    }

    // Polls every 500 ms until the network is back, then loads the team
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (GetServices.isNetworkAvailable(context)) {
                loadTeam();
            } else {
                // Re-posts itself, so the poll lasts until the network returns or onDestroy
                // removes it.
                handler.postDelayed(retryRunnable, 500);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Ends the offline poll, which would otherwise go on after the screen is left.
        handler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_team);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // Must exist before loadTeam below, whose offline branch posts to it.
        handler = new Handler();

        GetServices.applyToolbarFont(toolBar, (Activity) context);
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);
        loadTeam();

        // Adding the listener after loadTeam is harmless: the response callback arrives later on
        // the main thread, and there are no rows to tap before then.
        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows with a count of 0 do nothing when tapped; any other row opens the next
                // level.
                if (teamMembers.get(position).getCount() != 0) {
                    // A fresh path that starts with the tapped member's id; NetworkUser pushes
                    // onto it and pops from it as the user moves through the levels.
                    NetworkUser.userPath = new ArrayList<String>();
                    NetworkUser.userPath.add(teamMembers.get(position).getUniqueId());
                    NetworkUser.selectedUser = teamMembers.get(position);
                    GetServices.openActivity(context, NetworkUser.class);
                    overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                    GetServices.showInterstitialAd(context);
                }
            }
        });
    }

    public class TeamAdapter extends BaseAdapter {

        int selectedPosition = -1;
        Context context;
        List<UserInfo> members;

        public TeamAdapter(List<UserInfo> members, Context context) {
            this.context = context;
            this.members = members;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with a null parent means the layout attributes on the cell's root
                // element are not applied.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.my_team_cell, null);
            }

            TextView lblCount = (TextView) convertView.findViewById(R.id.lblCount);
            TextView lblUserName = (TextView) convertView.findViewById(R.id.lblUserName);
            TextView lblMobileNo = (TextView) convertView.findViewById(R.id.lblMobileNo);

            lblCount.setText("" + members.get(position).getCount());
            lblUserName.setText(members.get(position).getUserName());
            // The label named for a mobile number shows the member's email id.
            lblMobileNo.setText(members.get(position).getEmailId());

            GetServices.applyFontRecursively(MyTeam.this.context, convertView);
            return convertView;
        }
    }

    static {
        // Loaded when the class is first used, before stringFromJNI can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns the JSON that Gson maps to ParamHolder; its first entry is the key name for the
     * request body.
     */
    public native String stringFromJNI();
}
