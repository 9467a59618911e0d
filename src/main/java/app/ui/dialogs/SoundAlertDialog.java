/*
 * Shows a full-screen, non-cancelable alert with the given message and plays a bundled sound once
 * as it opens. The caller's listener is attached to the close button as given, so dismissing the
 * dialog is the caller's job, and nothing here dismisses it.
 */
package app.ui.dialogs;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public abstract class SoundAlertDialog {
    public static void showAlert(Context context, String msg, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        Window window = dialog.getWindow();
        window.setGravity(17);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = -1;
        layoutParams.width = -1;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        TextView titile = (TextView) dialog.findViewById(R.id.titile);
        Button btnClose = (Button) dialog.findViewById(R.id.button);
        titile.setText(msg);
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.accident);
        // The player releases itself when playback completes, so no reference to it is kept.
        // MediaPlayer.create returns null when it fails, and start would then throw.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        btnClose.setOnClickListener(onClickListener);
        dialog.show();
    }
}
