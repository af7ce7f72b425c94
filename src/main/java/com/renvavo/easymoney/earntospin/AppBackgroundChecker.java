/*
 * Reports whether this app's package is out of the foreground. On newer Android releases it checks
 * the importance of running processes, and on older ones it checks the package of the top task.
 * Any exception from these system calls is swallowed, and the method then returns false.
 */
package com.renvavo.easymoney.earntospin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

@SuppressWarnings("deprecation")
public class AppBackgroundChecker {

    @SuppressWarnings("deprecation")
    public static boolean isInBackground(Context context) {
        boolean isInBackground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // SDK_INT above 20 means Lollipop or later, where getRunningTasks no longer reports
            // other apps' tasks, so foreground process importance is used instead.
            if (Build.VERSION.SDK_INT > 20) {
                boolean notInForeground = true;
                // The flag starts true and is cleared as soon as any foreground process lists this
                // package, so an empty process list reports background.
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : process.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                notInForeground = false;
                            }
                        }
                    }
                }
                isInBackground = notInForeground;
            } else {
                // Only the single topmost task is requested, and its top activity's package alone
                // decides the result.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = true;
                }
            }
        } catch (Exception e) {
        }
        return isInBackground;
    }


}
