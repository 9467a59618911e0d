/*
 * Lists a branch's pending vehicles for arrival and opens a tracking screen for a tapped entry.
 * initViews starts TrackingLoadTask, whose onPreExecute checks connectivity and shows a progress
 * dialog. Its background step calls fetchResponse, which POSTs a token and the intent's branch
 * code and returns the response text. showResult then turns each "gettrackinglist" entry into a
 * map of labelled strings shown through listAdapter. A tap reads the THC number and the strTimer
 * text back from the row and passes them to VehicalTrackingActivity.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartActivity extends Activity
{

    /**
     * Holds fetchResponse's last result: the body, "error" when no input stream was returned, or
     * null after an exception.
     */
    private String responseText = "";


    private TextView titleView;
    private Button actionButton;

    /**
     * A static adapter, replaced with a new one for every row parsed in showResult.
     */
    public static SimpleAdapter listAdapter;
    ListView listView;



    /**
     * Reads the stream line by line, adding "\n" after each line, so "x\ny" is returned as
     * "x\ny\n". On IOException it logs and returns the lines read so far rather than null, and it
     * always closes the stream.
     */
    public static String readStream(InputStream paramInputStream)
    {
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
        StringBuilder localStringBuilder = new StringBuilder();
        try
        {
            while (true)
            {
                String str = localBufferedReader.readLine();
                if (str == null)
                    break;
                localStringBuilder.append(str + "\n");
            }

        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        finally
        {
            try
            {
                paramInputStream.close();
            }
            catch (IOException localIOException2)
            {
                localIOException2.printStackTrace();
            }

        }
        return localStringBuilder.toString();

    }


    // ==================================================================================================
    //************************************** AsyncTask Starts from here *****************************
    // ==================================================================================================

    public class TrackingLoadTask extends AsyncTask
    {

        /**
         * Accumulates one labelled map per tracking entry and backs every adapter built in
         * showResult.
         */
        ArrayList rows = new ArrayList();
        String url;
        String extra;

        /**
         * Stays null when onPreExecute cancels the task offline.
         */
        private ProgressDialog progressDialog;


        /**
         * The context argument is not stored; the enclosing ChartActivity.this is used instead.
         */
        public TrackingLoadTask(Context context)
        {
        }

        protected String fetchData(Context... Context)
        {
            String str = ChartActivity.this.fetchResponse(this.url, this.extra);

            return str;

        }

        /**
         * Runs on the main thread. A null response shows "Connection error". A missing or
         * JSON-null "gettrackinglist" key only logs. A JSONException, including one thrown by
         * getString when an entry lacks a field, is only printed, so the user sees the rows parsed
         * before it and no message.
         */
        protected void showResult(String paramString)
        {
            super.onPostExecute(paramString);
            if (paramString == null)
            {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast localToast = Toast.makeText(ChartActivity.this, "Connection error", Toast.LENGTH_LONG);
                localToast.setGravity(17, 0, 0);
                localToast.show();
            }

            else
            {
                JSONObject json;
                try
                {
                    json = new JSONObject(paramString);
                    if (!json.isNull("gettrackinglist"))
                    {
                        JSONArray jsonArray = json.getJSONArray("gettrackinglist");

                        if (jsonArray.length() > 0)
                        {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);

                                Log.d("", "detailsObject :: " + detailsObject);
                                // Each getString throws JSONException when its key is missing,
                                // which ends the whole loop.
                                String str1 = detailsObject.getString("thcno");
                                String str2 = detailsObject.getString("placeddate");
                                String str3 = detailsObject.getString("dstncode");
                                String str4 = detailsObject.getString("OwnerName");
                                String str6 = detailsObject.getString("ownerno");
                                String str7 = detailsObject.getString("vehicleno");
                                String str8 = detailsObject.getString("driver1");
                                String str9 = detailsObject.getString("Drivermobno");
                                String str10 = detailsObject.getString("days");



                                // Every value except strDayLeft is stored with a label prefix, for
                                // example a thcno of "T100" becomes "THC No : T100". The click
                                // handler depends on that prefix to recover the bare number.
                                HashMap hashMap = new HashMap();
                                hashMap.put("srtThcno", "THC No : "+str1);
                                hashMap.put("strPlaceDate", "Date : "+str2);
                                hashMap.put("strDestNCode", "DestNCode : "+str3);
                                hashMap.put("strOwnerName", "Owner Name : "+str4);
                                hashMap.put("strOwnerNo", "Owner No : "+str6);
                                hashMap.put("strVehicalNo", "Lorry No  : "+str7);
                                hashMap.put("strDriverName", "Driver Name : "+str8);
                                hashMap.put("strDriverNo", "Driver No : "+str9);
                                hashMap.put("strDayLeft",str10);





                                rows.add(hashMap);

                                // Keys and ids pair by position, so srtThcno fills thcno and
                                // strDayLeft fills strTimer, the two views the click handler
                                // reads.
                                listAdapter = new SimpleAdapter(ChartActivity.this, rows, R.layout.tracking_view,
                                        new String[]{"srtThcno", "strPlaceDate", "strDestNCode", "strOwnerName", "strOwnerNo", "strVehicalNo",
                                                "strDriverName", "strDriverNo", "strDayLeft"},
                                        new int[]{R.id.thcno, R.id.dstncode, R.id.ownername, R.id.drivername, R.id.strDriverMoNumber, R.id.vehicleno,
                                                R.id.DriverSingleLine, R.id.Drivermobno, R.id.strTimer
                                        });
                                listView.setAdapter(listAdapter);


                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3)
                                    {
                                        // Read values from the clicked row

                                        Context context = view.getContext();

                                        // The values come from the tapped row's views, so they are
                                        // the labelled text on screen, not the raw JSON.
                                        TextView strThc = (TextView) view.findViewById(R.id.thcno);
                                        TextView strDays_temp = (TextView) view.findViewById(R.id.strTimer);

                                        String str_Days_temp = strDays_temp.getText().toString();
                                        String str_ThcNo = strThc.getText().toString();

                                        // THC number follows the "THC No : " label
                                        String[] str = str_ThcNo.split(": ");
                                        // Splitting "THC No : T100" on ": " gives ["THC No ",
                                        // "T100"], so str[1] is "T100". A THC number that itself
                                        // contains ": " is cut at that point.
                                        String strGet = str[1];

                                        // The tracking screen receives the bare THC number and the
                                        // unlabelled strTimer text.
                                        Intent myIntent = new Intent(ChartActivity.this, VehicalTrackingActivity.class);
                                        myIntent.putExtra("strGet", strGet);
                                        myIntent.putExtra("strHideValue", str_Days_temp);

                                        startActivity(myIntent);

                                    }
                                });

                            }
                        }
                    } else
                    {
                        Log.d("", "Couldn't get any data from the url");
                    }
                } catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }
            if (this.progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfObject)
        {
            // The cast holds because initViews executes the task with a Context[].
            return fetchData((Context[]) paramArrayOfObject);
        }

        @Override
        protected void onPostExecute(Object paramObject)
        {
            // doInBackground returns only a String or null.
            showResult((String) paramObject);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // When offline, the task is cancelled before any dialog or url is set. AsyncTask then
            // skips onPostExecute, so the toast is the only feedback.
            if (!NetworkUtils.isOnline(ChartActivity.this))
            {
                Toast.makeText(ChartActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            this.progressDialog = new ProgressDialog(ChartActivity.this);
            this.progressDialog.setMessage("Please wait.....");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // Set on the main thread before the background step reads it in fetchData.
            this.url = "https://mobile.example/V13/inmobi.svc/GetTrackingData";
            Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + this.url);
        }

    }


    /**
     * Runs on the background thread and POSTs {"_Token": "OK", "branchcode": the intent's
     * "strBranchCode"}. getInputStream throws for HTTP error statuses, so a failed request or
     * missing extras reach the catch block and return null, which showResult reports as a
     * connection error.
     */
    public String fetchResponse(String url, String extra1)
    {
        HttpURLConnection localHttpURLConnection = null;
        try
        {
            localHttpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            Bundle extras = getIntent().getExtras();
            String strBranchCode = extras.getString("strBranchCode");
            String strOriginCode = extras.getString("strOriginCode");
            JSONObject jsondata = new JSONObject();
            jsondata.put("_Token","OK");
            jsondata.put("branchcode",strBranchCode);
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setRequestProperty("Accept", "application/json");
            localHttpURLConnection.setRequestProperty("Content-type", "application/json");
            localHttpURLConnection.setDoOutput(true);
            localHttpURLConnection.connect();
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localHttpURLConnection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            localBufferedOutputStream.write(jsondata.toString().getBytes());
            localBufferedOutputStream.flush();
            localBufferedOutputStream.close();
            InputStream localInputStream = localHttpURLConnection.getInputStream();
            if (localInputStream != null)
            {
                this.responseText = readStream(localHttpURLConnection.getInputStream());
                Log.i("Result", this.responseText);
            } else
            {
                this.responseText = "error";
            }
            localInputStream.close();
            localHttpURLConnection.disconnect();
        } catch (Exception localException)
        {
            localException.printStackTrace();
            this.responseText = null;

        } finally
        {
            // The finally block disconnects on both the success and exception paths.
            if (localHttpURLConnection != null)
                localHttpURLConnection.disconnect();
        }
        return this.responseText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so a rotation does not recreate the activity while the
        // request runs.
        setContentView(R.layout.trackoder_summary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();


    }

    private void initViews()
    {

        // The task starts before listView is assigned. This works because onPostExecute runs on
        // the main thread only after onCreate has returned.
        new TrackingLoadTask(this).execute(new Context[0]);

        this.titleView = ((TextView) findViewById(R.id.txtTitle));
        this.actionButton = ((Button) findViewById(R.id.btnAction));
        this.titleView.setText("Pending Vehicles for Arrival");
        this.actionButton.setVisibility(View.GONE);
        // listView is the view showResult binds the adapter and click listener to.
        listView = (ListView) findViewById(R.id.trackoder);



    }
}
