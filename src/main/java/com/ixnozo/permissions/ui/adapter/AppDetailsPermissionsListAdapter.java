/*
 * Backs the permission list on the app details screen: addItems appends Permission objects, and
 * each row shows a permission's display name, description and icon. Rows reuse the app list item
 * layout, so its name, icon and count views hold the permission's name, icon and description.
 */
package com.ixnozo.permissions.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.Permission;

import java.util.ArrayList;
import java.util.List;

public class AppDetailsPermissionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only grows: addItems appends and nothing removes, so passing the same list twice shows each
     * entry twice.
     */
    private List<Permission> mPermissionsList = new ArrayList<>();
    /**
     * Kept to turn each permission's icon resource into a drawable when a row binds.
     */
    private Context context;

    public AppDetailsPermissionsListAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_list_item, parent, false);
        return new PermissionListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionListItemViewHolder permissionListItemViewHolder = (PermissionListItemViewHolder)holder;

        permissionListItemViewHolder.setDetails(mPermissionsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mPermissionsList.size();
    }

    public void addItems(List<Permission> permissionList){
        // Null or empty input is ignored and triggers no redraw.
        if(permissionList != null && permissionList.size() > 0){

            mPermissionsList.addAll(permissionList);
            AppDetailsPermissionsListAdapter.this.notifyDataSetChanged();
        }
    }

    class PermissionListItemViewHolder extends RecyclerView.ViewHolder{

        private TextView permissionName;
        private ImageView permissionIcon;
        private TextView permissionDescription;
        private View parentView;

        public PermissionListItemViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            permissionName = itemView.findViewById(R.id.app_name);
            permissionIcon = itemView.findViewById(R.id.app_icon);
            permissionDescription = itemView.findViewById(R.id.app_permissions_count);
        }

        public void setDetails(final Permission permission){
            permissionName.setText(permission.getDisplayName());
            permissionDescription.setText(permission.getDisplayDescription());
            // getIconForPermission supplies a drawable resource id, which is loaded through the
            // stored context.
            permissionIcon.setImageDrawable(ContextCompat.getDrawable(context, permission.getIconForPermission()));
        }

    }
}
