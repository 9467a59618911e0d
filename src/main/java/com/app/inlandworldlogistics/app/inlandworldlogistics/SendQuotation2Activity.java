/*
 * Runs the second quotation screen, collecting a validity period chosen through date dialogs, plus
 * credit days, overdue payment and statistical charges. Next checks that each field is filled,
 * passes the trimmed values to the app's dataManager through saveQuotation2 and opens
 * SendQuotation3Activity. Back asks for confirmation, then clears the stored quotation data and
 * goes to MyActivityActivity instead of returning to the first screen.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import ObvaFen.MyActivityActivity;

import RenbeRen.Activity_Navigation_Drawer;

import app.ui.dialogs.AlertDialogHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

public class SendQuotation2Activity extends Activity {

    private TextView titleText;

    private Button hiddenButton;

    private Button nextButton;

    /**
     * All five are read as plain text. The pickers fill the two date fields, and the user types
     * the other three.
     */
    private EditText fromDateField;
    private EditText uptoDateField;
    private EditText billCrDaysField;
    private EditText overduePaymentField;
    private EditText statisticalChargesField;

    /**
     * Reset to the current date on each date-field tap and used only as the picker's starting
     * date. The chosen date is written straight into the field, not stored here.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    /**
     * Static, so it is shared by all instances. Each validateInput call sets it.
     */
    public static boolean valid = false;

    /**
     * Tests the fields in screen order and alerts only for the first empty one. Only the presence
     * of text is checked, not its format.
     */
    private boolean validateInput() {
        if (fromDateField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation2Activity.this, "Alert", "Please select valid From", true);
        } else if (uptoDateField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation2Activity.this, "Alert", "Please select valid Upto .", true);
        } else if (billCrDaysField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation2Activity.this, "Alert", "Please fill Bill CR Days .", true);
        } else if (overduePaymentField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation2Activity.this, "Alert", "Please fill Overdue Payment.", true);
        } else if (statisticalChargesField.getText().toString().equalsIgnoreCase("")) {
            valid = false;
            AlertDialogHelper.showAlert(SendQuotation2Activity.this, "Alert", "Please fill Statistical Charges.", true);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Unlike the first screen, OK skips the default back handling. It clears dataManager, opens
     * MyActivityActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. Cancel only closes
     * the dialog, and setCancelable(false) means one of the buttons must be pressed.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you selected ok then it will delete all information you saved.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                ApplicationClass.getInstance().dataManager.clearAll();
                Intent intent = new Intent();
                intent.setClass(SendQuotation2Activity.this, MyActivityActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SendQuotation2Activity.this.startActivity(intent);
                SendQuotation2Activity.this.finish();
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_quotation2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleText = (TextView) findViewById(R.id.titleText);
        hiddenButton = (Button) findViewById(R.id.btn_hidden);
        titleText.setText("Quotation Screen 2");
        hiddenButton.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.btn_next);
        fromDateField = (EditText) findViewById(R.id.fromDate_text2);
        uptoDateField = (EditText) findViewById(R.id.uptoDate_text);
        billCrDaysField = (EditText) findViewById(R.id.billCrDays_text);
        overduePaymentField = (EditText) findViewById(R.id.overduePayment_text);
        statisticalChargesField = (EditText) findViewById(R.id.statisticalCharges_text);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton homeButton = (ImageButton) findViewById(R.id.btn_home);


        // Sends the toolbar back button through onBackPressed, so it shows the same confirmation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the navigation drawer screen without clearing the stored quotation data.
                Intent intent = new Intent(SendQuotation2Activity.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // Each tap opens a DatePickerDialog starting at today. The field changes only when a date
        // is set, so dismissing the dialog keeps the previous text.
        fromDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(SendQuotation2Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(final DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. No zero padding is
                        // added, so day 5 with monthOfYear 2 gives a string that begins "5/3/".
                        fromDateField.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, pickerYear, pickerMonth, pickerDay);

                datePickerDialog.show();

            }
        });

        // Same flow as the From field, but it writes into uptoDateField.
        uptoDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(SendQuotation2Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(final DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        uptoDateField.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, pickerYear, pickerMonth, pickerDay);

                datePickerDialog.show();

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SendQuotation2Activity.this.validateInput()) {
                    // The arguments are positional, so their order must follow the parameters of
                    // saveQuotation2. Values are trimmed here, whereas validateInput tested the
                    // raw text.
                    ApplicationClass.getInstance().dataManager.saveQuotation2(
                            SendQuotation2Activity.this.fromDateField.getText().toString().trim(),
                            SendQuotation2Activity.this.uptoDateField.getText().toString().trim(),
                            SendQuotation2Activity.this.billCrDaysField.getText().toString().trim(),
                            SendQuotation2Activity.this.overduePaymentField.getText().toString().trim(),
                            SendQuotation2Activity.this.statisticalChargesField.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.setClass(SendQuotation2Activity.this, SendQuotation3Activity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // SendQuotation3Activity in the task. This screen is not finished and stays
                    // beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SendQuotation2Activity.this.startActivity(intent);
                }
            }
        });
    }
}
