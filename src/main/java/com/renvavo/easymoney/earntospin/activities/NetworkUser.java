/*
 * Walks down a team tree within one screen. It lists the members under selectedUser, and tapping a
 * member whose count is not zero pushes that member's id onto userPath and reloads the list in
 * place. selectedUser and userPath are static and must be set before the activity starts, as
 * MyTeam does; onCreate finishes at once when selectedUser is null. Back pops userPath and reloads
 * the previous level, and the screen closes only when one id remains.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.google.gson.GsonBuilder;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUser extends AppCompatActivity {
    /**
     * Both fields are shared with callers: userPath holds unique ids from the root downward, and
     * its last entry is the level being shown.
     */
    public static UserInfo selectedUser;
    public static List<String> userPath;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    @BindView(R.id.BindData)
    ListView BindData;

    Context context;
    UserAdapter userAdapter;
    /**
     * Replaced by each successful load; row clicks index into the current list.
     */
    List<UserInfo> users;
    UserInfoResponse userResponse;

    /**
     * Posts a one-key JSON body whose value is userID to the same URL as MyTeam. When offline it
     * returns without a request or a retry.
     */
    public void loadUsers(String userID) {

        if (GetServices.checkInternetConnection(context)) {
            JSONObject param = new JSONObject();
            StringEntity entity = null;
            // The request key names come as JSON from the native library
            ParamHolder holder = new Gson().fromJson(stringFromJNI(), ParamHolder.class);
            List<String> params = holder.getParams();

            try {
                // The key is the first entry of the native parameter list, as in MyTeam, but here
                // the value carries the user id.
                param.put(params.get(0), userID);
                entity = new StringEntity(param.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpClientProvider.getClient(context, true).post(context, GetServices.myTeamUrl, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Only a response whose "flag" is true is mapped into users; any other keeps
                    // the current list.
                    if (response != null && response.optBoolean("flag")) {
                        Gson gson = new GsonBuilder().create();
                        userResponse = gson.fromJson(response.toString(), UserInfoResponse.class);
                        users = userResponse.getUsers();
                        userAdapter = new UserAdapter(users, context);
                        BindData.setAdapter(userAdapter);
                    } else {
                        // A null reply or a false flag ends here, and the previous list stays on
                        // screen.
                        GetServices.showToast(context, "Oops!!! Please try again");
                    }
                }

                // Both failure overloads show nothing; onFinish still closes the loading dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                }

                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Loads the first level for the user set by the caller, then wires the row clicks.
     */
    public void initViews() {

        loadUsers(selectedUser.getUniqueId());

        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For example, with path [A], tapping member B with a non-zero count gives [A, B]
                // and loads B's list.
                if (users.get(position).getCount() != 0) {
                    userPath.add(users.get(position).getUniqueId());
                    selectedUser = users.get(position);
                    loadUsers(selectedUser.getUniqueId());
                }
            }
        });
    }

    // Steps back one level in the visited user path; leaves the screen at the root
    @Override
    public void onBackPressed() {
        // For example, with path [A, B, C], back removes C and loads B's list, and back again
        // gives [A] and loads A's list. One more back finishes the activity, and after that the
        // call falls through to super.onBackPressed.
        if (userPath.size() == 1) {
            finish();
        } else if (userPath.size() >= 1) {
            userPath.remove(userPath.size() - 1);
            loadUsers(userPath.get(userPath.size() - 1));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_user);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // After the process was restarted, nothing says whose team to show: back to MyTeam.
        if (selectedUser == null) {
            finish();
            return;
        }

        GetServices.applyToolbarFont(toolBar, (Activity) context);
        // Uses the second banner setting, while MyTeam uses the first.
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);
        initViews();
    }

    /**
     * Draws the same cell layout and fields as MyTeam's TeamAdapter.
     */
    public class UserAdapter extends BaseAdapter {

        int selectedPosition = -1;
        Context context;
        List<UserInfo> members;

        public UserAdapter(List<UserInfo> members, Context context) {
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
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                // With a null parent, the layout attributes on the cell's root element are not
                // applied.
                convertView = inflater.inflate(R.layout.my_team_cell, null);
            }

            TextView lblCount = (TextView) convertView.findViewById(R.id.lblCount);
            TextView lblUserName = (TextView) convertView.findViewById(R.id.lblUserName);
            TextView lblMobileNo = (TextView) convertView.findViewById(R.id.lblMobileNo);

            lblCount.setText("" + members.get(position).getCount());
            lblUserName.setText(members.get(position).getUserName());
            lblMobileNo.setText(members.get(position).getEmailId());

            GetServices.applyFontRecursively(NetworkUser.this.context, convertView);
            return convertView;
        }
    }

    static {
        // Loaded when the class is first used, so stringFromJNI is ready before loadUsers calls
        // it.
        System.loadLibrary("native-lib");
    }

    public native String stringFromJNI();
}
