package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Part of the TedPermission stand-in (com.gun0912.tedpermission): a transparent screen that asks
 * the system for the permissions it is given, then calls the waiting listener with the outcome and
 * closes. Declared in AndroidManifest.xml.
 */
public class TedPermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "tedpermission_permissions";
    private static final String EXTRA_KEY = "tedpermission_key";
    private static final int REQUEST_CODE = 10;

    /** Listeners waiting for an answer, by the key put in the intent. */
    private static final SparseArray<PermissionListener> waiting = new SparseArray<>();
    private static int nextKey = 0;

    static synchronized Intent newIntent(Context context, ArrayList<String> permissions, PermissionListener listener) {
        int key = ++nextKey;
        waiting.put(key, listener);
        return new Intent(context, TedPermissionActivity.class)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_KEY, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the system's answer.
        if (savedInstanceState == null) {
            ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionListener listener;
        synchronized (TedPermissionActivity.class) {
            int key = getIntent().getIntExtra(EXTRA_KEY, 0);
            listener = waiting.get(key);
            waiting.remove(key);
        }
        finish();
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
