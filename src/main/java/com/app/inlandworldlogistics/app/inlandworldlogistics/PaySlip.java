/*
 * Shows a screen with a month spinner and a button that downloads a PDF from a fixed URL through
 * the system DownloadManager into the public Downloads folder. The file name comes from the URL's
 * last path segment. Choosing a month only shows a toast.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PaySlip extends AppCompatActivity {
    private TextView titleView;
    private Button backButton;
    private Spinner monthSpinner;
    private Button downloadButton;
    private ProgressDialog progressDialog;

    /**
     * Source of every download; the spinner choice does not change it.
     */
    private String pdfUrlText = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf";
    private URL pdfUrl = null;
    private String fileName;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.register_text_view);
        titleView.setText("Employee salary Slip");
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setVisibility(View.GONE);

        monthSpinner = (Spinner) findViewById(R.id.spSummaryMonth);

        downloadButton = (Button)findViewById(R.id.buttonDownloadPdf);

        try {
            pdfUrl = new URL(pdfUrlText);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Takes the URL's path and keeps the part after the last '/'. For "/a/b/file.pdf" the name
        // is "file.pdf"; with no '/', lastIndexOf gives -1 and the whole path is kept.
        fileName = pdfUrl.getFile();
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PaySlip.this, "Please wait while Downloading PDF file",
                        Toast.LENGTH_SHORT).show();

                // The dialog closes as soon as the request is queued, so it only covers
                // enqueueing, not the download itself.
                progressDialog = new ProgressDialog(PaySlip.this);
                progressDialog.setMessage("Downloading PDF Please Wait");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The URL object is turned back into a string and then into a Uri.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse("" + pdfUrl));
                request.setTitle(fileName);
                request.setMimeType("application/pdf");
                request.allowScanningByMediaScanner();
                request.setAllowedOverMetered(true);
                // The system keeps a notification visible during the download and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // Saves under the public Downloads directory with the derived name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager)
                        getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once; DownloadManager does the download in the background.
                manager.enqueue(request);
                progressDialog.dismiss();
            }
        });

        // A Spinner also reports its initial selection after the adapter is set, so the first
        // month is toasted when the screen opens.
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final String item = adapterView.getItemAtPosition(i).toString();
                Toast.makeText(adapterView.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Months in display order; the first one is the initial selection.
        List<String> categories = new ArrayList<String>();
        categories.add("August");
        categories.add("July");
        categories.add("June");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);

        initViews();
    }
}
