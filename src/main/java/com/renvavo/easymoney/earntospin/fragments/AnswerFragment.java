/*
 * Fetches the help-support questions from GetServices.helpSupportUrl and shows them in a
 * pull-to-refresh list. Each row shows the question's date, type, message and up to two images,
 * plus the answer text and image once its status is 1. onViewCreated binds the views, creates the
 * Handler, loads a banner ad and starts the first loadAnswers, and pulling to refresh calls
 * loadAnswers again. While no connection is found, scheduleRetry posts retryRunnable every 500 ms,
 * and onDestroy removes it from the Handler. A response whose flag is true is parsed with Gson
 * into a new AnswerAdapter that is set on the ListView.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.Question;
import com.renvavo.easymoney.earntospin.model.QuestionResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.ImagePopup;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from getContext() in onViewCreated and null before that, so loadAnswers and
     * retryRunnable depend on onViewCreated having run.
     */
    Context context;
    /**
     * Holds the last successfully parsed list; each successful load replaces it rather than
     * merging into it.
     */
    List<Question> questions;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.BindData)
    ListView BindData;
    /**
     * Rebuilt on every successful response instead of being updated in place.
     */
    AnswerAdapter adapter;
    /**
     * Created in onViewCreated on the calling thread, so retryRunnable runs there too; onRefresh,
     * scheduleRetry and onDestroy all expect it to exist.
     */
    Handler handler;

    /**
     * Polls for connectivity. If GetServices.isNetworkAvailable passes, it runs loadAnswers;
     * otherwise it reposts itself through scheduleRetry, repeating every 500 ms until the check
     * passes or the callback is removed.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (GetServices.isNetworkAvailable(context))
                loadAnswers();
            else
                scheduleRetry();
        }
    };

    @Override
    public void onRefresh() {
        // Drops any pending retry first, so a manual refresh and a queued retry don't both start a
        // request.
        handler.removeCallbacks(retryRunnable);
        loadAnswers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.answer_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before anything that touches mSwipeRefreshLayout, AdLinear, btnBanner or
        // BindData, since ButterKnife fills those fields here.
        ButterKnife.bind(this, view);
        context = getContext();
        handler = new Handler();
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange, R.color.colorRed);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs only after the colours and listener are set, so its onStart can show the refresh
        // spinner on the configured layout.
        loadAnswers();
    }

    /**
     * Starts a GET for the question list when GetServices.checkInternetConnection passes, and
     * otherwise hands over to scheduleRetry. The spinner is turned on in onStart and off in
     * onFinish, so it clears after success and failure alike.
     */
    public void loadAnswers() {
        if (GetServices.checkInternetConnection(context)) {
            HttpClientProvider.getClient(context, true)
                    .get(context, GetServices.helpSupportUrl, null, "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            mSwipeRefreshLayout.setRefreshing(true);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                if (response != null) {
                                    // A missing "flag" key throws JSONException, which is caught
                                    // below. A false flag leaves the current list on screen
                                    // unchanged.
                                    if (response.getBoolean("flag")) {
                                        Gson gson = new Gson();
                                        // Turns the JSONObject back into text so Gson can map it
                                        // onto QuestionResponse.
                                        QuestionResponse questionResponse = gson.fromJson(response.toString(), QuestionResponse.class);
                                        questions = questionResponse.getQuestions();

                                        adapter = new AnswerAdapter(questions, context);
                                        BindData.setAdapter(adapter);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Both failure overloads show the same toast: one covers an error body
                            // parsed as a JSON object, the other a body handled as plain text.
                            GetServices.showToast(context, "Oops!!! Please try again");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            GetServices.showToast(context, "Oops!!! Please try again");
                        }
                    });
        } else
            scheduleRetry();
    }

    /**
     * Posts retryRunnable after 500 ms; each run either loads the list or calls this method again.
     */
    public void scheduleRetry() {
        handler.postDelayed(retryRunnable, 500);
    }

    /**
     * List adapter over the questions. getView rebinds every child of a recycled cell, setting
     * each image and the answer block to VISIBLE or GONE, so a reused row does not show the
     * previous question's images or answer.
     */
    public class AnswerAdapter extends BaseAdapter {
        List<Question> items;
        Context context;
        int selectedPosition = -1;

        public AnswerAdapter(List<Question> questions, Context context) {
            this.context = context;
            items = questions;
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
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a cell only when the ListView offers no recycled row. The parent passed is
            // null, so the cell root's layout params are not applied.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.answer_cell, null);
            }

            // These lookups run on every bind because no view holder caches them: nine
            // findViewById calls per row.
            TextView lblQusDate = (TextView) convertView.findViewById(R.id.lblQusDate);
            TextView lblQuestion = (TextView) convertView.findViewById(R.id.lblQuestion);
            TextView lblQesMessage = (TextView) convertView.findViewById(R.id.lblQesMessage);
            ImageView imgQuestionImage1 = (ImageView) convertView.findViewById(R.id.imgQuestionImage1);
            ImageView imgQuestionImage2 = (ImageView) convertView.findViewById(R.id.imgQuestionImage2);
            LinearLayout divAnswer = (LinearLayout) convertView.findViewById(R.id.divAnswer);
            TextView lblAnsDate = (TextView) convertView.findViewById(R.id.lblAnsDate);
            TextView lblAnswer = (TextView) convertView.findViewById(R.id.lblAnswer);
            ImageView imgAnswerImage = (ImageView) convertView.findViewById(R.id.imgAnswerImage);

            lblQusDate.setText(items.get(position).getRequestDate());
            lblQuestion.setText("Question : " + items.get(position).getQuestionType());
            lblQesMessage.setText("Message : " + items.get(position).getQuestion());

            // A null URL hides the image view. Otherwise Glide loads the URL, showing the loading
            // drawable until it arrives and using automatic disk caching.
            if (items.get(position).getImg1() != null) {
                imgQuestionImage1.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(items.get(position).getImg1())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.loading))
                        .into(imgQuestionImage1);
            } else {
                imgQuestionImage1.setVisibility(View.GONE);
            }

            if (items.get(position).getImg2() != null) {
                imgQuestionImage2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(items.get(position).getImg2())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.loading))
                        .into(imgQuestionImage2);
            } else {
                imgQuestionImage2.setVisibility(View.GONE);
            }

            // Status 1 marks an answered question; any other value hides the whole answer block,
            // including its image.
            if (items.get(position).getStatus() == 1) {
                divAnswer.setVisibility(View.VISIBLE);
                lblAnsDate.setText(items.get(position).getAnswerDate());
                lblAnswer.setText("Answer : " + items.get(position).getAnswerText());

                if (items.get(position).getAnswerImg() != null) {
                    imgAnswerImage.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(items.get(position).getAnswerImg())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                    .placeholder(R.drawable.loading))
                            .into(imgAnswerImage);
                } else {
                    imgAnswerImage.setVisibility(View.GONE);
                }

            } else {
                divAnswer.setVisibility(View.GONE);
            }

            // Runs after the texts are set and on every bind, recycled rows included.
            GetServices.applyFontRecursively(AnswerFragment.this.context, convertView);

            // Listeners are set again on each bind so they capture this row's position. A tap
            // opens that image's URL full size in an ImagePopup using the popup_photo_full layout.
            imgQuestionImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImagePopup(AnswerFragment.this.context, R.layout.popup_photo_full, view, items.get(position).getImg1(), null);
                }
            });

            imgQuestionImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImagePopup(AnswerFragment.this.context, R.layout.popup_photo_full, view, items.get(position).getImg2(), null);
                }
            });

            imgAnswerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImagePopup(AnswerFragment.this.context, R.layout.popup_photo_full, view, items.get(position).getAnswerImg(), null);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending retry stops the Handler from calling loadAnswers after the fragment
        // is destroyed.
        handler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }
}
