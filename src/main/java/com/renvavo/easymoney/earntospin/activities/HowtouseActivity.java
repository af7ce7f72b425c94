/*
 * Fetches a list of dated video entries from a JSON endpoint and shows each one as a thumbnail row
 * that opens the video's watch link when tapped. onCreate binds the views, sets up the toolbar,
 * creates the Handler, loads a banner ad and then calls loadVideos. With a connection, loadVideos
 * sends an HTTP GET; a success reply whose "flag" is true is parsed with Gson, and its items
 * become a new adapter. Without a connection, the request is retried through networkPoller on the
 * shared Handler until it can be sent. Back navigation and destruction remove any pending retry.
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
import com.renvavo.easymoney.earntospin.model.DatedUrl;
import com.renvavo.easymoney.earntospin.model.DatedUrlResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HowtouseActivity extends AppCompatActivity {
    Context activityContext;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    /**
     * Null until the first successful load, then replaced by each successful response's item list.
     */
    List<DatedUrl> videos;
    @BindView(R.id.BindData)
    ListView BindData;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Rebuilt and reattached to the ListView on every successful load instead of being updated in
     * place.
     */
    VideoListAdapter adapter;

    /**
     * Created in onCreate before the first loadVideos call, because networkPoller and
     * scheduleRetry post to it as soon as there is no connection.
     */
    Handler handler;
    // Retries loading every 500 ms until the network becomes available.
    public Runnable networkPoller = new Runnable() {
        @Override
        public void run() {
            // The poller checks isNetworkAvailable, but loadVideos then checks
            // checkInternetConnection. If the second check fails, loadVideos reschedules the
            // poller, so polling keeps going until both checks pass.
            if (GetServices.isNetworkAvailable(activityContext)) {
                loadVideos();
            } else {
                handler.postDelayed(networkPoller, 500);
            }
        }
    };

    public class VideoListAdapter extends BaseAdapter {
        List<DatedUrl> videos;
        Context context;
        int selectedPosition = -1;
        public VideoListAdapter(List<DatedUrl> videos, Context context) {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row index as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when the ListView offers no recycled row. The steps below reset every
            // label's visibility and the date text, so a recycled row shows nothing left over from
            // its earlier item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.news_activity_cell, null);
            }
            TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            TextView lblTitle2 = (TextView) convertView.findViewById(R.id.lblTitle2);
            TextView lblMessage = (TextView) convertView.findViewById(R.id.lblMessage);
            ImageView imgMessage = (ImageView) convertView.findViewById(R.id.imgMessage);
            ImageView imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
            TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
            TextView lblDate2 = (TextView) convertView.findViewById(R.id.lblDate2);
            GetServices.applyFont(activityContext, lblTitle);
            GetServices.applyFont(activityContext, lblTitle2);
            GetServices.applyFont(activityContext, lblMessage);
            GetServices.applyFont(activityContext, lblDate);
            GetServices.applyFont(activityContext, lblDate2);
            // Of the cell's views, only the thumbnail, the play icon and the second date label are
            // left visible.
            lblTitle.setVisibility(View.GONE);
            lblDate.setVisibility(View.GONE);
            lblMessage.setVisibility(View.GONE);
            imgMessage.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
            lblTitle2.setVisibility(View.GONE);
            lblTitle2.setSelected(false);
            lblDate2.setVisibility(View.VISIBLE);
            lblDate2.setText(videos.get(position).getDate());
            String portraitThumbnail = "http://img.youtube.com/vi/"+videos.get(position).getUrl()+"/mqdefault.jpg";

            // The loading drawable is shown until the thumbnail arrives, and Glide picks the disk
            // caching mode automatically.
            Glide.with(activityContext).load(portraitThumbnail).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.loading)).into(imgMessage);

            // A new listener is set on every bind and captures this call's final position, so a
            // recycled row opens its current item rather than the one it first showed.
            imgMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String watchUrl = "https://www.youtube.com/watch?v=" + videos.get(position).getUrl();
                    try {
                        activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(watchUrl)));
                    } catch (ActivityNotFoundException ex) {
                        // The system chooser opens even with no app for the link, and says so.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(watchUrl));
                        activityContext.startActivity(Intent.createChooser(intent, null));
                    }
                }
            });
            GetServices.applyFontRecursively(activityContext, convertView);
            return convertView;
        }
    }

    public void loadVideos() {
        if (GetServices.checkInternetConnection(activityContext)) {
            HttpClientProvider.getClient(activityContext, true).get(activityContext, GetServices.howToUseUrl, null, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            // getBoolean throws JSONException if "flag" is missing or is not a
                            // boolean. That exception is caught below, and the list keeps whatever
                            // it showed before.
                            if (jsonObject.getBoolean("flag")) {
                                DatedUrlResponse response = new Gson().fromJson(jsonObject.toString(), DatedUrlResponse.class);
                                videos = response.getItems();
                                adapter = new VideoListAdapter(videos, activityContext);
                                BindData.setAdapter(adapter);

                            } else {
                                // When the flag is false, the server's own "message" text is
                                // shown.
                                GetServices.showToast(activityContext, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Used when the response body could not be read as a JSON object. The user sees
                // the same toast as for a JSON failure.
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    GetServices.showToast(activityContext, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    GetServices.showToast(activityContext, "Oops!!! Please try again");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish wrap every request, so the loading dialog is dismissed
                    // on success, on failure and when a null body is ignored.
                    GetServices.showLoadingDialog(activityContext);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }
            });
        } else {
            // With no connection, no request is sent and no dialog is shown. Loading is handed to
            // networkPoller instead.
            scheduleRetry();
        }
    }

    public void scheduleRetry() {
        handler.postDelayed(networkPoller, 500);
    }


    @Override
    public void onBackPressed() {
        // Removes a pending retry so that loadVideos does not fire after the screen is left.
        handler.removeCallbacks(networkPoller);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        ButterKnife.bind(this);
        // Set before any helper call, because the adapter, the poller and the HTTP callbacks all
        // use this field.
        activityContext = HowtouseActivity.this;
        setSupportActionBar(toolBar);
        // The up arrow goes through onSupportNavigateUp to onBackPressed, so it also clears
        // pending retries.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.applyToolbarFont(toolBar,(Activity)activityContext);
        // A Handler created here is tied to the main thread's looper, so networkPoller, and the
        // loadVideos call it makes, run on the UI thread.
        handler = new Handler();
        GetServices.loadBannerAd(activityContext, AdLinear, PreferenceStore.getBannerOne(activityContext), btnBanner);
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        // Also covers the activity being finished without a back press, so the poller cannot keep
        // reposting itself.
        handler.removeCallbacks(networkPoller);
        super.onDestroy();
    }
}
