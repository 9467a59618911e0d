/*
 * Shows a modal dialog listing the app version, Android ID, both IMEI slots, battery level, GPS
 * state and the storage, location, camera and phone permission states. The text comes from
 * DeviceInfoUtils, BatteryInfo and PermissionStatus and is built once before the dialog appears,
 * so it does not refresh while the dialog is open. Buttons open the system location settings, this
 * app's details page and a maps web page. Only the close button dismisses it.
 */
package app.ui.dialogs;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import app.battery.BatteryInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public abstract class DeviceInfoDialog {
    public static void showDeviceInfo(final Context context) {

        // The Android ID is read here directly from secure settings, whatever the API level or
        // phone-state permission.
        String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Each entry ends with a blank line. An IMEI read without phone-state permission comes
        // back as an empty string, so only its label shows.
        StringBuffer buffer = new StringBuffer()
                .append("App Version :: ").append(DeviceInfoUtils.getAppVersion(context)).append("\n\n")
                .append("Android Id :: ").append(android_id).append("\n\n")
                .append("IMEI No. Slot 1 :: ").append(DeviceInfoUtils.getImeiSlot0(context)).append("\n\n")
                .append("IMEI No. Slot 2 :: ").append(DeviceInfoUtils.getImeiSlot1(context)).append("\n\n")
                .append("Battery Level :: ").append(BatteryInfo.getBatteryPercent(context)).append("\n\n")
                .append("GPS Service :: ").append(PermissionStatus.getGpsStatus(context)).append("\n\n")
                .append("Storage :: ").append(PermissionStatus.getStorageStatus(context)).append("\n\n")
                .append("Location Service :: ").append(PermissionStatus.getLocationStatus(context)).append("\n\n")
                .append("Camera :: ").append(PermissionStatus.getCameraStatus(context)).append("\n\n")
                .append("Phone Calls :: ").append(PermissionStatus.getPhoneStateStatus(context)).append("\n\n");

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_credentials);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // 17 is Gravity.CENTER.
        window.setGravity(17);
        // Both getAttributes calls return the window's attribute object, so the animation style
        // set here is applied by the setAttributes call below together with the size.
        WindowManager.LayoutParams animationParams = window.getAttributes();
        animationParams.windowAnimations = R.style.animationSlide;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, which gives full width and a height that fits
        // the content.
        layoutParams.height = -2;
        layoutParams.width = -1;
        window.setAttributes(layoutParams);

        TextView tvDeviceInfo = (TextView) dialog.findViewById(R.id.textView6);
        TextView tvgooglemaps = (TextView) dialog.findViewById(R.id.google_maps);
        TextView tvText = (TextView) dialog.findViewById(R.id.textView13);
        Button etLocation = (Button) dialog.findViewById(R.id.button3);
        Button btnSettings = (Button) dialog.findViewById(R.id.button4);
        Button btnClose = (Button) dialog.findViewById(R.id.button1);
        tvText.setText("Phone Details And Permissions");
        ((Button) dialog.findViewById(R.id.button2)).setVisibility(View.GONE);
        tvDeviceInfo.setText(buffer.toString());

        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK lets this start even when the context is not an Activity. The package
                // URI selects this app's own details page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(packageURI);
                context.startActivity(intent);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog was made non-cancelable, so this listener is the only way to close
                // it.
                dialog.dismiss();
            }
        });

        tvgooglemaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the maps address with whatever app handles ACTION_VIEW for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.google.com/maps/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });

        dialog.show();
    }
}
