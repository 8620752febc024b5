/*
 * Shows permission groups as a divided, vertical, scrolling list. Unlike the apps list, it carries
 * no data in its arguments: newInstance attaches an empty Bundle. Groups arrive only through
 * setPermissionList, which must be called after onCreateView has built the adapter.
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
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.ui.adapter.PermissionGroupListAdapter;
import com.ixnozo.permissions.ui.view.SimpleDividerItemDecoration;

import java.util.List;

public class PermissionsListFragment extends Fragment {

    private RecyclerView mPermissionsList;

    private PermissionGroupListAdapter mAdapter;

    public PermissionsListFragment() {
    }

    public static PermissionsListFragment newInstance() {
        PermissionsListFragment fragment = new PermissionsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_permissions_list, container, false);
        mPermissionsList = rootView.findViewById(R.id.permissions_list);

        // setPermissionList depends on this adapter, so the fragment's view must be created before
        // any data can be shown.
        mAdapter = new PermissionGroupListAdapter(getActivity());
        mPermissionsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mPermissionsList.setLayoutManager(linearLayoutManager);
        mPermissionsList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        mPermissionsList.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Adds the list of permission groups to the list
     *
     * @param permissionGroupList The list to be shown by the adapter
     */
    public void setPermissionList(List<PermissionGroup> permissionGroupList) {
        // If the view has not been created yet, the adapter is null and the groups are silently
        // ignored, so callers must supply them again later.
        if (mAdapter != null) {
            mAdapter.addItems(permissionGroupList);
        }
    }
}
