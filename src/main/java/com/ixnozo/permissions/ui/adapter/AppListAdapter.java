/*
 * Backs a list of installed apps: addItems appends AppInfo objects, and each row shows name,
 * permission count and icon. Tapping a row opens AppDetailsActivity for that app. The icon is
 * looked up through AppUtility with the PackageManager taken from the context at construction, and
 * the same context starts the details screen.
 */
package com.ixnozo.permissions.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.ui.AppDetailsActivity;
import com.ixnozo.permissions.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppInfo> mAppInfoList = new ArrayList<>();
    private Context mContext;
    /**
     * Fetched once in the constructor so every bind reuses it for icon lookups.
     */
    private PackageManager mPackageManager;

    public AppListAdapter(Context context){
        this.mContext = context;
        this.mPackageManager = mContext.getPackageManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_list_item, parent, false);
        return new AppListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppListItemViewHolder appListItemViewHolder = (AppListItemViewHolder)holder;

        appListItemViewHolder.setDetails(mAppInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mAppInfoList.size();
    }

    public void addItems(List<AppInfo> appInfoList){
        // Null or empty input is ignored; otherwise items are appended after the existing ones and
        // the whole list redraws.
        if(appInfoList != null && appInfoList.size() > 0){

            mAppInfoList.addAll(appInfoList);
            AppListAdapter.this.notifyDataSetChanged();
        }
    }

    class AppListItemViewHolder extends RecyclerView.ViewHolder{

        private TextView appName;
        private ImageView appIcon;
        private TextView permissionsCount;
        private View parentView;

        public AppListItemViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            appName = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
            permissionsCount = itemView.findViewById(R.id.app_permissions_count);
        }

        public void setDetails(final AppInfo appInfo){
            appName.setText(appInfo.appName);
            // A null permission list counts as zero, which shows "Permissions: 0".
            permissionsCount.setText("Permissions: " + (appInfo.permissions != null ? appInfo.permissions.size() : 0));
            Drawable drawable = AppUtility.getAppIcon(mPackageManager, appInfo.appPackage);
            // Set even when no icon is found (null clears it), so a recycled holder never keeps the
            // drawable it last showed.
            appIcon.setImageDrawable(drawable);

            // The listener is replaced on every bind so a recycled row opens the app it now shows.
            // The Activity cast needs the adapter to have been built with an Activity context.
            this.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go to App info page.
                    mContext.startActivity(AppDetailsActivity.getIntentForActivity(appInfo, (Activity) mContext));
                }
            });
        }
    }
}
