/*
 * Lets the user pick a query type, write a message, attach up to two gallery images, and post
 * everything as a multipart request to GetServices.helpSupportReqUrl. onViewCreated binds the
 * views and calls setupListeners, which starts loadTypes. loadTypes fetches the types from
 * GetServices.queryTypeUrl, puts a placeholder with id 0 first, and retries every 500 ms through
 * retryRunnable while no connection is found. Image taps open the gallery with request codes 220
 * and 250, and onActivityResult turns the chosen URI into a File for imageOne or imageTwo. The
 * request's parameter names come from the JSON returned by the native stringFromJNI.
 */
package com.renvavo.easymoney.earntospin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.NamedItem;
import com.renvavo.easymoney.earntospin.model.NamedItemResponse;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.services.EnclosedData;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onViewCreated; every network call, dialog and toast here uses it.
     */
    Context context;

    /**
     * The server's list with the placeholder at index 0. Spinner positions index straight into it,
     * so the spinner's adapter must wrap this same list.
     */
    List<NamedItem> types;
    /**
     * Replaced by the spinner's choice; onClick treats getId() == 0 as no type chosen.
     */
    NamedItem selectedType;
    QueryTypeAdapter typeAdapter;

    /**
     * Files for the chosen images: null when nothing was picked or the path lookup failed, and
     * reset to null after a successful submit.
     */
    File imageOne, imageTwo;
    EnclosedData enclosedData;
    Handler handler;

    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.ddlSelectType)
    Spinner ddlSelectType;
    @BindView(R.id.txtMessage)
    EditText txtMessage;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    @BindView(R.id.imgSecond)
    ImageView imgSecond;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Loads the types when GetServices.isNetworkAvailable passes; otherwise it reposts itself 500
     * ms later.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if(GetServices.isNetworkAvailable(context))
                loadTypes();
            else
                scheduleRetry();
        }
    };

    static {
        // Runs once when the class is initialised, so the native library behind stringFromJNI is
        // loaded before any instance can call it.
        System.loadLibrary("native-lib");
    }

    // JSON holding the parameter names of the query request
    public native String stringFromJNI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.query_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick is ignored and leaves the current selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            // 220 is the request code the imgOne tap uses in onClick, and 250 is imgSecond's; the
            // two branches differ only in the field and view they fill.
            if (requestCode == 220) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    Cursor cursor = null;
                    try {
                        // Resolves the content URI to a file path through the MediaStore DATA
                        // column, because RequestParams.put later takes a File.
                        String[] imageProjection = {MediaStore.Images.Media.DATA};
                        cursor = context.getContentResolver().query(selectedImage, imageProjection, null, null, null);
                        // A null cursor, a missing column or an empty result all throw into the
                        // catch below, which sets imageOne back to null so this pick is not sent.
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(columnIndex);
                        imageOne = new File(picturePath);
                        Glide.with(context)
                                .load(imageOne)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop())
                                .into(imgOne);
                    } catch (Exception e) {
                        imageOne = null;
                    } finally {
                        if (cursor != null) {
                            // Closed in finally so the cursor is released whether the lookup
                            // succeeded or failed.
                            cursor.close();
                        }
                    }
                }
            }

            if (requestCode == 250) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    Cursor cursor = null;
                    try {
                        String[] imageProjection = {MediaStore.Images.Media.DATA};
                        cursor = context.getContentResolver().query(selectedImage, imageProjection, null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(columnIndex);
                        imageTwo = new File(picturePath);
                        Glide.with(context)
                                .load(imageTwo)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop())
                                .into(imgSecond);
                    } catch (Exception e) {
                        imageTwo = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        context = getContext();
        handler = new Handler();
        // An empty NamedItem stands in until the spinner reports a selection.
        selectedType = new NamedItem();
        enclosedData = new EnclosedData();
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);
        GetServices.applyFontRecursively(context, divMain);
        // setupListeners also starts the first loadTypes, so the views must already be bound at
        // this point.
        setupListeners();
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void loadTypes() {
        if (GetServices.checkInternetConnection(context)) {
            HttpClientProvider.getClient(context, true)
                    .get(context, GetServices.queryTypeUrl, null, "application/json", new JsonHttpResponseHandler() {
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

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                if (response != null) {
                                    // A missing "flag" key throws JSONException, which is caught
                                    // below.
                                    if (response.getBoolean("flag")) {

                                        Gson gson = new Gson();
                                        NamedItemResponse namedItemResponse = gson.fromJson(response.toString(), NamedItemResponse.class);
                                        types = namedItemResponse.getItems();

                                        // Placeholder with id 0, shown first in the spinner;
                                        // onClick treats id 0 as no selection.
                                        NamedItem typeSelect = new NamedItem();
                                        typeSelect.setId(0);
                                        typeSelect.setName("--- Select Query ---");

                                        // Inserting at index 0 shifts every server item up by one,
                                        // so spinner positions still match indices in types.
                                        types.add(0, typeSelect);

                                        typeAdapter = new QueryTypeAdapter(QueryFragment.this.getActivity(), R.layout.query_fragment_cell,
                                                R.id.lblTitle, types);
                                        ddlSelectType.setAdapter(typeAdapter);
                                    } else {
                                        // A false flag shows the server's message, and the spinner
                                        // keeps whatever adapter it already had.
                                        GetServices.showToast(context, response.getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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

    public void scheduleRetry() {
        // Posts retryRunnable after 500 ms; each run either loads the types or calls this method
        // again.
        handler.postDelayed(retryRunnable, 500);
    }

    @Override
    public void onDestroyView() {
        // The retry loads into this view, so it ends with it.
        handler.removeCallbacks(retryRunnable);
        super.onDestroyView();
    }

    public void setupListeners() {
        imgOne.setOnClickListener(this);
        imgSecond.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ddlSelectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes types directly, which holds because typeAdapter wraps this
                // same list.
                selectedType = types.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Called last, so every listener is in place before the types arrive and the spinner
        // reports its first selection.
        loadTypes();
    }

    /**
     * Builds and posts the multipart request only when GetServices.checkInternetConnection passes;
     * otherwise nothing is sent and no retry is scheduled.
     */
    public void submitQuery() {
        if (GetServices.checkInternetConnection(context)) {
            Gson gson = new Gson();
            // The native JSON is parsed into ParamHolder, and its names are read by index: 0 is
            // the type id, 1 the message, 2 and 3 the image slots. Index 3 is used on every path,
            // so the list must hold at least four names.
            List<String> list = gson.fromJson(stringFromJNI(), ParamHolder.class).getParams();
            RequestParams requestParams = new RequestParams();
            // The id is sent as text by appending an empty string.
            requestParams.put(list.get(0), selectedType.getId() + "");
            requestParams.put(list.get(1), txtMessage.getText().toString().trim());
            // Images fill the lowest free slot. For example, only imageOne gives slot 2 = file and
            // slot 3 = ""; only imageTwo gives slot 2 = file and slot 3 = ""; both give slot 2 and
            // slot 3 files; neither gives "" for both.
            if (imageOne != null) {
                try {
                    requestParams.put(list.get(2), imageOne);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (imageTwo != null) {
                    try {
                        requestParams.put(list.get(3), imageTwo);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    requestParams.put(list.get(3), "");
                }
            } else {
                if (imageTwo != null) {
                    try {
                        requestParams.put(list.get(2), imageTwo);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    requestParams.put(list.get(2), "");
                }
                requestParams.put(list.get(3), "");
            }
            HttpClientProvider.getClient(context, true)
                    .post(GetServices.helpSupportReqUrl, requestParams, new JsonHttpResponseHandler() {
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

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                if (response != null) {
                                    // A successful submit resets the form: both files are cleared,
                                    // both thumbnails go back to the add-image icon, and the
                                    // message is emptied.
                                    if (response.getBoolean("flag")) {

                                        imageOne = null;
                                        imageTwo = null;
                                        imgOne.setImageResource(R.mipmap.ic_add_image);
                                        imgSecond.setImageResource(R.mipmap.ic_add_image);
                                        txtMessage.setText("");

                                        // A new adapter over the same types list puts the spinner
                                        // back on its first item, the placeholder.
                                        typeAdapter = new QueryTypeAdapter(QueryFragment.this.getActivity(), R.layout.query_fragment_cell,
                                                R.id.lblTitle, types);
                                        ddlSelectType.setAdapter(typeAdapter);

                                        GetServices.showToast(context, response.getString("message"));
                                    } else {
                                        GetServices.showToast(context, response.getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
    public void onClick(View view) {
        // Checks the type before the message, so each tap reports at most one problem.
        if (view == btnSubmit) {
            if (selectedType.getId() == 0)
                GetServices.showToast(context, "Please select your query type");
            else if (TextUtils.isEmpty(txtMessage.getText().toString().trim()))
                txtMessage.setError("Please enter your query");
            else
                submitQuery();
        } else {
            // Both image views need storage permission. Without it, a tap only requests the
            // permission and the user has to tap again.
            if (GetServices.hasStoragePermissions(context)) {
                if (view == imgOne) {
                    Intent picGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 220 sends the result to the imageOne branch of
                    // onActivityResult.
                    startActivityForResult(picGallery, 220);
                }
                if (view == imgSecond) {
                    Intent picGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 250 sends the result to the imageTwo branch of
                    // onActivityResult.
                    startActivityForResult(picGallery, 250);
                }
            } else
                GetServices.requestStoragePermissions(getActivity());
        }
    }

    /**
     * Spinner adapter whose closed view and drop-down rows are both built by bindTypeView, which
     * shows each item's name.
     */
    public class QueryTypeAdapter extends ArrayAdapter<NamedItem> {
        public int layoutResId;
        List<NamedItem> items;
        LayoutInflater inflater;

        public QueryTypeAdapter(Activity activity, int resId, int textViewId, List<NamedItem> namedItems) {
            super(activity, resId, textViewId, namedItems);
            layoutResId = resId;
            inflater = activity.getLayoutInflater();
            items = namedItems;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bindTypeView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindTypeView(position, convertView, parent);
        }

        private View bindTypeView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView, so rows are not recycled.
            View view = inflater.inflate(layoutResId, parent, false);
            TextView lblType = (TextView) view.findViewById(R.id.lblType);
            lblType.setText(items.get(position).getName());

            return view;
        }
    }
}
