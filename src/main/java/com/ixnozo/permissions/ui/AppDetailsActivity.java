/*
 * Shows one app's requested permissions in a list, with a button to that app's system settings,
 * and may show a full-screen ad a few seconds after opening. Callers build the launch intent with
 * getIntentForActivity, which packs the AppInfo that onCreate unpacks to fill the toolbar title
 * and the adapter. onCreate also starts loading the interstitial and schedules
 * checkToShowInterstitialAd. That method counts openings in this activity's private preferences
 * and calls showInterstitialAd on every second check, and onDestroy cancels a check that has not
 * run yet.
 */
package com.ixnozo.permissions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.ui.adapter.AppDetailsPermissionsListAdapter;
import com.ixnozo.permissions.ui.view.SimpleDividerItemDecoration;
import com.ixnozo.permissions.utility.AppUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AppDetailsActivity extends AppCompatActivity {

    /**
     * Extra key written by getIntentForActivity and read by onCreate; both must use it for the
     * AppInfo to arrive.
     */
    private static final String INTENT_EXTRA_APP_INFO = "INTENT_EXTRA_APP_INFO";

    private RecyclerView permissionsList;
    private AppDetailsPermissionsListAdapter mAdapter;
    private AppInfo appInfo;
    /**
     * Number of skipped checks before an ad is due; with 1 the stored count alternates 0, 1, 0, so
     * an ad is tried every second check.
     */
    private static final int ACTIVITY_REFRESH_COUNT = 1;
    private InterstitialAd mInterstitialAd;
    private final Handler handler = new Handler();

    public static Intent getIntentForActivity(AppInfo appInfo, Activity activity){
        Intent appDetailsIntent = new Intent(activity, AppDetailsActivity.class);
        appDetailsIntent.putExtra(INTENT_EXTRA_APP_INFO, appInfo);
        return appDetailsIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        appInfo = getIntent().getParcelableExtra(INTENT_EXTRA_APP_INFO);
        // Without an AppInfo there is nothing to show, so the screen closes and returns before any
        // code below reads its fields.
        if(appInfo == null){
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(appInfo.appName);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        permissionsList = findViewById(R.id.app_detail_permissions_list);
        // The ad is requested here so it has the 3000 ms before the check to finish loading; if it
        // has not, showInterstitialAd only logs.
        mInterstitialAd = new InterstitialAd(AppDetailsActivity.this);

        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mAdapter = new AppDetailsPermissionsListAdapter(this);
        permissionsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        permissionsList.setLayoutManager(linearLayoutManager);
        permissionsList.addItemDecoration(new SimpleDividerItemDecoration(AppDetailsActivity.this));
        permissionsList.setAdapter(mAdapter);

        // A missing or empty permission list is skipped and the list stays blank.
        if(appInfo.permissions != null && appInfo.permissions.size() > 0){

            mAdapter.addItems(appInfo.permissions);
        }

        findViewById(R.id.go_to_app_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtility.goToSettings(AppDetailsActivity.this, appInfo.appPackage);
            }
        });

        // The Handler is created on the main thread, so the check runs there 3000 ms after
        // onCreate, unless the screen is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkToShowInterstitialAd();
            }
        }, 3000);
    }

    /**
     * Reads the counter, which defaults to 0 on first use. Example: a stored 0 becomes 1 and
     * nothing shows; a stored 1 reaches the threshold, is reset to 0 and an ad is tried. commit
     * writes synchronously, so the new value is saved before the ad appears.
     */
    private void checkToShowInterstitialAd(){
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        int currentCount = sharedPref.getInt(getString(R.string.shared_pref_activity_count), 0);
        if(currentCount >= ACTIVITY_REFRESH_COUNT){
            editor.putInt(getString(R.string.shared_pref_activity_count), 0);
            editor.commit();
            showInterstitialAd();
        }else {
            editor.putInt(getString(R.string.shared_pref_activity_count), currentCount + 1);
            editor.commit();
        }

    }

    private void showInterstitialAd(){
        // An ad that has not loaded is skipped without a retry, and the counter is already reset,
        // so the next try comes two checks later.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The toolbar's up arrow closes this screen; the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
