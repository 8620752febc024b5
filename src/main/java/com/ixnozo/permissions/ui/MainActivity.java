/*
 * Hosts the main two-tab screen, apps and permission groups, and starts the scan that fills both.
 * onCreate builds the two fragments, or takes the ones the fragment manager restored, and serves
 * them through SectionsPagerAdapter. It also shows a blocking progress dialog and asks
 * GetAppInfoService to work, passing itself as the OnTaskCompleted callback. onTaskCompleted reads
 * the results from the PermissionsApplication singleton, pushes them into both fragments and
 * dismisses the dialog. A banner ad is loaded once setup is done.
 */
package com.ixnozo.permissions.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixnozo.permissions.PermissionsApplication;
import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.service.GetAppInfoService;
import com.ixnozo.permissions.service.OnTaskCompleted;
import com.ixnozo.permissions.ui.fragment.AppsListFragment;
import com.ixnozo.permissions.ui.fragment.PermissionsListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class MainActivity extends AppCompatActivity implements OnTaskCompleted {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private AppsListFragment appsListFragment;
    private PermissionsListFragment permissionsListFragment;
    private GetAppInfoService mGetAppInfoService;
    private ProgressDialog progress;
    private AdView mAdView;
    private AdRequest mAdRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Built with no permission group, where AppListActivity passes a specific one.
        appsListFragment = AppsListFragment.newInstance(null);
        permissionsListFragment = PermissionsListFragment.newInstance();
        // After a configuration change the pager shows the fragments that the fragment manager
        // restored and never calls getItem, so those are the ones that get the scan results.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if(fragment instanceof AppsListFragment) appsListFragment = (AppsListFragment) fragment;
            if(fragment instanceof PermissionsListFragment) permissionsListFragment = (PermissionsListFragment) fragment;
        }

        mViewPager = findViewById(R.id.container);
        mTabLayout = findViewById(R.id.tabs);
        // The dialog is indeterminate and cannot be cancelled. It stays up until onTaskCompleted
        // dismisses it or the activity is destroyed.
        progress = ProgressDialog.show(MainActivity.this, getString(R.string.progress_title), getString(R.string.progress_message), true, false);
        mAdView = findViewById(R.id.adView);
        mAdRequest = new AdRequest.Builder().build();
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);



        mGetAppInfoService = new GetAppInfoService();
        // The scan starts on every onCreate, including after a rotation, and this activity is the
        // callback it reports to.
        mGetAppInfoService.getAppPermissions(this, MainActivity.this);

        showAds();
    }

    private void showAds(){
        mAdView.loadAd(mAdRequest);
    }

    @Override
    protected void onDestroy() {
        // A scan that finishes after a rotation must not dismiss a dialog whose window is gone.
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void onTaskCompleted() {
        // The results are read from the application singleton rather than passed in, so they must
        // be stored there before this callback runs.
        List<AppInfo> appInfoList = PermissionsApplication.getInstance().getAppInfoList();
        List<PermissionGroup> permissionGroupList = PermissionsApplication.getInstance().getPermissionGroupList();
        appsListFragment.setAppInfoList(appInfoList);
        permissionsListFragment.setPermissionList(permissionGroupList);
        progress.dismiss();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fields set in onCreate rather than new instances, so the fragments that
            // onTaskCompleted fills are the ones shown; any position other than 0 gives the
            // permissions tab.
            if(position == 0) return appsListFragment;
            else return permissionsListFragment;
        }

        @Override
        public int getCount() {
            // Fixed at two tabs, so the pager never asks getPageTitle for a position that falls
            // through to null.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_apps);
                case 1:
                    return getString(R.string.tab_permissions);
            }
            return null;
        }
    }
}
