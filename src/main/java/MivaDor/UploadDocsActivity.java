/*
 * Shows one voucher on a portrait screen. Each field is filled from a string extra of the intent
 * that opened it. Back and home buttons are wired in the header.
 */
package MivaDor;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

/**
 * A voucher picked in VoucherScanUploadActivity, shown from the row texts it passes as extras. The
 * service names no endpoint that takes a voucher's documents, so the screen only shows the voucher.
 */
public class UploadDocsActivity extends Activity {

    /**
     * Copies the string extra stored under extraKey into the view with viewId. That view must be a
     * TextView in activity_upload_docs, or the cast fails.
     */
    private void showExtra(int viewId, String extraKey) {
        ((TextView) findViewById(viewId)).setText(getIntent().getStringExtra(extraKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showExtra and the button lookups, since findViewById
        // searches only the content view.
        setContentView(R.layout.activity_upload_docs);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((TextView) findViewById(R.id.textview_title)).setText("Voucher Documents");
        // Each key must match the sender's extra name exactly; a misspelled key yields null
        // instead of the voucher value.
        showExtra(R.id.upload_voucher_no, "strTxtViewVoucherNoRow");
        showExtra(R.id.upload_acc_code, "strTxtViewAccCodeRow");
        showExtra(R.id.upload_balance_type, "strTxtViewBalanceTypeRow");
        showExtra(R.id.upload_amount, "strTxtViewAmountRow");
        showExtra(R.id.upload_voucher_type, "strTxtViewVoucherTypeRow");
        showExtra(R.id.upload_narration, "strTxtViewNarrationRow");

        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and returns to whichever screen started it.
                onBackPressed();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadDocsActivity.this, Activity_Navigation_Drawer.class);
                // If the drawer screen is already in the task, CLEAR_TOP closes the screens above
                // it, this one included, instead of stacking a second drawer on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
