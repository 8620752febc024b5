/*
 * Backs the list of permission groups: addItems appends PermissionGroup objects, and each row
 * shows the group's name, its number of apps and its icon. Tapping a row opens AppListActivity for
 * that group by name. Rows reuse the app list item layout, so the app name and count views hold
 * the group name and app count.
 */
package com.ixnozo.permissions.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.ui.AppListActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only appended to by addItems; duplicates are kept as given.
     */
    private List<PermissionGroup> mPermissionsList = new ArrayList<>();
    private Context mContext;

    public PermissionGroupListAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_list_item, parent, false);
        return new PermissionGroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionGroupViewHolder permissionGroupViewHolder = (PermissionGroupViewHolder)holder;

        permissionGroupViewHolder.setDetails(mPermissionsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mPermissionsList.size();
    }

    public void addItems(List<PermissionGroup> permissionGroupList){
        // Null or empty input changes nothing and triggers no redraw.
        if(permissionGroupList != null && permissionGroupList.size() > 0){

            mPermissionsList.addAll(permissionGroupList);
            PermissionGroupListAdapter.this.notifyDataSetChanged();
        }
    }

    private class PermissionGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView appName;
        private ImageView appIcon;
        private TextView permissionsCount;
        private View parentView;

        public PermissionGroupViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            appName = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
            permissionsCount = itemView.findViewById(R.id.app_permissions_count);
        }

        public void setDetails(final PermissionGroup permissionGroup){
            appName.setText(permissionGroup.groupName);
            // The count is the size of the group's app list, so three apps show as "Apps:3", with
            // no space.
            permissionsCount.setText("Apps:" + permissionGroup.appInfoList.size());
            appIcon.setImageResource(permissionGroup.getIconForPermissionGroup());

            // Replaced on every bind so a recycled row opens the group it now shows. Only the name
            // goes into the intent, and AppListActivity looks the group up again by that name. The
            // Activity cast needs an Activity context.
            this.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go to the list of apps in this permission group.
                    mContext.startActivity(AppListActivity
                            .getIntentForActivity(permissionGroup.groupName, (Activity) mContext));
                }
            });
        }
    }
}
