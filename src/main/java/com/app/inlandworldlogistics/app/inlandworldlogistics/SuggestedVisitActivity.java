/*
 * Shows the signed-in employee's suggested customer visits in a searchable list, cached per day in
 * a local SQLite table. On create, the activity opens the database and counts rows stored today
 * for the employee code. If there are none, it clears the table and starts SuggestionLoadTask,
 * which posts the code to a web service, then lists and stores each returned visit. Either way,
 * the rows found for today are shown through a SimpleAdapter over the shared list field. Tapping a
 * row opens SuggesionEntrySave with that customer's name and code. The database, list view,
 * adapter and employee code are static fields, so every instance and the task share them.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.api.NetworkUtils;
import preferences.PrefKeys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedVisitActivity extends Activity {

    /**
     * Static, so the task's onPostExecute and any later instance reach the same list view
     * reference.
     */
    private static ListView lv;
    /**
     * Loaded from preferences in initialisingAndDeclaringOfViews, then overwritten with each Empcd
     * value the web service returns.
     */
    private static String employeeCode = "";

    private Button btnLeft;
    private EditText editSearch;
    /**
     * One static handle shared across instances; onCreateInitialloading closes any open one before
     * reopening it.
     */
    public static SQLiteDatabase mydatabase;
    private TextView txtTitle;
    private final String dbName = "myDataBaseVisit11";
    private final String tableName = "Tr_SuggestedVisit11";
    private Cursor c;
    /**
     * Replaced each time a row is added; the search watchers read this field when text changes, so
     * they always filter the most recently built adapter.
     */
    private static SimpleAdapter adapter;
    /**
     * Holds the last web service result: the body text, "error", or null after an exception.
     */
    private String response = "";
    ArrayList list2 = new ArrayList();

    private void initialisingAndDeclaringOfViews() {
        // The preferences default is null, and String.valueOf turns null into the text "null" when
        // the code is bound to the queries below.
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.empCode, null);
        lv = (ListView) this.findViewById(R.id.customerlist);
        editSearch = (EditText) findViewById(R.id.txtMerchandiserSearch);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        txtTitle.setText("Suggestion Visit");
        btnLeft.setVisibility(View.GONE);
    }


    private void onCreateInitialloading() {
        try {
            // A previous instance may have left the static connection open; closing it first keeps
            // one live handle per reopen.
            if (mydatabase != null && mydatabase.isOpen()) {
                mydatabase.close();
            }
            mydatabase = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                    + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,CustomerName TEXT,CustomerCode TEXT,EmpcdID TEXT,NextDate TEXT,LastDate TEXT,InsertDate datetime)");
            // InsertDate holds a 'YYYY-MM-DD' text written by SQLite's date('now'), so the text
            // comparison keeps only today's rows; a row from yesterday sorts lower and is
            // excluded.
            SQLiteStatement statement = mydatabase.compileStatement("select count(*) FROM Tr_SuggestedVisit11 where InsertDate >= date('now') and EmpcdID=?");
            statement.bindString(1, String.valueOf(employeeCode));
            long i = statement.simpleQueryForLong();
            // Nothing stored today for this employee: clear the table and download fresh suggestions
            if (i == 0) {
                // Deletes every row, for all employees and all earlier days, so the table only
                // ever holds one day's download.
                mydatabase.delete(tableName, null, null);
                SuggestionLoadTask mLoadManager = new SuggestionLoadTask(SuggestedVisitActivity.this);
                // The task runs asynchronously, so the query below runs against the just-emptied
                // table and finds nothing; on this path the rows reach the screen through the
                // task's onPostExecute.
                mLoadManager.execute();
            }


            // On a second opening the same day, the count above is non-zero and this cached query
            // alone fills the list, with no network call.
            c = mydatabase.rawQuery("select * FROM Tr_SuggestedVisit11 where InsertDate >= date('now') and EmpcdID=?", new String[]{String.valueOf(employeeCode)});
            c.moveToFirst();


            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String strCustomerName = c.getString(c.getColumnIndex("CustomerName"));
                        String strNextVisit = c.getString(c.getColumnIndex("NextDate"));
                        String strLastVisit = c.getString(c.getColumnIndex("LastDate"));
                        String strCoustomerCode = c.getString(c.getColumnIndex("CustomerCode"));

                        HashMap<String, String> map = new HashMap<String, String>();

                        // These keys must match the from array in the adapter below, which maps
                        // them in order to the four text views of the row layout.
                        map.put("getCusotmerName", strCustomerName);
                        map.put("getCoustomerCode", strCoustomerCode);
                        map.put("getNextDate", "Next Visit Date " + strNextVisit);
                        map.put("getLastDate", "Last Visit Date " + strLastVisit);
                        list.add(map);
                        // The adapter shares the list field, so each new adapter shows every row
                        // added so far; the one built after the last row is the one left on the
                        // view.
                        adapter = new SimpleAdapter(this, list, R.layout.inmobicustomer_list_item, new String[]{"getCusotmerName", "getCoustomerCode", "getNextDate", "getLastDate"}, new int[]{R.id.txtCustomerName, R.id.txtCustomerCode, R.id.txtNextVisit, R.id.txtLastVisit});
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final Context context = view.getContext();
                                // The values are read from the tapped row's own views rather than
                                // from the list by position, so the right customer is passed even
                                // while a search filter is active.
                                TextView listItemText = (TextView) view.findViewById(R.id.txtCustomerName);
                                TextView customerCode = (TextView) view.findViewById(R.id.txtCustomerCode);

                                String listItemString = listItemText.getText().toString();

                                int selectedposition = view.getId();
                                String strCustomerCode = customerCode.getText().toString();
                                Object listItem = parent.getItemAtPosition(position);
                                // The displayed name and customer code go to SuggesionEntrySave as
                                // the extras "listItemText" and "strCustomerCode".
                                Intent in = new Intent(SuggestedVisitActivity.this, SuggesionEntrySave.class);
                                in.putExtra("listItemText", listItemString);
                                in.putExtra("strCustomerCode", strCustomerCode);
                                startActivity(in);
                            }
                        });

                        editSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // SimpleAdapter's filter keeps rows whose mapped text has a word
                                // starting with the typed text, and an empty query brings back all
                                // rows.
                                adapter.getFilter().filter(s);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });
                    }
                    while (c.moveToNext());
                }
            }
            c.close();
        } catch (SQLiteException se) {
            Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        }
    }

    /**
     * Reads the stream line by line, adding "\n" after each line, so a non-empty body always ends
     * with a newline. If reading fails, the text read so far is returned, and the stream is closed
     * in every case.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder theResponse = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null)
                theResponse.append(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return theResponse.toString();
    }

    /**
     * Posts a JSON body with the employee code under "Empcd" and an empty "PrefixText" to the
     * given URL and returns the response text. Any exception, including HttpURLConnection refusing
     * an error status when the input stream is read, makes it return null, which onPostExecute
     * reports as a connection error.
     */
    public String GetResultFromWebService(String URL, String EMPCODE) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(URL).openConnection();

            // Create the container of every parameters
            JSONObject obj = new JSONObject();
            obj.put("Empcd", EMPCODE);
            obj.put("PrefixText", "");
            Log.d("Obj.ToString message: ", obj.toString());

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");

            // Set Request content type
            connection.setRequestProperty("Content-type", "application/json");
            // Enabling output is needed before getOutputStream can write the JSON body.
            connection.setDoOutput(true);

            // Opens the connection
            connection.connect();

            // Write HTTP Body request Parameters
            out = new BufferedOutputStream(connection.getOutputStream());
            out.write(obj.toString().getBytes());
            // Flushing sends the buffered body before the response is read; without it, the body
            // could still be sitting in the buffer.
            out.flush();

            // Process the Webservice Response
            InputStream in = connection.getInputStream();
            if (in != null) {
                response = readStream(connection.getInputStream());
                Log.i("Result", response);
            } else {
                response = "error";
            }

            in.close();
            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both the success and failure paths, so the connection is released even when
            // an exception skips the disconnect above.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Shared by the cache path and the download path; both append maps to it, and every adapter
     * built in this class wraps it.
     */
    ArrayList list = new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_visit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initialisingAndDeclaringOfViews();
        // The views must be bound first, because the loading step fills lv and attaches a watcher
        // to editSearch.
        onCreateInitialloading();

    }

    /**
     * Downloads today's suggestions, fills the list and writes each one into the local table.
     * onPreExecute must run first, because it sets url, which doInBackground posts to.
     */
    public class SuggestionLoadTask extends AsyncTask<Context, Integer, String> {
        /**
         * The task reads the employee code from preferences on its own, and that value is what
         * gets posted, not the activity's static field.
         */
        String employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.empCode, null);
        String url;
        private ProgressDialog dialog;

        /**
         * The context argument is unused; the activity's own context is used throughout.
         */
        public SuggestionLoadTask(Context context) {
        }

        protected String doInBackground(Context... params) {

            return GetResultFromWebService(url, employeeCode);

        }

        /**
         * Runs on the UI thread, so the list view and adapter can be changed here. A
         * JSONException, such as a missing key in an item, ends the loop there, while rows already
         * inserted stay in the table.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {

                if (dialog != null)
                    dialog.dismiss();
                Toast toast = Toast.makeText(SuggestedVisitActivity.this, "Connection error", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response with the key missing or set to null adds nothing and only logs a
                    // message.
                    if (!jsonObject.isNull("SuggestedVisits")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("SuggestedVisits");
                        if (jsonArray.length() > 0) {
                            Log.d("", "jsonArray.length() :: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject detailsObject = (JSONObject) jsonArray.get(i);
                                Log.d("", "detailsObject :: " + detailsObject);
                                String strCustomerName = detailsObject.getString("CustomerName");
                                String strNextVisit = detailsObject.getString("NextVisitDate");
                                String strLastVisit = detailsObject.getString("LastVisitDate");
                                String strCoustomerCode = detailsObject.getString("CustomerCode");
                                // Each item's Empcd replaces the static employee code, and the
                                // insert stores that value as EmpcdID; the next same-day count
                                // finds these rows only when it matches the code saved in
                                // preferences.
                                SuggestedVisitActivity.employeeCode = detailsObject.getString("Empcd");

                                if (strCustomerName == null) {

                                    finish();
                                } else {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("strCustomerName", strCustomerName);
                                    map.put("strCoustomerCode", strCoustomerCode);
                                    map.put("strNextVisit", "Next Visit Date " + strNextVisit);
                                    map.put("strLastVisit", "Last Visit Date " + strLastVisit);
                                    list.add(map);
                                    // This path uses the customerlist_layout row layout with its
                                    // own key names, while the cached path uses
                                    // inmobicustomer_list_item.
                                    adapter = new SimpleAdapter(SuggestedVisitActivity.this, list, R.layout.customerlist_layout, new String[]{"strCustomerName", "strCoustomerCode", "strNextVisit", "strLastVisit"}, new int[]{R.id.txtCustomerName, R.id.txtCustomerCode, R.id.txtNextVisit, R.id.txtLastVisit});
                                    lv.setAdapter(adapter);
                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            final Context context = view.getContext();
                                            TextView listItemText = (TextView) view.findViewById(R.id.txtCustomerName);
                                            TextView customerCode = (TextView) view.findViewById(R.id.txtCustomerCode);

                                            String listItemString = listItemText.getText().toString();

                                            int selectedposition = view.getId();
                                            String strCustomerCode = customerCode.getText().toString();
                                            Object listItem = parent.getItemAtPosition(position);
                                            Intent in = new Intent(SuggestedVisitActivity.this, SuggesionEntrySave.class);
                                            in.putExtra("listItemText", listItemString);
                                            in.putExtra("strCustomerCode", strCustomerCode);
                                            startActivity(in);
                                        }
                                    });

                                    editSearch.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            adapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }
                                    });
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date startDate = new Date();


                                    ContentValues cValues = new ContentValues();
                                    cValues.put("CustomerName", strCustomerName);
                                    cValues.put("EmpcdID", SuggestedVisitActivity.employeeCode);
                                    cValues.put("CustomerCode", strCustomerName);
                                    cValues.put("NextDate", strNextVisit);
                                    cValues.put("LastDate", strLastVisit);
                                    cValues.put("InsertDate", df.format(startDate));
                                    // InsertDate comes from SQLite's date('now') rather than from
                                    // a formatted Java date, so it has exactly the day format the
                                    // same-day queries compare against.
                                    mydatabase.execSQL("insert into Tr_SuggestedVisit11 (CustomerName,EmpcdID,CustomerCode,NextDate,LastDate,InsertDate) values (?,?,?,?,?,date('now')) ",
                                            new Object[]{strCustomerName, SuggestedVisitActivity.employeeCode, strCoustomerCode, strNextVisit, strLastVisit});

                                }

                            }
                        }
                    } else {
                        Log.d("", "Couldn't get any data from the url");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on both the error and success paths, so the progress dialog shown in
            // onPreExecute is always closed.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, cancel(true) makes AsyncTask call onCancelled instead of
            // onPostExecute, so no dialog is shown and nothing is stored.
            if (!NetworkUtils.isOnline(SuggestedVisitActivity.this)) {

                Toast.makeText(SuggestedVisitActivity.this, "Internet not Connected", Toast.LENGTH_SHORT).show();
                cancel(true);
            } else {
                dialog = new ProgressDialog(SuggestedVisitActivity.this);
                dialog.setMessage("Please wait.....");
                // A non-cancelable dialog keeps the user on this screen until onPostExecute
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                // The URL is set here, on the UI thread, before doInBackground reads it on the
                // worker thread.
                url = "https://mobile.example/V13/mobile.svc/GetSuggestedVisits";

                Log.i("**URL For EMPLOYEE_ATTENDANCE_SUMMARY **", " =  " + url);
            }
        }
    }
}
