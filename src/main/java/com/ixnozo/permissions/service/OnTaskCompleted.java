/*
 * Callback that GetAppInfoService invokes once the scan results are stored.
 */
package com.ixnozo.permissions.service;

public interface OnTaskCompleted {
    void onTaskCompleted();
}
