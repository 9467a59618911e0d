/*
 * A form that collects a name, email, mobile number and at least one of two recipient options,
 * then submits them. The checkbox listeners copy each box's state into boolean fields, which both
 * validation and request building read. validateForm checks the fields in a fixed order and alerts
 * on the first failure. On success, ProfileSubmitTask runs buildSubmitJson in the background,
 * which posts through CorporateInfoApi and stores the returned status in responseStatus.
 * onPostExecute maps that status: "5000" shows a success dialog that leads back to the list, null
 * shows a connection alert, and anything else is shown as received.
 */
package TelbeZa;

import app.api.CorporateInfoApi;

import app.logging.EmailValidator;

import preferences.PrefKeys;

import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import org.json.JSONObject;

public class SendCompanyProfileActivity extends Activity {

    private TextView titleView;
    private Button closeButton,  submitButton;
    private int pendingRequest = -1;
    private EditText nameEdit,emailEdit,mobileEdit;
    private CheckBox customerCheckBox,internalCheckBox;
    /**
     * Boxed Booleans; the two checkbox flags start false so the == comparisons never unbox null,
     * and formValid is always assigned in validateForm before it is returned.
     */
    private Boolean formValid,internalChecked=false,customerChecked=false;
    /**
     * Null means no status came back; buildSubmitJson resets it at the start of each submission.
     */
    private String empCode,responseStatus=null;
    /**
     * submitRequest copies this into pendingRequest, and both task phases act only while the two
     * match.
     */
    private int submitRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company_q_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleView = (TextView) findViewById(R.id.add_promote_title);
        closeButton = (Button) findViewById(R.id.close_button);
        titleView.setText("Send Corporate Info");
        closeButton.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.add_btn);
        nameEdit = (EditText) findViewById(R.id.add_promote_name);
        emailEdit = (EditText) findViewById(R.id.add_promote_email);
        mobileEdit =(EditText)findViewById(R.id.add_promote_mobile_edit);
        customerCheckBox = (CheckBox)findViewById(R.id.cb_customer);
        internalCheckBox = (CheckBox)findViewById(R.id.cb_internal);
        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);


        // Keeps customerChecked equal to the box's state; validateForm and buildSubmitJson read
        // the field, not the box.
        customerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    customerChecked=true;
                } else {

                    customerChecked=false;
                }
            }
        });

        internalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    internalChecked=true;
                } else {

                    internalChecked=false;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateForm shows its own alert on failure, so nothing is sent unless every
                // check passes.
                if (validateForm()) {
                    submitRequest(submitRequestCode);
                }

            }
        });
    }

    /**
     * Stops at the first failing check and shows one alert; for example, an empty name together
     * with a bad email only reports the missing name.
     */
    private boolean validateForm() {

        if (nameEdit.getText().toString().equals("") || nameEdit.getText().toString()
                .length() == 0) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter name", true);

        } else if (emailEdit.getText().toString().equalsIgnoreCase("") || emailEdit.getText().toString().length() == 0) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter email.", true);

        } else if (emailEdit.getText().toString().length() > 0 && !EmailValidator.isValid(emailEdit.getText()
                .toString())) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter valid email.", true);

        }else if (mobileEdit.getText().toString().equalsIgnoreCase("") || mobileEdit.getText().toString().length() == 0) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter 10 Digit mobile no .", true);

        }else if (!mobileEdit.getText().toString()
                .matches("^[6-9]{1}[0-9]{9}$")) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter valid mobile no .", true);

        }else if (isRepeatedDigits()) {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please enter valid mobile no .", true);
        }
       else if(customerChecked==false && internalChecked==false)
        {
            formValid = false;
            AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Please check minimum any one option to send Information .", true);
        }
        else {
            formValid = true;
        }
        return formValid;
    }

    /**
     * Compares each character with the first and returns false at the first mismatch; "9999999998"
     * fails only at the last index. A one-character string returns true, and an empty one returns
     * false.
     */
    private boolean isRepeatedDigits() {
        String number = mobileEdit.getText().toString();
        if (number.isEmpty()) return false;
        char first = number.charAt(0);
        for (int i = 1; i < number.length(); i++) {
            if (number.charAt(i) != first) {
                return false; // Found a different digit, so it's not repeated
            }
        }
        return true; // All digits are the same
    }


    /**
     * pendingRequest must be set before execute, since doInBackground and onPostExecute both test
     * it.
     */
    private void submitRequest(int requestCode) {
        pendingRequest = requestCode;
        new ProfileSubmitTask().execute();
    }

    public class ProfileSubmitTask extends AsyncTask<Context, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(SendCompanyProfileActivity.this);
        }

        @Override
        protected String doInBackground(Context... params) {
            try{
                if (pendingRequest == submitRequestCode) {
                    Log.d("", "GET_DATES : " + submitRequestCode);
                    // Exceptions from the API call are caught inside buildSubmitJson, so a failed
                    // call leaves responseStatus null, which onPostExecute reports as a connection
                    // problem.
                    buildSubmitJson();
                }
            }catch(Exception ex)
            {

            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            FullScreenDialog.dismissDialog();
            if(pendingRequest == submitRequestCode)
            {
                Log.e("","response status :: "+responseStatus);
                // "5000" is the only status treated as success; calling equals on the literal lets
                // a null status fall through to the next branch without an exception.
                if("5000".equals(responseStatus)){
                    SoundAlertDialog.showAlert(SendCompanyProfileActivity.this, "Successfully Submitted", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Navigation waits until the user taps the success dialog.
                            navigateToList();
                        }
                    });

                }
                else if (responseStatus == null) {
                    AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "Unable to submit. Please check your connection and try again.", true);
                }
                else {
                    // Any other non-null status is shown to the user exactly as the server
                    // returned it.
                    AlertDialogHelper.showAlert(SendCompanyProfileActivity.this, "Alert", "resposnse :: "+responseStatus, true);
                }


            }
        }
    }

    private void buildSubmitJson() {
        // Without this reset, a failed call would leave the previous status in place, and an
        // earlier "5000" would report success again.
        responseStatus = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("EmailId", emailEdit.getText().toString());
            // A null empCode makes put remove the key, so Empcd is then omitted from the request.
            obj.put("Empcd", empCode);
            obj.put("Mobileno", mobileEdit.getText().toString());
            obj.put("Name", nameEdit.getText().toString());
            // C = customer only, I = internal only, B = both
            if(customerChecked==true && internalChecked==false) {
                obj.put("Type","C");

            }else if(customerChecked==false && internalChecked==true) {
                obj.put("Type", "I");
            }
            else if(customerChecked==true && internalChecked==true) {
                obj.put("Type", "B");
            }

            Log.d("", "Obj.ToString message:: " + obj.toString());
            CorporateInfoApi mCorporateInfoApi = new CorporateInfoApi();
            // A blocking call made on the background thread; onPostExecute reads the stored status
            // once this method returns.
            responseStatus = mCorporateInfoApi.getCorporateInfoStatus(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to a list instance already in the task and finishes the
     * screens above it, and finish() ends this form, so Back does not reopen the submitted form.
     */
    private void navigateToList() {

        Intent intent = new Intent();
        intent.setClass(SendCompanyProfileActivity.this, Activity_Send_Company_Profile_List.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }
}
