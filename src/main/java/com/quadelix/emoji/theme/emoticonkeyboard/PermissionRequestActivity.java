/*
 * Asks the user at runtime for whichever of a given set of permissions are not yet held, tracks
 * each answer, and reports to a callback supplied by the caller. checkPermissions must run first:
 * it stores the callback, builds the list of missing permissions and sends one request for them
 * through the wrapped activity. When results arrive, onRequestPermissionsResult marks each listed
 * item granted or refused. handleResults then calls onAllGranted, or shows a dialog pointing to
 * the app settings page and calls onDenied.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import java.util.ArrayList;

public class PermissionRequestActivity extends Activity {

    /**
     * The activity whose context, package name, permission calls, dialogs and finish are used
     * throughout, rather than this instance's own.
     */
    private Activity activity = null;

    public PermissionRequestActivity(Activity activity) {
        this.activity = activity;
    }


    public interface PermissionCallback {
        void onAllGranted();

        void onDenied();
    }

    private PermissionCallback callback;
    /**
     * Holds only the permissions that were missing when checkPermissions ran; ones already held
     * are never added.
     */
    private ArrayList<PermissionItem> permissionItems;
    private String[] pendingPermissions;

    public class PermissionItem {
        String name;
        boolean granted;
    }

    /**
     * Only the first item with a matching name is updated, and a permission that is not in the
     * list is ignored.
     */
    private void updatePermissionState(String permission, int grantResult) {
        for (int index = 0; index < permissionItems.size(); index++) {
            if (permissionItems.get(index).name.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionItems.get(index).granted = true;
                } else {
                    permissionItems.get(index).granted = false;
                }
                break;
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Every refusal both clears allGranted and raises deniedCount, so deniedCount is above zero
     * whenever the else branch runs. With no callback set, neither the dialog nor any callback
     * fires, and an empty list counts as all granted.
     */
    private void handleResults() {
        int deniedCount = 0;
        boolean allGranted = true;
        for (int index = 0; index < permissionItems.size(); index++) {
            if (!permissionItems.get(index).granted) {
                allGranted = false;
                deniedCount++;
            }
        }

        if (allGranted) {
            // All granted
            if (callback != null) {
                callback.onAllGranted();
            }
        } else {
            if (callback != null) {
                if (deniedCount > 0) {
                    showDeniedDialog();
                }
                callback.onDenied();
            }
        }
    }

    /**
     * Builds the message from HTML paragraphs and bold tags, renders it with Html.fromHtml, and
     * names the app by its english_ime_name string.
     */
    public void showDeniedDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(activity.getResources().getString(R.string.english_ime_name));
        String message = "<p>" + "Dear User, " + "</p>" ;
        message = message + "<p>Seems like you have <b>\"Denied\"</b> the minimum requirement permission to access more features of application.</p>";
        message = message + "<p>You must have to <b>\"Allow\"</b> all permission. We will not share your data with anyone else.</p>";
        message = message + "<p>Do you want to enable all requirement permission ?</p>";
        message = message + "<p>Go To : Settings >> App >"  + " " + activity.getResources().getString(R.string.english_ime_name) + " Permission : Allow ALL" + "</p>";

        alert.setMessage(Html.fromHtml(message));

        // Opens this app's system details screen and then closes the wrapped activity.
        alert.setPositiveButton("Allow All", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                openAppSettings();
                activity.finish();
            }
        });

        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                activity.finish();
            }
        });

        // The dialog is not shown once the wrapped activity is finishing, since it would attach to
        // a window that is going away.
        if (!activity.isFinishing()) {
            if(message.length()>0) {
                alert.show();
            }
        }
    }

    /**
     * On API 23 and later each permission is checked once. For example, with {CAMERA,
     * RECORD_AUDIO} and only CAMERA held, the list and pendingPermissions hold just RECORD_AUDIO,
     * and one request is made. Below API 23 permissions are granted at install, so onAllGranted
     * fires straight away. Calling again replaces both the callback and the list.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        permissionItems = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int index = 0; index < permissions.length; index++) {
                PermissionItem permissionItem = new PermissionItem();
                int permissionResult = android.support.v4.content.ContextCompat.checkSelfPermission(activity, permissions[index]);
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    // Already granted
                    permissionItem.granted = true;
                } else {
                    // Ask permissions
                    permissionItem.granted = false;
                    permissionItem.name = permissions[index];
                    permissionItems.add(permissionItem);
                }
            }

            if (permissionItems.size() > 0) {
                pendingPermissions = new String[permissionItems.size()];
                for (int index = 0; index < permissionItems.size(); index++) {
                    pendingPermissions[index] = permissionItems.get(index).name;
                }
                // The request code 10 is passed as is; the results handler does not look at it.
                activity.requestPermissions(pendingPermissions, 10);
            } else {
                // When nothing is missing, no request is made and success is reported at once.
                callback.onAllGranted();
            }
        } else {
            if (callback != null) {
                callback.onAllGranted();
            }
        }
    }

    /**
     * grantResults is read index by index alongside permissions, so the two arrays must match in
     * order and length.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            updatePermissionState(permissions[index], grantResults[index]);
        }
        handleResults();
    }
}
