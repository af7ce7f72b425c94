/*
 * Shows a list of news items fetched as JSON from the server, rendering each row as text, an
 * image, or a video thumbnail. onCreate binds the views, sets up the toolbar and banner, creates
 * the Handler and then calls loadNews. When the connectivity check fails, loadNews calls
 * scheduleRetry, which posts retryRunnable; that runnable re-checks the network every 500 ms and
 * calls loadNews again once it is up. A successful response whose "flag" is true is parsed by
 * Gson, and its item list backs a new NewsAdapter on the ListView. Both onBackPressed and
 * onDestroy remove pending retries, so polling stops when the screen goes away.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.NotificationItem;
import com.renvavo.easymoney.earntospin.model.NotificationResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.ImagePopup;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    /**
     * Assigned to this in onCreate and used by the HTTP callbacks, the retry check and the adapter
     * rows, so it must be set before loadNews runs.
     */
    Context context;
    @BindView(R.id.BindData)
    ListView BindData;
    /**
     * Replaced with a new instance on every successful load rather than updated in place.
     */
    NewsAdapter adapter;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    /**
     * The list from the latest successful response; the adapter receives this same reference.
     */
    List<NotificationItem> newsItems;
    /**
     * Created in onCreate on the main thread, so retries posted to it run on the UI thread.
     */
    Handler handler;

    /**
     * Routes the toolbar's up arrow through onBackPressed so that any pending retry is cancelled
     * before the screen closes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Either issues one GET for the notifications URL or, with no connection, starts the retry
     * polling; no request and no loading dialog happen in the offline case.
     */
    public void loadNews() {
        if (GetServices.checkInternetConnection(context)) {
            HttpClientProvider.getClient(context,true).get(context, GetServices.notificationsUrl, null, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog shown here is dismissed in onFinish, which the handler calls
                    // after either success or failure.
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header [] headers, JSONObject response) {
                    // A null body leaves the list as it was and shows nothing.
                    if (response != null) {
                        try {
                            // getBoolean throws JSONException if "flag" is missing or not a
                            // boolean; the catch below only prints the stack trace, so the user
                            // sees no message.
                            if (response.getBoolean("flag")) {
                                // The whole JSON object is serialised back to a string so Gson can
                                // map it onto NotificationResponse.
                                NotificationResponse notificationResponse = new Gson().fromJson(response.toString(), NotificationResponse.class);
                                newsItems = notificationResponse.getNotifications();
                                adapter = new NewsAdapter(newsItems, context);
                                BindData.setAdapter(adapter);
                            } else {
                                // When flag is false, the server's "message" text is shown as a
                                // toast.
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This overload handles a failure with a JSON body, and the next one handles a
                // non-JSON text body; both show the same toast.
                @Override
                public void onFailure(int statusCode, Header [] headers, Throwable throwable, JSONObject response) {
                    GetServices.showToast(NewsActivity.this.context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header [] headers, String response, Throwable throwable) {
                    GetServices.showToast(NewsActivity.this.context, "Oops!!! Please try again");
                }
            });
        }
        else{
            scheduleRetry();
        }
    }

    /**
     * Retries are spaced 500 ms apart through the shared handler; handler must already exist.
     */
    public void scheduleRetry(){
        handler.postDelayed(retryRunnable,500);
    }

    // Polls every 500 ms until the network is back, then reloads the news
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // This uses isNetworkAvailable while loadNews uses checkInternetConnection; if the
            // first passes and the second fails, loadNews simply schedules another retry, so
            // polling continues.
            if(GetServices.isNetworkAvailable(context)){
                loadNews();
            }
            else{
                handler.postDelayed(retryRunnable,500);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Cancels pending retries before leaving, so a retry cannot call loadNews after the screen
        // is gone.
        handler.removeCallbacks(retryRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        ButterKnife.bind(this);
        // Set after binding but before applyToolbarFont and loadNews, both of which read it.
        context=this;
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar, (Activity) context);
        // Must be created before loadNews, because scheduleRetry posts through it when offline.
        handler = new Handler();
        // The banner uses the first banner id stored in PreferenceStore.
        GetServices.loadBannerAd(context,AdLinear, PreferenceStore.getBannerOne(context),btnBanner);
        loadNews();
    }

    @Override
    protected void onDestroy() {
        // Also clears retries when the activity is destroyed without the back button, such as by
        // the system.
        handler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    /**
     * One row per NotificationItem; the item's type ("text", "image" or "video", compared
     * case-insensitively) picks which views of the shared cell layout are visible.
     */
    public class NewsAdapter extends BaseAdapter {

        int selectedPosition = -1;
        /**
         * Used only to get the layout inflater; fonts and Glide use the outer activity's context.
         */
        Context context;
        List<NotificationItem> items;

        public NewsAdapter(List<NotificationItem> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids refer to places in the list, not to
            // particular items.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            View row = view;

            // Recycled rows may have shown a different type before, so each branch below sets the
            // visibility of every view. A type matching none of the three leaves the row as it was
            // inflated or last shown.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.news_activity_cell, null);
            }
            TextView lblList = (TextView) row.findViewById(R.id.lblTitle);
            TextView lblList2 = (TextView) row.findViewById(R.id.lblTitle2);
            TextView lblMsg = (TextView) row.findViewById(R.id.lblMessage);
            ImageView imgMsg = (ImageView) row.findViewById(R.id.imgMessage);
            ImageView imgPlay = (ImageView) row.findViewById(R.id.imgPlay);
            TextView lblDate = (TextView) row.findViewById(R.id.lblDate);
            TextView lblDate2 = (TextView) row.findViewById(R.id.lblDate2);
            GetServices.applyFont(NewsActivity.this.context,lblList);
            GetServices.applyFont(NewsActivity.this.context,lblList2);
            GetServices.applyFont(NewsActivity.this.context,lblMsg);
            GetServices.applyFont(NewsActivity.this.context,lblDate);
            GetServices.applyFont(NewsActivity.this.context,lblDate2);
            // Text rows use the first title, date and message labels and hide both images.
            if (items.get(position).getType().equalsIgnoreCase("text")) {
                lblMsg.setText(items.get(position).getData());
                lblList.setText(items.get(position).getTitle());
                lblDate.setText(items.get(position).getDate());
                lblList.setVisibility(View.VISIBLE);
                lblList.setSelected(true);
                lblMsg.setVisibility(View.VISIBLE);
                lblDate.setVisibility(View.VISIBLE);
                imgMsg.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                lblList2.setVisibility(View.GONE);
                lblDate2.setVisibility(View.GONE);
            } else if (items.get(position).getType().equalsIgnoreCase("image")) {
                lblList.setVisibility(View.GONE);
                lblDate.setVisibility(View.GONE);
                lblMsg.setVisibility(View.GONE);
                imgMsg.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                lblList2.setVisibility(View.VISIBLE);
                lblList2.setSelected(true);
                lblDate2.setVisibility(View.VISIBLE);
                lblList2.setText(items.get(position).getTitle());
                lblDate2.setText(items.get(position).getDate());
                Glide.with(NewsActivity.this.context)
                        .load(items.get(position).getData())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.ic_launcher))
                        .into(imgMsg);
            } else if (items.get(position).getType().equalsIgnoreCase("video")) {
                lblList.setVisibility(View.GONE);
                lblDate.setVisibility(View.GONE);
                lblMsg.setVisibility(View.GONE);
                imgMsg.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                lblList2.setVisibility(View.VISIBLE);
                lblList2.setSelected(true);
                lblDate2.setVisibility(View.VISIBLE);
                lblList2.setText(items.get(position).getTitle());
                lblDate2.setText(items.get(position).getDate());

                String imgurl = "http://img.youtube.com/vi/" + items.get(position).getData() + "/mqdefault.jpg";
                Glide.with(NewsActivity.this.context)
                        .load(imgurl)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.loading))
                        .into(imgMsg);
            }

            // The listener is set again on every bind so that the captured position matches the
            // row's current item. Text rows hide imgMsg, so only image and video rows can trigger
            // it.
            imgMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Image items open a full-size popup of the data URL; any other type is
                    // handled as a video id and opened as a YouTube watch URL.
                    if (items.get(position).getType().equalsIgnoreCase("image")) {
                        new ImagePopup(NewsActivity.this.context
                                , R.layout.popup_photo_full
                                , view
                                , items.get(position).getData()
                                , null);
                    } else {
                        String url = "https://www.youtube.com/watch?v=" + items.get(position).getData();
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            NewsActivity.this.context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            NewsActivity.this.context.startActivity(Intent.createChooser(intent, null));
                        }
                    }
                }
            });
            // Fonts are applied across the whole row, which also covers any views not set
            // individually above.
            GetServices.applyFontRecursively(NewsActivity.this.context,row);

            return row;
        }

    }
}
