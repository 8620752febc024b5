/*
 * Shows the apps of one permission group as a divided, vertical, scrolling list. newInstance
 * stores the group in the fragment's arguments. onCreateView builds the list and its adapter,
 * reads the group back and hands its apps to setAppInfoList. Apps reach the adapter only after
 * onCreateView has created it.
 */
package com.ixnozo.permissions.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.ui.adapter.AppListAdapter;
import com.ixnozo.permissions.ui.view.SimpleDividerItemDecoration;

import java.util.List;

public class AppsListFragment extends Fragment {

    private static final String BUNDLE_ARGS_PERMISSION_GROUP = "permission_group";

    private RecyclerView mAppsList;

    private AppListAdapter mAdapter;

    public AppsListFragment() {
    }

    /**
     * The group travels in the arguments Bundle as a Parcelable rather than in a field, so it is
     * still there when the framework recreates the fragment.
     */
    public static AppsListFragment newInstance(PermissionGroup permissionGroup) {
        AppsListFragment fragment = new AppsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_ARGS_PERMISSION_GROUP, permissionGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        mAppsList = rootView.findViewById(R.id.apps_list);

        // The adapter exists only from this point on, so setAppInfoList calls made earlier have no
        // effect.
        mAdapter = new AppListAdapter(getActivity());
        mAppsList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAppsList.setLayoutManager(linearLayoutManager);
        mAppsList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        mAppsList.setAdapter(mAdapter);

        PermissionGroup permissionGroup = getArguments().getParcelable(BUNDLE_ARGS_PERMISSION_GROUP);
        // A missing group leaves the list empty rather than failing.
        if(permissionGroup != null) {
            setAppInfoList(permissionGroup.appInfoList);
        }

        return rootView;
    }

    /**
     * Adds the list of apps to the list
     *
     * @param appInfoList The list to be shown by the adapter
     */
    public void setAppInfoList(List<AppInfo> appInfoList) {
        // Before onCreateView runs, the adapter is null and the list passed in is dropped rather
        // than kept for later.
        if (mAdapter != null) {
            mAdapter.addItems(appInfoList);
        }
    }
}
