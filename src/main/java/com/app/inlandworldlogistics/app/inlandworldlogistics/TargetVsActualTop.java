/*
 * Shows a target-versus-actual dashboard for the signed-in employee, with three tabs that each
 * fill the same twelve text views from one stored row. onCreate compares a stored date stamp with
 * today's date. It either shows the cached row "A" or clears the cache and starts
 * DashboardLoadTask. That task POSTs the employee code on a worker thread through postRequest and
 * readStream. Back on the UI thread, it saves the first object of each of three JSON arrays as
 * rows "A", "B" and "D". It then clicks tab A to display the new data. A separate location check
 * keeps returning the user to the system settings screen while both the GPS and network providers
 * are off.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.store.DashboardRow;
import app.store.DashboardStore;

import app.api.NetworkUtils;

import app.logging.ValidationLog;

import preferences.PrefKeys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetVsActualTop extends Activity {

    /**
     * Every display path fills these twelve views in the same order: actual, then target, then
     * achieve, each as year, quarter, month and week, so view 1 is the actual yearly figure and
     * view 12 the weekly achievement.
     */
    private TextView valueView1;
    private TextView valueView2;
    private TextView valueView3;
    private TextView valueView4;
    private TextView valueView5;
    private TextView valueView6;
    private TextView valueView7;
    private TextView valueView8;
    private TextView valueView9;
    private TextView valueView10;
    private TextView valueView11;
    private TextView valueView12;

    private Button homeButton;
    private TextView titleView;
    private Button tabAButton;
    private Button tabDButton;
    private Button tabBButton;
    /**
     * Read from shared preferences in onCreate and null when that key was never saved.
     */
    private String employeeCode;
    /**
     * This is a field, not a local. If postRequest throws, it is set to null, so onPostExecute
     * shows a connection error.
     */
    private String responseBody = "";
    private DashboardStore dashboardStore;
    /**
     * Holds the most recent prompt built by checkLocationServices so its Ok handler can dismiss it
     * before opening the settings screen.
     */
    private AlertDialog locationDialog;
    /**
     * Today's date as yyyy-MM-dd text; onCreate parses it back to get midnight of today for the
     * comparison with the stored stamp.
     */
    String todayDate;

    /**
     * Does nothing when either provider is enabled; the prompt appears only when GPS and network
     * location are both off.
     */
    private void checkLocationServices() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (locationDialog != null) {
                        locationDialog.dismiss();
                    }
                    // Request code 0 is the value onActivityResult checks, so returning from
                    // settings runs this check again and the prompt reappears until a provider is
                    // turned on.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);

                }
            });
            locationDialog = dialogBuilder.create();
            locationDialog.setTitle("Alert");
            // Not cancelable, so back or an outside touch cannot close it; Ok is the only way out,
            // and it leads to the settings screen.
            locationDialog.setCancelable(false);
            locationDialog.setMessage("Please enable location services to find your current location.");
            locationDialog.show();
        }
    }

    /**
     * The callbacks run in this order: onPreExecute on the UI thread sets url, doInBackground
     * reads that url on a worker thread, and onPostExecute writes the store and refreshes the
     * screen on the UI thread. The Context varargs passed to execute are not read, and onCreate
     * passes none.
     */
    public class DashboardLoadTask extends AsyncTask<Context, Void, String> {
        ProgressDialog progressDialog;
        String employeeCode;
        String url;
        Context context;

        /**
         * The context is used only as the owner of the progress dialog; employeeCode shadows the
         * activity field of the same name and is what gets sent.
         */
        public DashboardLoadTask(Context context,String employeeCode) {
            this.employeeCode = employeeCode;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, only a toast is shown and the task is cancelled before its request.
            // The callers in onCreate check connectivity before calling execute().
            if (!NetworkUtils.isOnline(TargetVsActualTop.this)) {
                Toast.makeText(TargetVsActualTop.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
            } else {
                // The dialog is cancelable, but cancelling it only hides it; nothing here stops
                // the running request.
                progressDialog = ProgressDialog.show(context, null, "Please Wait....");
                progressDialog.setCancelable(true);
                url = "https://app.example/V13/mobile.svc/Dashborad";
                Log.i("**URL For EMPLOYEE_DASH_BOARD **", " =  " + url);
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            // Returns the response text, the string "error" when no input stream was obtained, or
            // null when postRequest caught any exception.
            return postRequest(url, employeeCode);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Null comes only from postRequest's catch block, so this branch covers network
            // failures, HTTP error statuses and request-building errors alike.
            if (s == null) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // Each of the three arrays is read in turn, and only its first object is used; an
                // empty array skips saveRow for that key. A missing array or field throws
                // JSONException, which skips every later array, and nothing in this method removes
                // the rows that earlier arrays already saved.
                try {
                    ValidationLog.log(s);
                    // The newline that readStream appends after the last line is whitespace, which
                    // the JSON parser skips.
                    JSONObject rootJsonObject = new JSONObject(s);
                    JSONArray actualDetailArray = rootJsonObject.getJSONArray("DashboradAll");
                    if(actualDetailArray.length()>0) {
                        JSONObject actualDetailObject = actualDetailArray.getJSONObject(0);
                        String actualYear = actualDetailObject.getString("ActualBookingDeliveryyr");
                        String actualQuarter = actualDetailObject.getString("ActualBookingDeliveryQtr");
                        String actualMonth = actualDetailObject.getString("ActualBookingDeliveryMth");
                        String actualWeek = actualDetailObject.getString("ActualBookingDeliverywk");
                        String targetYear = actualDetailObject.getString("TragetBookingDeliveryyr");
                        String targetQuarter = actualDetailObject.getString("TragetBookingDeliveryQtr");
                        String targetMonth = actualDetailObject.getString("TragetBookingDeliveryMth");
                        String targetWeek = actualDetailObject.getString("TragetBookingDeliverywk");
                        String achieveYear = actualDetailObject.getString("BookingDeliveryAchieveyr");
                        String achieveQuarter = actualDetailObject.getString("BookingDeliveryAchieveQtr");
                        String achieveMonth = actualDetailObject.getString("BookingDeliveryAchieveMth");
                        String achieveWeek = actualDetailObject.getString("BookingDeliveryAchieveWk");
                        ValidationLog.log(actualYear);
                        ValidationLog.log(actualQuarter);
                        ValidationLog.log(actualMonth);
                        ValidationLog.log(actualWeek);

                        ValidationLog.log(targetYear);
                        ValidationLog.log(targetQuarter);
                        ValidationLog.log(targetMonth);
                        ValidationLog.log(targetWeek);

                        ValidationLog.log(achieveYear);
                        ValidationLog.log(achieveQuarter);
                        ValidationLog.log(achieveMonth);
                        ValidationLog.log(achieveWeek);
                        // saveRow takes the key and then twelve values in actual, target, achieve
                        // order, each from year to week; the tab listeners read them back in the
                        // same order through the row getters.
                        ApplicationClass.getInstance().dataManager.saveRow("A",actualYear,actualQuarter,actualMonth,actualWeek,
                                targetYear,targetQuarter,targetMonth,targetWeek,achieveYear,achieveQuarter,achieveMonth,achieveWeek);

                    }
                    // Row "B" comes from a second array whose field names differ from the first
                    // array's, so each array needs its own list of keys.
                    JSONArray bookingDetailArray = rootJsonObject.getJSONArray("DashboradBKG");
                    if(bookingDetailArray.length()>0) {
                        JSONObject bookingDetailObject = bookingDetailArray.getJSONObject(0);
                        String actualYear = bookingDetailObject.getString("ActualBookingYearly");
                        String actualQuarter = bookingDetailObject.getString("ActualBookingQuaterly");
                        String actualMonth = bookingDetailObject.getString("ActualBookingmonthly");
                        String actualWeek = bookingDetailObject.getString("ActualBookingweekly");
                        String targetYear = bookingDetailObject.getString("TargetBookingYearly");
                        String targetQuarter = bookingDetailObject.getString("TargetBookingQuaterly");
                        String targetMonth = bookingDetailObject.getString("TargetBookingmonthly");
                        String targetWeek = bookingDetailObject.getString("TargetBookingweekly");
                        String achieveYear = bookingDetailObject.getString("BookingYearlyAchieve");
                        String achieveQuarter = bookingDetailObject.getString("BookingQuterlyAchieve");
                        String achieveMonth = bookingDetailObject.getString("BookingmonthlyAchieve");
                        String achieveWeek = bookingDetailObject.getString("BookingWeekAchieve");

                        ApplicationClass.getInstance().dataManager.saveRow("B",actualYear,actualQuarter,actualMonth,actualWeek,
                                targetYear,targetQuarter,targetMonth,targetWeek,achieveYear,achieveQuarter,achieveMonth,achieveWeek);

                    }
                    // Row "D" is filled the same way from the third array with its own field
                    // names.
                    JSONArray deliveryDetailArray = rootJsonObject.getJSONArray("DashboradDll");
                    if(deliveryDetailArray.length()>0) {
                        JSONObject deliveryDetailObject = deliveryDetailArray.getJSONObject(0);
                        String actualYear = deliveryDetailObject.getString("ActualDeliveryYearly");
                        String actualQuarter = deliveryDetailObject.getString("ActualDeliveryQuertly");
                        String actualMonth = deliveryDetailObject.getString("ActualDeliveryMmonthly");
                        String actualWeek = deliveryDetailObject.getString("ActualDeliveryWeek");
                        String targetYear = deliveryDetailObject.getString("TargetDeliveryYearly");
                        String targetQuarter = deliveryDetailObject.getString("TargetDeliveryQuartly");
                        String targetMonth = deliveryDetailObject.getString("TargetDeliverymonth");
                        String targetWeek = deliveryDetailObject.getString("TargetDeliveryweek");
                        String achieveYear = deliveryDetailObject.getString("DeliveryYearlyAchieve");
                        String achieveQuarter = deliveryDetailObject.getString("DeliveryQuartlyAchieve");
                        String achieveMonth = deliveryDetailObject.getString("DeliverymonthlyAchieve");
                        String achieveWeek = deliveryDetailObject.getString("DeliveryWeekAchieve");

                        ApplicationClass.getInstance().dataManager.saveRow("D",actualYear,actualQuarter,actualMonth,actualWeek,
                                targetYear,targetQuarter,targetMonth,targetWeek,achieveYear,achieveQuarter,achieveMonth,achieveWeek);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without today's stamp, the next opening loads again.
                    ApplicationClass.getInstance().dataManager.clearDates();
                }

            }
            // Runs tab A's listener, which reads row "A" back from the store. When no row "A"
            // exists, the views and tab highlight stay as they were. This also runs after the
            // connection-error branch.
            tabAButton.performClick();
            checkLocationServices();
            // In the null branch the dialog has already been dismissed, and the user may have
            // cancelled it, so the check avoids acting on a dialog that is no longer showing.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            checkLocationServices();
        }
    }

    /**
     * Reads the whole stream as text in the platform default charset, one line at a time.
     */
    public static String readStream(InputStream is) {
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder buf = new StringBuilder();
        String line = null;
        try {
            while ((line = bufReader.readLine()) != null) {
                // A newline is appended after every line, so the result ends with one even when
                // the body did not, and CR LF line endings come out as LF.
                buf.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case. After an IOException the method returns
                // whatever text was read before the error.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buf.toString();
    }

    /**
     * Produces the stamp that onCreate saves. It uses the same pattern onCreate parses with, so a
     * stamp saved today parses back to midnight today and takes the equals branch.
     */
    private String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The offline paths in onCreate call this to close the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_vs_actual_top);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sharedPreferences = ApplicationClass.getInstance().getPreferences();
        employeeCode = sharedPreferences.getString(PrefKeys.employeeCode, null);
        homeButton = (Button) findViewById(R.id.button_nav_left);
        homeButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.label_title);

        valueView1 = (TextView) findViewById(R.id.value_1);
        valueView2 = (TextView) findViewById(R.id.value_2);
        valueView3 = (TextView) findViewById(R.id.value_3);
        valueView4 = (TextView) findViewById(R.id.value_4);
        valueView5 = (TextView) findViewById(R.id.value_5);
        valueView6 = (TextView) findViewById(R.id.value_6);
        valueView7 = (TextView) findViewById(R.id.value_7);
        valueView8 = (TextView) findViewById(R.id.value_8);
        valueView9 = (TextView) findViewById(R.id.value_9);
        valueView10 = (TextView) findViewById(R.id.value_10);
        valueView11 = (TextView) findViewById(R.id.value_11);
        valueView12 = (TextView) findViewById(R.id.value_12);



        titleView.setText("TARGET Vs ACTUAL");
        titleView.setTypeface(null, Typeface.BOLD);
        tabAButton = (Button) findViewById(R.id.tab_a_button);
        tabDButton = (Button) findViewById(R.id.tab_d_button);
        tabBButton = (Button) findViewById(R.id.tab_b_button);

        dashboardStore=new DashboardStore();

        // Formatting and parsing again drops the time of day. At 15:30, todayDate is today's text
        // and currentdate becomes 00:00 of today, which matches a stamp saved at any time today.
        // If parsing failed, currentdate would keep the full current time.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => "+c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date currentdate=new Date();
        todayDate=df.format(c.getTime());
        ValidationLog.log("curr date"+todayDate);
        try {
            currentdate=df.parse(todayDate);
        }catch (ParseException pe){
            pe.printStackTrace();
        }

        // The first location check happens here, before any data is shown or fetched;
        // onPostExecute runs it again after a load.
        checkLocationServices();
        // The cache branch compares the stored stamp with today: a later stamp or the same day
        // shows cached row "A", and an earlier stamp clears and reloads. With no dashboard data at
        // all, the else branch stamps today and fetches.
        if(ApplicationClass.getInstance().dataManager.hasDashboardData()) {
            String databaseDate=ApplicationClass.getInstance().dataManager.getDatabaseDate();
            ValidationLog.log("database date "+ databaseDate);

            // With a blank stamp, today is stamped before any fetch. When offline, only a toast is
            // shown and the activity stays open with empty views, unlike the other offline paths,
            // which close it.
            if(databaseDate.equalsIgnoreCase("")){
                ApplicationClass.getInstance().dataManager.saveDatabaseDate(currentDate());
                if (!NetworkUtils.isOnline(this)) {
                    Toast.makeText(this, "Internet not Connected", Toast.LENGTH_LONG).show();
                } else {
                    new DashboardLoadTask(this, employeeCode).execute();
                }

            }
            else {
                DateFormat instance = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date dbDate=new Date();
                try {
                    // If the stamp cannot be parsed, dbDate keeps the current instant, which is
                    // after midnight today, so the before branch shows the cached row.
                    dbDate=instance.parse(databaseDate);
                }catch (ParseException pe){
                    pe.printStackTrace();
                }
                // A stamp dated after today shows the cached row "A" without fetching.
                if(currentdate.before(dbDate)){
                    ApplicationClass.getInstance().dataManager.hasDashboardData();

                    DashboardRow rowA = ApplicationClass.getInstance().dataManager.getRow("A");
                    if (rowA != null) {
                        tabAButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
                        tabDButton.setBackgroundResource(R.drawable.tab_button_bg);
                        tabBButton.setBackgroundResource(R.drawable.tab_button_bg);
                        valueView1.setText(rowA.getActualYear());
                        valueView2.setText(rowA.getActualQuarter());
                        valueView3.setText(rowA.getActualMonth());
                        valueView4.setText(rowA.getActualWeek());
                        valueView5.setText(rowA.getTargetYear());
                        valueView6.setText(rowA.getTargetQuarter());
                        valueView7.setText(rowA.getTargetMonth());
                        valueView8.setText(rowA.getTargetWeek());
                        valueView9.setText(rowA.getAchieveYear());
                        valueView10.setText(rowA.getAchieveQuarter());
                        valueView11.setText(rowA.getAchieveMonth());
                        valueView12.setText(rowA.getAchieveWeek());
                    }

                }
                else if(currentdate.after(dbDate)){
                    //new load
                    ApplicationClass.getInstance().dataManager.hasDashboardData();
                    // The stored date is older than today. Rows and dates are cleared and today is
                    // stamped before the fetch; a reply that can't be read clears the stamp. When
                    // offline, the activity closes with the cache already cleared.
                    ApplicationClass.getInstance().dataManager.clearRows();
                    ApplicationClass.getInstance().dataManager.clearDates();
                    ApplicationClass.getInstance().dataManager.saveDatabaseDate(currentDate());
                    if (!NetworkUtils.isOnline(this)) {
                        Toast.makeText(this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        new DashboardLoadTask(this, employeeCode).execute();
                    }

                }
                else if(currentdate.equals(dbDate)){
                    ApplicationClass.getInstance().dataManager.hasDashboardData();

                    DashboardRow rowA = ApplicationClass.getInstance().dataManager.getRow("A");
                    if (rowA != null) {
                        tabAButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
                        tabDButton.setBackgroundResource(R.drawable.tab_button_bg);
                        tabBButton.setBackgroundResource(R.drawable.tab_button_bg);
                        valueView1.setText(rowA.getActualYear());
                        valueView2.setText(rowA.getActualQuarter());
                        valueView3.setText(rowA.getActualMonth());
                        valueView4.setText(rowA.getActualWeek());
                        valueView5.setText(rowA.getTargetYear());
                        valueView6.setText(rowA.getTargetQuarter());
                        valueView7.setText(rowA.getTargetMonth());
                        valueView8.setText(rowA.getTargetWeek());
                        valueView9.setText(rowA.getAchieveYear());
                        valueView10.setText(rowA.getAchieveQuarter());
                        valueView11.setText(rowA.getAchieveMonth());
                        valueView12.setText(rowA.getAchieveWeek());
                    }
                }
            }
        }else{
            // No cached data: today is stamped first, and a reply that cannot be read clears that
            // stamp in onPostExecute. When offline, the activity closes.
            currentDate();
            ApplicationClass.getInstance().dataManager.saveDatabaseDate(currentDate());
            if (!NetworkUtils.isOnline(this)) {
                Toast.makeText(this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                new DashboardLoadTask(this, employeeCode).execute();
            }

        }


        // Each tab re-reads its row from the store on every click. When the row is missing, the
        // tab highlight and values from the previously shown tab stay on screen.
        tabAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ApplicationClass.getInstance().dataManager.hasDashboardData();

                DashboardRow rowA = ApplicationClass.getInstance().dataManager.getRow("A");
                if (rowA != null) {
                    tabAButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
                    tabDButton.setBackgroundResource(R.drawable.tab_button_bg);
                    tabBButton.setBackgroundResource(R.drawable.tab_button_bg);
                    valueView1.setText(rowA.getActualYear());
                    valueView2.setText(rowA.getActualQuarter());
                    valueView3.setText(rowA.getActualMonth());
                    valueView4.setText(rowA.getActualWeek());
                    valueView5.setText(rowA.getTargetYear());
                    valueView6.setText(rowA.getTargetQuarter());
                    valueView7.setText(rowA.getTargetMonth());
                    valueView8.setText(rowA.getTargetWeek());
                    valueView9.setText(rowA.getAchieveYear());
                    valueView10.setText(rowA.getAchieveQuarter());
                    valueView11.setText(rowA.getAchieveMonth());
                    valueView12.setText(rowA.getAchieveWeek());
                }
            }
        });
        tabDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationClass.getInstance().dataManager.hasDashboardData();

                DashboardRow rowD = ApplicationClass.getInstance().dataManager.getRow("D");
                if (rowD != null) {
                    tabAButton.setBackgroundResource(R.drawable.tab_button_bg);
                    tabDButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
                    tabBButton.setBackgroundResource(R.drawable.tab_button_bg);
                    valueView1.setText(rowD.getActualYear());
                    valueView2.setText(rowD.getActualQuarter());
                    valueView3.setText(rowD.getActualMonth());
                    valueView4.setText(rowD.getActualWeek());
                    valueView5.setText(rowD.getTargetYear());
                    valueView6.setText(rowD.getTargetQuarter());
                    valueView7.setText(rowD.getTargetMonth());
                    valueView8.setText(rowD.getTargetWeek());
                    valueView9.setText(rowD.getAchieveYear());
                    valueView10.setText(rowD.getAchieveQuarter());
                    valueView11.setText(rowD.getAchieveMonth());
                    valueView12.setText(rowD.getAchieveWeek());
                }
            }
        });

        tabBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ApplicationClass.getInstance().dataManager.hasDashboardData();

                DashboardRow rowB = ApplicationClass.getInstance().dataManager.getRow("B");
                if (rowB != null) {
                    tabAButton.setBackgroundResource(R.drawable.tab_button_bg);
                    tabDButton.setBackgroundResource(R.drawable.tab_button_bg);
                    tabBButton.setBackgroundResource(R.drawable.tab_button_bg_selected);
                    valueView1.setText(rowB.getActualYear());
                    valueView2.setText(rowB.getActualQuarter());
                    valueView3.setText(rowB.getActualMonth());
                    valueView4.setText(rowB.getActualWeek());
                    valueView5.setText(rowB.getTargetYear());
                    valueView6.setText(rowB.getTargetQuarter());
                    valueView7.setText(rowB.getTargetMonth());
                    valueView8.setText(rowB.getTargetWeek());
                    valueView9.setText(rowB.getAchieveYear());
                    valueView10.setText(rowB.getAchieveQuarter());
                    valueView11.setText(rowB.getAchieveMonth());
                    valueView12.setText(rowB.getAchieveWeek());
                }
            }
        });

    }

    /**
     * Blocking network call made from doInBackground. It stores the outcome in the responseBody
     * field and returns it.
     */
    public String postRequest(String url, String employeeCode) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url)
                    .openConnection();

            JSONObject jsonObject = new JSONObject();

            // With a null employeeCode, org.json's put removes the key, so the body is sent as an
            // empty object.
            jsonObject.put("Empcd", employeeCode);

            Log.d("Obj.ToString message: ", jsonObject.toString());

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            OutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // The JSON text is encoded with the platform default charset.
            outputStream.write(jsonObject.toString().getBytes());
            outputStream.flush();
            outputStream.close();
            // For an HTTP error status, getInputStream throws, so control reaches the catch and
            // null is returned.
            if (urlConnection.getInputStream() != null) {
                responseBody = readStream(urlConnection.getInputStream());
                Log.i("Result", responseBody);
            } else {
                responseBody = "error";
            }
        } catch (Exception e) {
            // Any exception ends here, including a malformed URL, an I/O failure or a JSON error,
            // and the null result makes onPostExecute show a connection error.
            e.printStackTrace();
            responseBody = null;
        } finally {
            if (urlConnection != null) {
                // Runs after the body has been fully read or after a failure, releasing the
                // connection either way.
                urlConnection.disconnect();
            }
        }
        return responseBody;
    }

}
