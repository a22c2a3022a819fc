// Stand-in for PermissionMadeEasy's helper: asks Android for the permissions through a headless
// fragment added to the host (the hosts forward no results) and reports the granted and denied lists.
package com.somesh.permissionmadeeasy.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;

public class PermissionHelper {

    private final RequestBuilder b;

    private PermissionHelper(RequestBuilder builder) {
        b = builder;
    }

    public static RequestBuilder Builder() {
        return new RequestBuilder();
    }

    /** Shows the rational message first when Android advises it, then asks. */
    public void requestPermissions() {
        boolean explain = false;
        for (String p : b.permissions) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(b.activity, p);
        }
        if (explain && b.rationalMessage != null) {
            new AlertDialog.Builder(b.activity).setMessage(b.rationalMessage).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask();
                        }
                    }).show();
        } else {
            ask();
        }
    }

    private void ask() {
        ResultFragment fragment = new ResultFragment();
        fragment.helper = this;
        b.activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commitNow();
        fragment.requestPermissions(b.permissions.toArray(new String[0]), b.requestCode);
    }

    void onResult(String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            b.listener.onPermissionsGranted(b.requestCode, granted);
        }
        if (!denied.isEmpty()) {
            b.listener.onPermissionsDenied(b.requestCode, denied);
        }
    }

    /** Receives the result in place of the host, then removes itself. */
    public static class ResultFragment extends Fragment {
        PermissionHelper helper;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (helper != null) {
                helper.onResult(permissions, grantResults);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static class RequestBuilder {
        private AppCompatActivity activity;
        private int requestCode;
        private PermissionListener listener;
        private final ArrayList<String> permissions = new ArrayList<>();
        private String rationalMessage;

        public RequestBuilder with(AppCompatActivity activity) {
            this.activity = activity;
            return this;
        }

        public RequestBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public RequestBuilder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder askFor(Permission... groups) {
            for (Permission group : groups) {
                for (String p : group.manifestPermissions) {
                    permissions.add(p);
                }
            }
            return this;
        }

        public RequestBuilder rationalMessage(String message) {
            rationalMessage = message;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
