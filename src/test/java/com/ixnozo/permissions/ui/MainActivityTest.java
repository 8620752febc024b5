/*
 * Robolectric tests for the main screen's scan and its two tabs, run against the apps that
 * TestApps installs. Each test starts MainActivity through TestApps so the background scan has
 * finished, then reads either the lists saved on PermissionsApplication or the rows the tabs
 * render. They cover the loading dialog, name ordering, restoring after recreation, the fixed
 * group order, grouping under the first match, parcelling a group, and navigation from a group to
 * its apps and on to an app's details.
 */
package com.ixnozo.permissions.ui;

import static com.ixnozo.permissions.ui.TestApps.hasIcon;
import static com.ixnozo.permissions.ui.TestApps.row;
import static com.ixnozo.permissions.ui.TestApps.text;
import static com.ixnozo.permissions.ui.TestApps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnozo.permissions.PermissionsApplication;
import com.ixnozo.permissions.R;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.model.PermissionGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected group names in their saved order; the array's length, 15, is the group count
     * asserted elsewhere.
     */
    private static final String[] GROUP_ORDER = {"Accounts", "Calendar", "Camera", "Contacts", "Location",
            "Message", "Microphone", "Network", "Personal", "Phone", "Sensors", "Sms", "Storage", "System", "Other"};

    @Before
    public void installApps() {
        // Installs the test apps before each test, so every scan sees the same four launcher apps,
        // counting the app's own entry.
        TestApps.install();
    }

    @Test
    public void startScansInBackgroundSavesBothListsAndClosesTheDialog() {
        TestApps.startMain();

        // The first dialog shown is the loading one; by the time the scan is done it must be
        // dismissed and both lists saved, with 4 apps and 15 groups.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading", shadowOf(progress).getTitle().toString());
        assertFalse(progress.isShowing());
        assertEquals(4, PermissionsApplication.getInstance().getAppInfoList().size());
        assertEquals(15, PermissionsApplication.getInstance().getPermissionGroupList().size());
    }

    @Test
    public void appsTabListsEveryLauncherAppByNameIgnoringCase() {
        View root = TestApps.startMain().getWindow().getDecorView();

        // Sorting ignores case, so lowercase "alpha recorder" comes first; Mute and the app's own
        // launcher entry request nothing and show 0.
        String[] names = {"alpha recorder", "Mute", "Permissions", "Zeta Camera"};
        String[] counts = {"Permissions: 3", "Permissions: 0", "Permissions: 0", "Permissions: 2"};
        assertRows(root, R.id.apps_list, names, counts);
    }

    @Test
    public void afterRotationTheRestoredTabsShowTheNewScan() {
        // Both the first start and the recreate start a scan, so each step goes through afterScan;
        // the adapters after recreation must hold the new results.
        ActivityController<MainActivity> controller =
                TestApps.afterScan(() -> Robolectric.buildActivity(MainActivity.class).setup());
        TestApps.afterScan(controller::recreate);

        View root = controller.get().getWindow().getDecorView();
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.apps_list)).getAdapter().getItemCount());
        assertEquals(15, ((RecyclerView) root.findViewById(R.id.permissions_list)).getAdapter().getItemCount());
    }

    @Test
    public void permissionsTabListsTheFifteenGroupsInSavedOrder() {
        View root = TestApps.startMain().getWindow().getDecorView();

        RecyclerView list = root.findViewById(R.id.permissions_list);
        assertEquals(GROUP_ORDER.length, list.getAdapter().getItemCount());
        // Reads the names back from the application to check that the saved list itself, not just
        // the adapter, keeps GROUP_ORDER.
        List<String> savedOrder = new ArrayList<>();
        for (PermissionGroup group : PermissionsApplication.getInstance().getPermissionGroupList()) {
            savedOrder.add(group.groupName);
        }
        assertEquals(Arrays.asList(GROUP_ORDER), savedOrder);
        // Only four rows are checked because assertRows loops over counts: Accounts, Calendar and
        // Contacts have no apps, while Camera has Zeta Camera.
        assertRows(root, R.id.permissions_list, GROUP_ORDER, new String[] {"Apps:0", "Apps:0", "Apps:1", "Apps:0"});
    }

    @Test
    public void appIsGroupedOnlyUnderTheFirstMatchingGroup() {
        TestApps.startMain();

        // The lookups pass "microphone" in lower case and "Phone" capitalised, so
        // getPermissionGroupByName is expected to ignore case.
        PermissionsApplication application = PermissionsApplication.getInstance();
        // Two microphone permissions: "microphone" contains "phone", yet Phone stays empty.
        assertEquals(Arrays.asList("alpha recorder", "Zeta Camera"),
                names(application.getPermissionGroupByName("microphone").appInfoList));
        assertEquals(Arrays.asList(), names(application.getPermissionGroupByName("Phone").appInfoList));
        // A permission without a group puts the app under Other.
        assertEquals(Arrays.asList("alpha recorder"), names(application.getPermissionGroupByName("Other").appInfoList));
    }

    @Test
    public void savedGroupSurvivesAParcelWithItsAppsAndPermissions() {
        TestApps.startMain();
        PermissionGroup microphone = PermissionsApplication.getInstance().getPermissionGroupByName("Microphone");

        Parcel parcel = Parcel.obtain();
        microphone.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, reading would begin after the written
        // data.
        parcel.setDataPosition(0);
        PermissionGroup copy = PermissionGroup.CREATOR.createFromParcel(parcel);

        assertEquals("Microphone", copy.groupName);
        assertEquals(Arrays.asList("alpha recorder", "Zeta Camera"), names(copy.appInfoList));
        assertEquals("com.example.recorder", copy.appInfoList.get(0).appPackage);
        // Index 2 of alpha recorder's permissions is the SYNC one, showing that nested permission
        // lists keep their order through the parcel.
        assertEquals("com.example.recorder.SYNC", copy.appInfoList.get(0).permissions.get(2).name);
        assertEquals("record audio", copy.appInfoList.get(0).permissions.get(0).description);
        assertEquals("android.permission-group.CAMERA", copy.appInfoList.get(1).permissions.get(0).group);
    }

    @Test
    public void tappingAGroupOpensItsAppsWhoseRowsOpenTheirDetails() {
        MainActivity main = TestApps.startMain();
        // Position 2 of the groups tab is Camera in GROUP_ORDER.
        row(main.getWindow().getDecorView(), R.id.permissions_list, 2).performClick();
        Intent groupIntent = shadowOf(main).getNextStartedActivity();

        AppListActivity appList = Robolectric.buildActivity(AppListActivity.class, groupIntent).setup().get();
        // Runs pending main-looper work so the list's rows are bound before row looks up their
        // view holders.
        TestApps.idle();
        View root = appList.getWindow().getDecorView();
        assertEquals("Camera", title(root).toString());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.apps_list)).getAdapter().getItemCount());
        assertEquals("Zeta Camera", text(row(root, R.id.apps_list, 0), R.id.app_name));

        row(root, R.id.apps_list, 0).performClick();
        Intent detailsIntent = shadowOf(appList).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        TestApps.clickUp(root);
        assertTrue(appList.isFinishing());
    }

    /** The first rows of a list show these names and counts, each with an icon. */
    private static void assertRows(View root, int listId, String[] names, String[] counts) {
        // The loop is bounded by counts, so names may be longer and only the first counts.length
        // rows are checked.
        for (int i = 0; i < counts.length; i++) {
            assertEquals(names[i], text(row(root, listId, i), R.id.app_name));
            assertEquals(counts[i], text(row(root, listId, i), R.id.app_permissions_count));
            assertTrue(hasIcon(row(root, listId, i)));
        }
    }

    /**
     * Keeps list order, so assertions on the result also check the order of the apps.
     */
    private static List<String> names(List<AppInfo> appInfoList) {
        List<String> names = new ArrayList<>();
        for (AppInfo appInfo : appInfoList) {
            names.add(appInfo.appName);
        }
        return names;
    }
}
