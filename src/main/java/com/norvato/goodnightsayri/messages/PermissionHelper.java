package com.norvato.goodnightsayri.messages;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs an action that needs permissions: at once when all are held; otherwise it asks for them and
 * reports the denial, and the user taps again once they are granted.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 2);
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
