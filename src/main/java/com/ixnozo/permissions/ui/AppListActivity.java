/*
 * Lists the apps that use one permission group. The group's name arrives as an intent extra from
 * getIntentForActivity and sets the toolbar title. It is then looked up in the
 * PermissionsApplication singleton to get the PermissionGroup handed to an AppsListFragment, which
 * is placed in the layout's container.
 */
package com.ixnozo.permissions.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixnozo.permissions.PermissionsApplication;
import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.ui.fragment.AppsListFragment;

public class AppListActivity extends AppCompatActivity {

    /**
     * Key for the group name extra; getIntentForActivity writes it and onCreate reads it back with
     * getStringExtra.
     */
    private static final String INTENT_EXTRA_PERMISSION_GROUP = "INTENT_EXTRA_APP_INFO";

    public static Intent getIntentForActivity(String permissionGroupName, Activity activity){
        Intent appListIntent = new Intent(activity, AppListActivity.class);
        appListIntent.putExtra(INTENT_EXTRA_PERMISSION_GROUP, permissionGroupName);
        return appListIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        String permissionGroupName = getIntent().getStringExtra(INTENT_EXTRA_PERMISSION_GROUP);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(permissionGroupName);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        PermissionsApplication permissionsApplication = PermissionsApplication.getInstance();
        // The lookup uses the same string that titles the toolbar, so the name that callers pass
        // is both the display text and the key.
        PermissionGroup permissionGroup = permissionsApplication.
                getPermissionGroupByName(permissionGroupName);

        // Attach list with apps using Permission group
        AppsListFragment appsListFragment = AppsListFragment.newInstance(permissionGroup);

        // The fragment is tagged with its class name and placed in the container that the
        // activity's layout provides.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.app_list_container, appsListFragment, AppsListFragment.class.getName())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow closes this screen and returns to whichever screen launched it.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
