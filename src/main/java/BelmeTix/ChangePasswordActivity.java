/*
 * Lets a signed-in employee change their password. Edits to the three password fields keep the
 * submit button enabled only while all three are non-empty. A tap checks, in order, that new and
 * confirm match, that the new password meets the complexity pattern, that the network is up, and
 * that the old and confirm fields are non-empty; it then starts ChangePasswordTask. The task shows
 * a progress dialog and sets the endpoint in onPreExecute, posts JSON through
 * sendChangePasswordRequest in the background, and in onPostExecute reads the "Msg" field to show
 * either a success dialog leading to login or an alert.
 */
package BelmeTix;

import preferences.PrefKeys;

import app.api.NetworkUtils;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.SoundAlertDialog;
import app.logging.ValidationLog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {


    private EditText oldPasswordInput;
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private Button submitButton;
    /**
     * Holds the body of the last response, or "error"; each completed request overwrites it.
     */
    private String responseText="";

    /**
     * Loaded from preferences in onCreate and used as Empcd when the intent carries no strEmpID
     * extra; stays null if no code is stored.
     */
    private String empCode = "";
    private String json="";

    /**
     * Whitespace counts as content because nothing is trimmed here. For example, old "a", confirm
     * "", new "b" leaves the button disabled until confirm gets a character.
     */
    public void updateSubmitButton() {
        boolean isPwdFilled = oldPasswordInput.getText().toString().length() > 0;
        boolean isConfirmPwdFill = confirmPasswordInput.getText().toString().length() > 0;
        boolean isnewPwdFilled = newPasswordInput.getText().toString().length() > 0;
        if (isPwdFilled && isConfirmPwdFill && isnewPwdFilled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Builds the JSON body straight from the three input fields and the employee code, not from
     * the two string arguments. It returns the raw response text, "error" when the entity reports
     * no positive length, or null when any exception occurs.
     */
    public String sendChangePasswordRequest(String strURL,
                                            String smessage, String sPwd) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(strURL);
            // The login screen's forced change hands the employee code as an extra; the drawer's relies on the stored one.
            Bundle extras = getIntent().getExtras();
            JSONObject json = new JSONObject();

            json.put("Empcd", extras != null && extras.containsKey("strEmpID") ? extras.getString("strEmpID") : empCode);
            // Tokenno is always the fixed value "OK".
            json.put("Tokenno", "OK");

            // The new password is sent trimmed, while the old password is sent exactly as typed,
            // surrounding spaces included.
            json.put("newpwd", newPasswordInput.getText().toString().trim());
            json.put("oldpwd", oldPasswordInput.getText().toString());

            StringEntity se = new StringEntity(json.toString());
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            httppost.setEntity(se);

            HttpResponse response = httpclient.execute(httppost);

            // HttpEntity reports -1 when the length is unknown, as with a chunked reply, so such
            // replies take the "error" branch.
            if (response.getEntity().getContentLength() > 0) {

                InputStream isr = response.getEntity().getContent();
                InputStreamReader isre = new InputStreamReader(isr);

                // The buffer size follows the declared length. For example, 42 gives a 42-char
                // array, filled by a single read call.
                char[] testArray = new char[(int) response.getEntity().getContentLength()];

                isre.read(testArray);

                isre.close();

                Log.d("String(buffer)", "String(buffer) " + new String(testArray));

                responseText = new String(testArray);
            } else {
                // "error" is not valid JSON, so onPostExecute fails to parse it, logs the
                // JSONException and only dismisses the dialog.
                responseText = "error";

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the null return, so the client's connections are
            // released.
            httpclient.getConnectionManager().shutdown();
        }
        // On an exception, null is returned.
        return responseText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        oldPasswordInput = (EditText) findViewById(R.id.oldpwd);
        confirmPasswordInput = (EditText) findViewById(R.id.conf_pwd);
        newPasswordInput = (EditText) findViewById(R.id.new_pwd);
        submitButton = (Button) findViewById(R.id.submit_chng_pwd);

        empCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.EMPLOYEE_CODE, null);

        // Disables the button on first display when the fields are empty; from then on the
        // watchers call updateSubmitButton after every edit.
        if (oldPasswordInput.getText().toString().length() == 0
                && confirmPasswordInput.getText().toString().length() == 0) {
            submitButton.setEnabled(false);
        }

        oldPasswordInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Both watchers on the confirm field run on each edit there, so updateSubmitButton is
        // called twice per change.
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // new_Pwd holds the trimmed old-password text. It and conf_Pwd only gate the last
                // branch and are handed to the task; the request body reads the fields again
                // itself.
                final String new_Pwd = oldPasswordInput.getText().toString()
                        .trim();
                final String conf_Pwd = confirmPasswordInput.getText().toString().trim();

                // The checks run in a fixed order and only the first failure is reported. For
                // example, a mismatch is shown even when the network is down.
                if (!newPasswordInput.getText().toString().trim()
                        .contentEquals(confirmPasswordInput.getText().toString().trim())) {

                    AlertDialogHelper.showAlert(ChangePasswordActivity.this, "Alert",
                            "Password and Confirm password should be same",false);
                } else if (!newPasswordInput.getText().toString().trim()
                        .matches("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!_=?@#$%]).{8,15})")) {
                    AlertDialogHelper.showAlert(ChangePasswordActivity.this, "Alert",
                            "Minimum eight characters, at least one uppercase letter, one lowercase letter, one number and one special character",false);
                }
                else if (!NetworkUtils.isOnline(ChangePasswordActivity.this)) {
                    Toast.makeText(ChangePasswordActivity.this,
                            "Internet not Connected", Toast.LENGTH_SHORT).show();
                } else if (new_Pwd.length() > 0 && conf_Pwd.length() > 0) {
                    new ChangePasswordTask(ChangePasswordActivity.this, new_Pwd, conf_Pwd)
                            .execute();
                }

            }
        });

    }

    /**
     * Represents an asynchronous change password request
     *
     */
    public class ChangePasswordTask extends AsyncTask<Context, Integer, String> {
        /**
         * url is empty until onPreExecute assigns it, and doInBackground reads it afterwards.
         */
        String old_Pwd;
        String conf_Pwd;
        String url;
        ProgressDialog progressDialog;
        Context context;

        public ChangePasswordTask(Context context, String old_Pwd, String conf_Pwd) {
            this.old_Pwd = old_Pwd;
            this.conf_Pwd = conf_Pwd;
            this.context = context;
        }

        /**
         * Runs off the UI thread after onPreExecute, so url is already set when the request is
         * sent on the online path.
         */
        @Override
        protected String doInBackground(Context... context) {

            String forgotPwdJson = sendChangePasswordRequest(url, old_Pwd, conf_Pwd);

            return forgotPwdJson;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            // Null comes only from an exception inside sendChangePasswordRequest, such as a failed
            // connection.
            if (null == json) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {

                try {
                    ValidationLog.log(json);
                    ValidationLog.log(json);
                    ValidationLog.log(json);
                    ValidationLog.log(json);
                    ValidationLog.log(json);
                    ValidationLog.log(json);
                    // The service answers with a one-element array; strip the brackets to read the object
                    json = json.replace("[", "");
                    json = json.replace("]", "");
                    JSONObject json2 = new JSONObject(json);
                    // Success is recognised only by this exact text, compared ignoring case. Any
                    // other Msg is shown as an alert.
                    if (json2.getString("Msg").equalsIgnoreCase(
                            "Password updated successfully !!!")) {
                        SoundAlertDialog.showAlert(ChangePasswordActivity.this, json2.getString("Msg"), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The success dialog's button opens the login screen; this
                                // activity is not finished.
                                Intent i_mainMenuActivity = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                startActivity(i_mainMenuActivity);
                            }
                        });
                    } else {
                        AlertDialogHelper.showAlert(ChangePasswordActivity.this,
                                "Alert",json2.getString("Msg"),true);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
            // Runs after both branches, so on the null path dismiss is called a second time.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // url and the dialog are assigned only on the online path.
            if (!NetworkUtils.isOnline(ChangePasswordActivity.this)) {
                Toast.makeText(ChangePasswordActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = ProgressDialog.show(context, "Login",
                        "Please Wait....");
                // A cancelable dialog lets Back dismiss it; the request is not cancelled and still
                // completes.
                progressDialog.setCancelable(true);

                url = "https://service.example/V13/mobile.svc/ChangePassword";
                Log.i("**URL For Login**", " =  " + url);
            }
        }

    }
}
