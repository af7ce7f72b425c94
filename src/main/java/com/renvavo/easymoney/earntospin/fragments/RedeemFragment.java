/*
 * Shows the redeem plans in a grid with pull-to-refresh and a banner ad, and opens the redeem
 * detail screen for a tapped plan. onViewCreated binds the views, loads the banner, hooks the
 * refresh listener and calls setupGrid, which installs the click handler and starts the first
 * loadRedeems; each pull calls loadRedeems again. A successful response replaces the items list
 * and builds a new RedeemAdapter over it. The click handler reads items by grid position, so the
 * grid and items must come from the same response.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.PlanItem;
import com.renvavo.easymoney.earntospin.model.PlanResponse;
import com.renvavo.easymoney.earntospin.activities.SelectedRedeem;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.BindData) GridView BindData;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.AdLinear) LinearLayout AdLinear;
    @BindView(R.id.btnBanner) Button btnBanner;

    /**
     * Replaced wholesale by each successful load and shared by reference with the current adapter;
     * the click handler indexes it with the tapped grid position.
     */
    List<PlanItem> items;
    RedeemAdapter adapter;

    /**
     * Cached from getContext() in onViewCreated and then used by the network callbacks, the toasts
     * and the adapter.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.redeem_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Binding has to come first, because the banner, refresh and grid calls below all
        // dereference bound fields, which are null before this call.
        ButterKnife.bind(this, view);

        context = getContext();

        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerTwo(context), btnBanner);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange, R.color.colorRed);
        // The fragment itself is the listener, so a pull-down calls onRefresh and reloads the
        // plans.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        setupGrid();
    }

    public void setupGrid(){

        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The chosen plan is handed to SelectedRedeem through its static redeemInfo field
                // before the activity is opened; position i matches items because the adapter was
                // built from that same list.
                SelectedRedeem.redeemInfo = new PlanItem();
                SelectedRedeem.redeemInfo = items.get(i);

                GetServices.openActivity(context, SelectedRedeem.class);
                // Replaces the default transition for the activity just started with this pair of
                // animations.
                getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);

                GetServices.showInterstitialAd(context);
            }
        });

        loadRedeems();
    }

    public void loadRedeems(){

        // With no connection the request is skipped, so neither the spinner nor a toast appears,
        // and the grid keeps whatever it last showed.
        if(GetServices.checkInternetConnection(context)){
            // GET of the plans URL through the shared client; the callbacks run as onStart, then
            // onSuccess or one of the onFailure overloads, then onFinish.
            HttpClientProvider.getClient(context, true).get(context, GetServices.redeemPlansUrl, null, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // onStart() turns the refresh spinner on and onFinish() turns it off again.
                    mSwipeRefreshLayout.setRefreshing(true);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                    if(responseObject!=null){
                        try{

                            // Only a true flag is parsed. A false flag shows the server's message
                            // string as a toast, and a missing flag or message throws
                            // JSONException, which is only logged.
                            if(responseObject.getBoolean("flag")){

                                // Gson maps the whole JSON object onto PlanResponse; the plans
                                // list it returns becomes both items and the new adapter's data,
                                // dropping the previous list.
                                PlanResponse response = new Gson().fromJson(responseObject.toString(), PlanResponse.class);

                                items = response.getPlans();

                                adapter = new RedeemAdapter(items, context);
                                BindData.setAdapter(adapter);

                            } else {
                                GetServices.showToast(context, responseObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                    // Both failure overloads, whether the error body is JSON or plain text, show
                    // the same generic toast and leave the grid unchanged.
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadRedeems();
    }

    /**
     * Grid adapter over a fixed plan list; each cell shows a payment-type icon, a currency icon,
     * the amount and the coin count for one PlanItem.
     */
    public class RedeemAdapter extends BaseAdapter{

        Context context;
        List<PlanItem> items;
        int selectedPosition = -1;

        public RedeemAdapter(List<PlanItem> items, Context context){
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

            // Only a null convertView is inflated. A recycled cell is reused, and all four
            // children below are set again, so nothing from its previous plan survives.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.redeem_cell_old, null);
            }

            ImageView imgType = (ImageView)view.findViewById(R.id.imgType);
            ImageView imgCoinType = (ImageView)view.findViewById(R.id.imgCoinType);
            TextView lblAmount = (TextView)view.findViewById(R.id.lblAmount);
            TextView lblTotalCoin = (TextView)view.findViewById(R.id.lblTotalCoin);


            // Type matching ignores case and is tried in order: "paytm", "Paypal" and "freecharge"
            // each get their own drawable. Any other value, for example "upi", falls through to
            // the last drawable in the chain.
            imgType.setImageResource(
                    items.get(i).getType().equalsIgnoreCase("paytm") ? R.drawable.ic_paytm :
                            items.get(i).getType().equalsIgnoreCase("Paypal") ? R.drawable.ic_paypal :
                                    items.get(i).getType().equalsIgnoreCase("freecharge") ? R.drawable.ic_freecharge :
                                    R.drawable.ic_mobikwik
            );

            // Country "india", in any case, gets ic_rs; every other value gets ic_doller,
            // including "India " with a trailing space, because equalsIgnoreCase does not trim.
            imgCoinType.setImageResource(
                    items.get(i).getCountry().equalsIgnoreCase("india") ? R.mipmap.ic_rs :
                    R.mipmap.ic_doller
            );

            // The amount gets a trailing space and the coin count a " Coin" suffix: amount 10 and
            // coin 5000 show as "10 " and "5000 Coin".
            lblAmount.setText(items.get(i).getAmount()+" ");
            lblTotalCoin.setText(items.get(i).getCoin()+" Coin");

            // Uses the fragment's context rather than the adapter's own field, and runs on every
            // getView call, recycled cells included.
            GetServices.applyFontRecursively(RedeemFragment.this.context, view);

            return view;
        }
    }


}
