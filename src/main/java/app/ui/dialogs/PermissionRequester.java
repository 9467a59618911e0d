/*
 * Checks camera and external-storage read permission for an Activity context and starts requests
 * for whatever is missing. It returns true only when read storage access is already granted at
 * call time. Request results arrive later through the Activity's permission callback under code
 * 123, so a false return means the caller waits for that callback. The context must be an Activity
 * because it is cast before any request.
 */
package app.ui.dialogs;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionRequester {
    public static boolean requestStoragePermissions(final Context context) {
        String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            // This asks for camera and both storage permissions together, so no second request
            // follows in the same call. It uses code 123.
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 123);
            // Permission state cannot change before the user answers, so this passes only when
            // read storage was already granted, and the method then goes on to return true.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Activity activity = (Activity) context;
            // When the system says a rationale is due, an explanation dialog is shown first and
            // the request is made only if the user taps yes. Otherwise the request is made
            // directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("External storage permission is necessary");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { // from class: app.ui.dialogs.PermissionRequester.1
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
            }
            // Returns false in both branches because the outcome arrives asynchronously.
            return false;
        }
        return true;
    }
}
