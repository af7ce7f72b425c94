/*
 * Narrows package broadcasts to fresh installs, then checks three stored offer values before it
 * records the download and calls GetServices.completeOfferTask.
 */
package com.renvavo.easymoney.earntospin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Completes today's download offer when an app is installed after TodayOffer has opened that
 * task: the download count becomes 1 and the server is told.
 */
public class InstallAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Updates of an installed app also send PACKAGE_ADDED, with EXTRA_REPLACING set.
        if (!(Intent.ACTION_PACKAGE_ADDED.equals(action) || "android.intent.action.PACKAGE_INSTALL".equals(action))
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // The offer must be a download (the flag is set and the type is not click) and must not be
        // counted yet; the count is set to 1 before the server call, so a second install does
        // nothing.
        if (PreferenceStore.getSpinnerDownload(context)
                && !PreferenceStore.getSpinnerType(context).equalsIgnoreCase("click")
                && PreferenceStore.getSpinnerDownloadCount(context) != 1) {
            PreferenceStore.setSpinnerDownloadCount(context, 1);
            GetServices.completeOfferTask(context);
        }
    }
}
