/*
 * Shows the bills of one request, whose id comes from the strRequestId intent extra, in a list
 * that can also be pinch-zoomed and dragged. onCreate runs initViews and attaches a touch listener
 * that feeds every list touch to a ScaleGestureDetector and a GestureDetector. It then starts
 * LoadBillsTask, which fetches the bills in the background and builds BillItem rows on the main
 * thread. The two gesture listeners share the scale, translation and panLocked fields. A pinch
 * sets panLocked so drags are ignored until it ends, and each scale change is applied to the list
 * view and the current adapter.
 */
package MelreVia;

import app.api.MyLeavesApi;

import RenbeRen.Activity_Navigation_Drawer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BillAdapter;
import app.customerlist.BillItem;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import app.ui.dialogs.FullScreenDialog;

import preferences.PrefKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_CustomerView extends AppCompatActivity {

    private TextView titleText;
    private Button hiddenButton;
    private RecyclerView billList;
    private String billsJson, empCode, branchCode;
    private ArrayList bills = new ArrayList();
    private String requestId;
    private ImageView emptyImage;

    /**
     * Current zoom factor, kept between 0.5 and 2.0; the list starts unscaled and unmoved.
     */
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;
    private boolean panLocked = false;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Replaced with each accepted row in the post step and null until the first row arrives, which
     * is why onScale checks it.
     */
    BillAdapter billAdapter;

    private void fetchBillsJson() {
        MyLeavesApi api = new MyLeavesApi();

        try {
            JSONObject payload = new JSONObject();
            payload.put("Token", "OK");
            // Only the request id is sent; on an exception billsJson keeps its earlier value, null
            // for a fresh screen, which the post step shows as no data.
            payload.put("RequestId", requestId);

            billsJson = api.rejectLeave(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        empCode = ApplicationClass.getInstance().getPreferences()
                .getString(PrefKeys.EMP_CODE, null);

        branchCode = ApplicationClass.getInstance().getPreferences()
                .getString("Currbrcd", null);

        hiddenButton = findViewById(R.id.add);
        hiddenButton.setVisibility(View.GONE);

        titleText = findViewById(R.id.head);
        titleText.setText("Bills View");

        emptyImage = findViewById(R.id.no_data_found);
        billList = findViewById(R.id.grid_bills);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        billList.setLayoutManager(layoutManager);

        // Null when the extra is absent; fetchBillsJson sends it as it is.
        requestId = getIntent().getStringExtra("strRequestId");

        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_CustomerView.this, Activity_Navigation_Drawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_view);

        initViews();

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
        gestureDetector = new GestureDetector(this, new ScrollListener());
        // The list's touches drive the zoom and the drag; the list still gets them too.
        billList.setOnTouchListener((view, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return false;
        });

        new LoadBillsTask().execute(this);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply in, so zooms compound before the clamp: at 1.8 a factor of 1.25
            // gives 2.25, cut to 2.0, and at 0.6 a factor of 0.5 gives 0.3, raised to 0.5.
            scale *= detector.getScaleFactor();
            scale = Math.max(0.5f, Math.min(scale, 2.0f));

            Log.d("PinchZoom", "Scaling: " + scale);

            // The whole list view is scaled, and the same factor is passed to the current adapter
            // as well.
            billList.setScaleX(scale);
            billList.setScaleY(scale);
            if (billAdapter != null) {
                billAdapter.setScale(scale);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Blocks dragging for the length of the pinch so the fingers' movement is not also
            // read as a scroll.
            panLocked = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            panLocked = false;
        }
    }

    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!panLocked) {
                // The distances are the previous position minus the current one, so they are
                // subtracted: a finger moving 30 pixels right gives distanceX of -30 and moves the
                // list from 0 to 30.
                translateX -= distanceX;
                translateY -= distanceY;

                billList.setTranslationX(translateX);
                billList.setTranslationY(translateY);
            }
            // Returns true even while locked, so the detector treats every scroll as consumed.
            return true;
        }
    }

    private class LoadBillsTask extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullScreenDialog.showDialog(Activity_CustomerView.this);
        }

        @Override
        protected String doInBackground(Context... args) {
            String result = "";
            try {
                fetchBillsJson();
                return result;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            // Only a null reply skips parsing; an empty or non-array reply fails in the JSONArray
            // constructor and lands in the catch below.
            if (billsJson != null) {
                try {
                    // The response must be a JSON array. Anything else shows the empty image.
                    JSONArray jsonArray = new JSONArray(billsJson);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String statusType = jsonObject.getString("Status");

                        // A False status shows the empty image without a message, and any other
                        // status adds a row; since elements are handled in order, the last one
                        // decides whether the image is shown.
                        if (statusType.equalsIgnoreCase("False")) {
                            emptyImage.setVisibility(View.VISIBLE);
                        } else {
                            emptyImage.setVisibility(View.GONE);

                            // getString throws for any of the five keys that is missing, which
                            // ends the loop in the catch and shows the empty image over rows
                            // already added.
                            BillItem item = new BillItem(jsonObject.getString("BillAmount"),
                                    jsonObject.getString("BillDate"),
                                    jsonObject.getString("Billno"), jsonObject.getString("DueDate"),
                                    jsonObject.getString("Requestid"));
                            bills.add(item);

                            // A fresh adapter over the whole bills list is set for each row, and
                            // billAdapter is updated so later pinches reach the adapter on screen.
                            billAdapter = new BillAdapter(bills, Activity_CustomerView.this);
                            billList.setAdapter(billAdapter);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emptyImage.setVisibility(View.VISIBLE);
                }
            } else {
                emptyImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
