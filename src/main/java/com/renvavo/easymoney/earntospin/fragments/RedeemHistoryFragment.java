/*
 * Lists the user's redeem requests in status-coloured cells, with pull-to-refresh and a banner ad.
 * onViewCreated binds the views, creates the Handler, wires the refresh listener and calls
 * loadHistory. When checkInternetConnection reports no connection, loadHistory hands off to
 * scheduleRefresh, and the polling runnable later calls loadHistory again. A successful response
 * replaces items and sets a new RedeemHistoryAdapter on the list. onDestroy removes pending polls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.WithdrawRequest;
import com.renvavo.easymoney.earntospin.model.WithdrawResponse;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.BindData) ListView BindData;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.AdLinear) LinearLayout AdLinear;
    @BindView(R.id.btnBanner) Button btnBanner;

    /**
     * Replaced by each successful load; the adapter holds its own reference to the same list.
     */
    List<WithdrawRequest> items;
    RedeemHistoryAdapter adapter;

    Context context;
    /**
     * Created in onViewCreated, and both scheduleRefresh and onDestroy dereference it. Built with
     * no looper argument, it posts refreshRunnable to the thread that created it, here the main
     * thread.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.redeem_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        context = getContext();
        handler = new Handler();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange, R.color.colorRed);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Reads the banner id through getBannerOne, where RedeemFragment uses getBannerTwo.
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);

        // The first load runs as soon as the view exists; later loads come from pulls or from the
        // retry loop.
        loadHistory();
    }

    public void loadHistory(){

        // This check decides between requesting now and starting the 500 ms poll; the poll itself
        // tests isNetworkAvailable, which is a separate method.
        if(GetServices.checkInternetConnection(context)){
            // GET of the user's history URL; onStart shows the refresh spinner and onFinish hides
            // it, around either outcome.
            HttpClientProvider.getClient(context, true).get(context, GetServices.userRedeemHistoryUrl, null, "application/json", new JsonHttpResponseHandler() {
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
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                    try{

                        if(responseObject!=null){

                            // Only a true flag updates the list. A false flag is dropped with no
                            // toast, unlike in RedeemFragment, and a null body does nothing.
                            if(responseObject.getBoolean("flag")){

                                // The whole object is mapped onto WithdrawResponse, and its
                                // requests list becomes both items and the new adapter's data.
                                WithdrawResponse response = new Gson().fromJson(responseObject.toString(), WithdrawResponse.class);

                                items = response.getRequests();

                                adapter = new RedeemHistoryAdapter(items, context);
                                BindData.setAdapter(adapter);

                            }
                        }
                    }
                    catch (JSONException ex){
                        // A missing flag key lands here and is only logged, so the old list stays
                        // on screen.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    // Both failure overloads show the same generic toast and, unlike the offline
                    // path, start no retry.
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        } else {
            // Offline path: instead of a toast, the polling retry is queued.
            scheduleRefresh();
        }
    }

    /**
     * Re-posts itself every 500 ms until isNetworkAvailable reports true, then calls loadHistory
     * once. Because it keeps re-posting, it has to be removed in onDestroy().
     */
    public Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            if (GetServices.isNetworkAvailable(context)) {
                loadHistory();
            } else {
                handler.postDelayed(refreshRunnable, 500);
            }
        }
    };

    /**
     * A pending copy is removed first, so however often it is called only one polling chain runs.
     */
    public void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 500);
    }

    @Override
    public void onDestroy() {

        // Every queued retry is removed before delegating to super.onDestroy(), so the polling loop starts
        // no further loadHistory calls.
        handler.removeCallbacks(refreshRunnable);

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }

    /**
     * List adapter over a fixed request list; each cell shows the status styling, date, payout
     * destination, amount and coin count for one WithdrawRequest.
     */
    public class RedeemHistoryAdapter extends BaseAdapter{

        Context context;
        List<WithdrawRequest> items;
        int selectedPosition = -1;

        public RedeemHistoryAdapter(List<WithdrawRequest> items, Context context){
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Only a null convertView is inflated. Every branch below sets the background, icon
            // and status text together, so a recycled cell keeps no styling from an earlier
            // request.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.redeem_history_cell, null);
            }

            RelativeLayout divCell = (RelativeLayout)view.findViewById(R.id.divCell);
            ImageView imgStatus = (ImageView)view.findViewById(R.id.imgStatus);
            TextView lblDate = (TextView)view.findViewById(R.id.lblDate);
            TextView lblMobileNumber = (TextView)view.findViewById(R.id.lblMobileNumber);
            TextView lblStatus = (TextView)view.findViewById(R.id.lblStatus);
            ImageView imgType = (ImageView)view.findViewById(R.id.imgType);
            TextView lblAmount = (TextView)view.findViewById(R.id.lblAmount);
            TextView lblTotalCoin = (TextView)view.findViewById(R.id.lblTotalCoin);

            // Status matching ignores case: "PENDING" gets the pending styling and "reject" the
            // rejected one. Any other value, such as "paid", is treated as completed and shows the
            // request date on a second line after "Completed".
            if(items.get(i).getStatus().equalsIgnoreCase("pending")){
                divCell.setBackgroundResource(R.drawable.pending_bg);
                imgStatus.setImageResource(R.drawable.pending);
                lblStatus.setText("Pending");
            }
            else if (items.get(i).getStatus().equalsIgnoreCase("reject")){
                divCell.setBackgroundResource(R.drawable.reject_bg);
                imgStatus.setImageResource(R.drawable.cancelled);
                lblStatus.setText("Reject");
            }
            else {
                divCell.setBackgroundResource(R.drawable.success_bg);
                imgStatus.setImageResource(R.drawable.suuccess);
                lblStatus.setText("Completed \non " + items.get(i).getRequestDate());
            }

            lblDate.setText(items.get(i).getRequestDate());
            // Country "other", in any case, shows the "PayPal on : " label with the email id;
            // every other country shows "Paytm on : " with the mobile number.
            lblMobileNumber.setText(
                    items.get(i).getCountry().equalsIgnoreCase("other") ? ("PayPal on : " + items.get(i).getEmailId()) : ("Paytm on : " + items.get(i).getMobileNo())
            );
            // The same country test picks the currency label: for country "other" and amount 5 the
            // cell reads "Dollar : 5", and for any other country "Rupee : 5".
            lblAmount.setText(items.get(i).getCountry().equalsIgnoreCase("other") ? ("Dollar : " + items.get(i).getAmount()) : ("Rupee : " + items.get(i).getAmount()));
            lblTotalCoin.setText("Coin : "+ items.get(i).getCoin());


            /*^^^^ Set font style ^^^*/
            GetServices.applyFontRecursively(RedeemHistoryFragment.this.context, view);

            return view;
        }
    }


}
