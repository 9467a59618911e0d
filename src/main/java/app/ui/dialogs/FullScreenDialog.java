/*
 * Shows and hides one full-screen wait dialog held in a shared static field. Each showDialog call
 * replaces the field without dismissing an earlier dialog. dismissDialog clears the field only
 * while that dialog is showing, so a dialog the user cancelled stays referenced until the next
 * showDialog.
 */
package app.ui.dialogs;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class FullScreenDialog {
    public static Dialog dialog;

    public static void showDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_please_wait);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = dialog.getWindow();
        window.setGravity(17);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
        layoutParams.height = -1;
        layoutParams.width = -1;
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismissDialog() {
        Dialog dialog2 = dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
