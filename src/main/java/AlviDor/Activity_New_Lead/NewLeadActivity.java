/*
 * Collects a new sales lead on one screen, then sends it in two network steps. On creation the
 * views are bound and LoadDataTask fetches the colleague, industry, commodity, city and state
 * lists in the background, fills maps from display text to code, and then attaches the lists to
 * spinners and autocomplete fields on the UI thread. The photo button asks for camera permission,
 * has a camera app write into a FileProvider file, and shows a scaled preview. On submit,
 * validateForm checks the fields in a fixed order and starts UploadImageTask; only a successful
 * upload stores the returned image name and runs LoadDataTask again in submit mode to post the
 * lead JSON. The two tasks share requestMode, photoPath, uploadedImageName and submitResult, so
 * each step depends on the one before it having finished.
 */
package AlviDor.Activity_New_Lead;

import RenbeRen.Activity_Navigation_Drawer;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.api.LeadApi;
import app.logging.EmailValidator;
import app.logging.ValidationLog;
import preferences.PrefKeys;
import app.ui.dialogs.AlertDialogHelper;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.SoundAlertDialog;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLeadActivity extends AppCompatActivity {
    /**
     * Selects the branch LoadDataTask takes; startTask sets it, and both doInBackground and
     * onPostExecute read it again, so it must not change while a task is running.
     */
    private int requestMode = -1;
    /**
     * loadMode makes LoadDataTask fetch the drop-down lists.
     */
    private int loadMode = 1;
    private int viewMode = 2;
    /**
     * submitMode makes LoadDataTask post the lead; viewMode holds the same value 2, so a
     * comparison with either gives the same result.
     */
    private int submitMode = 2;
    private Button cancelButton;
    private Button secondaryButton;
    private Button submitButton;
    private EditText firstNameInput,lastNameInput,mobileInput,emailInput,addressInput,zipInput,panInput;
    private AutoCompleteTextView colleagueInput,cityInput,stateInput;
    private EditText companyNameInput,annualRevenueInput,companyPhoneInput,companyEmailInput,descriptionInput,gstInput;
    private ImageView photoButton,photoPreview;
    private Spinner leadSourceSpinner, ratingSpinner, industrySpinner,commoditiesSpinner;
    /**
     * Display lists for the spinners and autocomplete fields; each is rebuilt by its load method
     * with a placeholder entry first, followed by the keys of the matching code map.
     */
    private ArrayList colleagueList, industryList, commoditiesList,stateList,cityList;
    /**
     * Each code map goes from the text the user sees to the code sent with the lead;
     * leadSourceCodes and ratingCodes are filled locally in fillLookupMaps, the rest from the
     * server.
     */
    private HashMap<String, String> leadSourceCodes = new HashMap<String, String>();
    private HashMap<String, String> ratingCodes = new HashMap<String, String>();
    private HashMap<String, String> industryCodes = new HashMap<String, String>();
    private HashMap<String, String> colleagueCodes = new HashMap<String, String>();
    private HashMap<String, String> commodityCodes = new HashMap<String, String>();
    private HashMap<String, String> stateCodes = new HashMap<String, String>();
    private HashMap<String, String> cityCodes = new HashMap<String, String>();
    /**
     * Read from preferences in bindViews and sent as Empcd and Currbrcd; a missing preference
     * leaves the value null, and org.json drops a key whose value is null, so the field is then
     * absent from the request.
     */
    private String employeeCode;
    private String branchCode;
    private TextView titleView;
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; onActivityResult only checks that it
     * was set and reads the picture itself through photoPath.
     */
    private Uri imageUri ;
    /**
     * Server-side image name from a successful upload; submitLead sends it as ImageName, so the
     * upload must finish before the submit task starts.
     */
    private String uploadedImageName;
    /**
     * Set from the autocomplete click; the colleague code that is submitted comes from
     * selectedColleagueCode instead.
     */
    String colleagueCode;
    /**
     * Picture Taking
     */


    String photoPath="";
    Bitmap photoBitmap;
    /**
     * Set true once the camera returns RESULT_OK; validateForm refuses to go on until it is true.
     */
    Boolean hasPhoto = false;
    private boolean cameraReady = false;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private int permissionRequestCode = 5000;

    /**
     * Code looked up in colleagueCodes from the full colleague text during validation; empty text,
     * or text that is not a key in the map, leaves it null.
     */
    String selectedColleagueCode = "";

    /**
     * Looks up every view, reads the employee and branch codes from preferences and attaches all
     * click listeners; it must run after setContentView, because findViewById needs the inflated
     * layout.
     */
    private void bindViews(){
        cancelButton = (Button)findViewById(R.id.cancelButton);
        titleView = (TextView)findViewById(R.id.titleTextView);
        secondaryButton = (Button)findViewById(R.id.secondaryButton);
        titleView.setText("New Lead Entry");
        secondaryButton.setVisibility(View.GONE);
        submitButton = (Button)findViewById(R.id.submitButton);
        photoButton = (ImageView)findViewById(R.id.photoButton);
        photoPreview = (ImageView)findViewById(R.id.photoPreview);

        firstNameInput = (EditText)findViewById(R.id.firstNameEditText);
        lastNameInput = (EditText)findViewById(R.id.lastNameEditText);
        mobileInput = (EditText)findViewById(R.id.mobileEditText);
        emailInput = (EditText)findViewById(R.id.emailEditText);
        addressInput = (EditText)findViewById(R.id.addressEditText);
        companyPhoneInput = (EditText)findViewById(R.id.companyPhoneEditText);
        companyEmailInput = (EditText)findViewById(R.id.companyEmailEditText);
        zipInput = (EditText)findViewById(R.id.zipEditText);
        descriptionInput = (EditText)findViewById(R.id.descriptionEditText);
        gstInput = (EditText)findViewById(R.id.gstEditText);
        panInput = (EditText)findViewById(R.id.PanEditText);

        leadSourceSpinner = (Spinner)findViewById(R.id.leadSourceSpinner);
        cityInput = (AutoCompleteTextView)findViewById(R.id.cityAutoCompleteTextView);
        stateInput = (AutoCompleteTextView)findViewById(R.id.stateAutoCompleteTextView);
        employeeCode = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.employeeCodeKey, null);
        branchCode = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);
        ratingSpinner = (Spinner)findViewById(R.id.ratingSpinner);
        industrySpinner= (Spinner)findViewById(R.id.industrySpinner);
        commoditiesSpinner = (Spinner)findViewById(R.id.commoditiesSpinner);
        companyNameInput = (EditText)findViewById(R.id.companyNameEditText);
        annualRevenueInput = (EditText)findViewById(R.id.annualRevenueEditText);
        colleagueInput = (AutoCompleteTextView) findViewById(R.id.colleagueAutoCompleteTextView);
        ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
        ImageButton menuButton = (ImageButton)findViewById(R.id.menuButton);

        // The pan and gst number are only entered in CAPS
        panInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        gstInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(NewLeadActivity.this, Activity_Navigation_Drawer.class);
                      // With CLEAR_TOP, an existing drawer instance is reused and the activities
                      // above it, this form included, are finished instead of stacking a new copy.
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(intent);
                  }
              }

        );

        // The last five characters of the selected colleague entry are its code
        colleagueInput.setOnItemClickListener ( new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
                // Example: an entry text "Some Name 12345" gives "12345"; the entry text must be
                // at least five characters long for this slice.
                colleagueCode =  colleagueInput.getText().subSequence(colleagueInput.getText().length()-5,colleagueInput.getText().length()).toString();
                Log.i("mystring", colleagueCode);

            }
        } );

        /**
         *
         * Picture taking call to open camera
         */

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                String[] PERMISSIONS = {Manifest.permission.CAMERA};
                // Without the CAMERA grant, the request goes out and the camera opens later from
                // onRequestPermissionsResult; with the grant, the camera opens at once.
                if ( ContextCompat.checkSelfPermission(NewLeadActivity.this, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
                    ActivityCompat.requestPermissions(NewLeadActivity.this, PERMISSIONS, permissionRequestCode);
                }
                else {
                    openCamera();
                }

            }

        });



        // validateForm returns true as soon as the upload task has started, so the listener has
        // nothing more to do; the lead is posted later from the upload callback.
        submitButton.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                //to check if all fields are valid or not
                if ( validateForm() ) {

                    // validateForm started the photo upload; its success starts the submit
                }


            }
        } );

    }

    /**
     *
     * Taken photo setup on preview ImageView
     */

    private void showPhotoPreview() {

        //Getting Image for Camera
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a downsampled copy, reduced by a power of two, so the preview does not hold the
        // full camera image.
        photoBitmap = decodeSampledBitmap ( photoPath, options );
        photoPreview.setImageBitmap ( photoBitmap );


    }

    /**
     *
     * Opening Lead list after save
     */
    private void openLeadList() {

        // With CLEAR_TOP, if a lead list is already on the back stack, the activities above it,
        // this form included, are finished.
        Intent intent = new Intent ( );
        intent.setClass (this, Activity_Lead_List.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity ( intent );
    }

    /**
     *
     * Validate all mandatory fields and start the image upload
     */

    private boolean validateForm() {

        // Checks run top to bottom and stop at the first failure, which gets an error mark or an
        // alert, and focus. The colleague code is looked up first because the colleague check near
        // the end needs it.
        selectedColleagueCode = (String) colleagueCodes.get(colleagueInput.getText().toString());
        if (companyNameInput.getText().toString().isEmpty()) {
            companyNameInput.setError("Please Enter Company Name");
            companyNameInput.requestFocus();
            return false;
        }

        // Each spinner check compares the selected text with its placeholder entry; for industry
        // and commodities that entry is the first item added by loadIndustries and
        // loadCommodities.
        if (leadSourceSpinner.getSelectedItem().toString().equals("Lead Source")) {
            AlertDialogHelper.showAlert(NewLeadActivity.this, "Alert", "Please Select Lead Source", true);
            return false;
        }
        if (ratingSpinner.getSelectedItem().toString().equals("Lead Rating")) {

            AlertDialogHelper.showAlert(NewLeadActivity.this, "Alert", "Please Select Lead Rating", true);
            return false;
        }
        if (industrySpinner.getSelectedItem().toString().equals("Industry")) {

            AlertDialogHelper.showAlert(NewLeadActivity.this, "Alert", "Please Select Industry", true);
            return false;
        }

        if (annualRevenueInput.getText().toString().isEmpty()) {
            annualRevenueInput.setError ( "Enter Correct Annual Revenue" );
            annualRevenueInput.requestFocus();
            return false;
        }
        if (commoditiesSpinner.getSelectedItem().toString().equals("Commodities")) {
            AlertDialogHelper.showAlert(NewLeadActivity.this, "Alert", "Please Select Commodities", true);
            return false;
        }


        if (firstNameInput.getText().toString().isEmpty()) {
            firstNameInput.setError ( "Enter First Name" );
            firstNameInput.requestFocus();
            return false;
        }
        if (lastNameInput.getText().toString().isEmpty()) {
            lastNameInput.setError ( "Enter Last Name" );
            lastNameInput.requestFocus();
            return false;
        }

        if ( mobileInput.getText().toString().isEmpty()) {

            mobileInput.setError ( "Enter Mobile Number" );
            mobileInput.requestFocus();
            return false;

        }

        if ( ! EmailValidator.isValidMobile(mobileInput.getText().toString()) ){
            mobileInput.setError("Please enter valid mobile number");
            mobileInput.requestFocus();
            return false;
        }
        if (emailInput.getText().toString().isEmpty()) {
            emailInput.setError ( "Enter Email Id" );
            emailInput.requestFocus();
            return false;
        }
        if ( ! EmailValidator.isValidEmail(emailInput.getText().toString()) ){
            emailInput.setError("Please enter valid email");
            emailInput.requestFocus();
            return false;
        }
        if (addressInput.getText().toString().isEmpty()) {

            addressInput.setError ( "Enter Address1" );
            addressInput.requestFocus();
            return false;
        }

        if (stateInput.getText().toString().isEmpty()) {

            stateInput.setError ( "Enter State" );
            stateInput.requestFocus();
            return false;
        }

        if (cityInput.getText().toString().isEmpty()) {

            cityInput.setError ( "Enter City" );
            cityInput.requestFocus();
            return false;
        }

        if (companyPhoneInput.getText().toString().isEmpty()) {
            companyPhoneInput.setError ( "Enter Company Phone" );
            companyPhoneInput.requestFocus();
            return false;
        }


        // PAN is optional: empty text passes, otherwise it must be five letters, four digits and
        // one letter, e.g. ABCDE1234F. The AllCaps filter set in bindViews turns typed lowercase
        // into the capitals the pattern requires.
        if (!panInput.getText().toString().equals ( "" ) && !panInput.getText().toString().matches ( "[A-Z]{5}[0-9]{4}[A-Z]{1}" )) {

            panInput.setError ( "Enter Correct Pan no." );
            panInput.requestFocus ();
            return false;
        }
        // GST is optional too. When given, it must be two digits, five letters, four digits, a
        // letter, a digit, a literal Z and one letter or digit, e.g. 22ABCDE1234F1Z5, fifteen
        // characters in all.
        if (!gstInput.getText().toString().equals ( "" ) && !gstInput.getText().toString().matches ( "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[0-9]{1}[Z]{1}[0-9A-Z]{1}" )) {

            gstInput.setError ( "Enter Correct GST no." );
            gstInput.requestFocus ();
            return false;
        }



        if (companyEmailInput.getText().toString().isEmpty()) {
            companyEmailInput.setError ( "Enter Company Email" );
            companyEmailInput.requestFocus();
            return false;
        }
        if (zipInput.getText().toString().isEmpty()) {

            zipInput.setError ( "Enter Company Zip Code" );
            zipInput.requestFocus();
            return false;
        }
        if ( ! EmailValidator.isValidZip(zipInput.getText().toString()) ){
            zipInput.setError("Please enter valid zip number");
            zipInput.requestFocus();
            return false;
        }
        if (descriptionInput.getText().toString().isEmpty()) {

            descriptionInput.setError ( "Enter Description" );
            descriptionInput.requestFocus();
            return false;
        }



        // Colleague is optional, but any typed text must equal a dropdown entry exactly; otherwise
        // selectedColleagueCode is null and the alert asks for a choice from the list.
        if (!colleagueInput.getText().toString().isEmpty() && (selectedColleagueCode == null || selectedColleagueCode.isEmpty())) {
            AlertDialogHelper.showAlert ( this, "Alert", "Select Colleague Names from Dropdown only",true );

            colleagueInput.requestFocus();
            return false;
        }
        // The photo is required because the lead is only posted after its upload succeeds.
        if(!hasPhoto){
            AlertDialogHelper.showAlert ( this, "Alert", "Upload Image",false );
            return false;
        }
        // Returns true once the upload has started, before any network result; a failed upload is
        // reported in UploadImageTask, and the lead is not posted. Passing a Context[] keeps the
        // cast in doInBackground valid.
        UploadImageTask uploadImageTask = new UploadImageTask ();

        uploadImageTask.execute ( new Context[0] );
        return true;
    }
    /**
     *
     * Opening Camera for taking pic
     */
    public void openCamera(){
        // Prepares a file in app storage, shares it with the camera app through FileProvider and
        // starts capture with request code 1000, which onActivityResult matches.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
            return;
        }

        // If createImageFile throws, photoFile stays null and the method ends without starting the
        // camera or telling the user.
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
        }
        if ( photoFile != null ) {
           // The authority string must equal the FileProvider authority declared for the app, and
           // the file's directory must be covered by that provider's paths, or getUriForFile
           // fails.
           imageUri = FileProvider.getUriForFile(this,
                    "com.app.inlandworldlogistics.fileprovider",
                    photoFile);
            // photoPath is set here, before capture, so it already points at the file when the
            // result comes back; createTempFile made that file empty, and it stays empty if
            // capture is cancelled.
            photoPath = photoFile.getAbsolutePath();

              List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

                // Each activity that can handle the capture intent gets write access to the URI,
                // because the camera app writes the picture through it rather than returning it in
                // the result.
                for ( ResolveInfo resolveInfo : resInfoList ) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }


                takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri );

                takePictureIntent.putExtra ( "return-data", true );
                startActivityForResult ( takePictureIntent, 1000 );

            }
            takePictureIntent.resolveActivity(getPackageManager());
    }

/*
   Camera result: shows the taken photo in the preview
 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Only request 1000 with RESULT_OK counts as a photo; any other result leaves hasPhoto
        // unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            hasPhoto = true;
            if (imageUri != null) {
                Log.i("onActivityResult", "Image URI: " + imageUri.toString());
                Log.i("path for camera",""+photoPath);
                showPhotoPreview();
                File imgFile = new File(photoPath);
                if (imgFile.exists()) {
                    Log.i("onActivityResult", "Image file exists: " + photoPath);
                    try {
                        // When this full-size decode succeeds, it replaces the sampled preview set
                        // just above, and photoBitmap then holds the full image.
                        photoBitmap = BitmapFactory.decodeFile(photoPath);
                        if (photoBitmap != null) {
                            photoPreview.setImageBitmap(photoBitmap);
                            Log.i("Bitmap", "Bitmap set successfully");
                        } else {
                            Log.e("Bitmap", "Failed to decode bitmap");
                        }
                    } catch (Exception e) {
                        Log.e("onActivityResult", "Error decoding image file", e);
                    }
                } else {
                    Log.e("onActivityResult", "Image file does not exist at path: " + photoPath);
                }
            } else {
                Log.e("onActivityResult", "mImageCaptureUri is null");
            }
        } else {
            Log.e("onActivityResult", "Camera operation failed or was canceled");
        }
    }


    /**
     *
     * Binds the views, loads the drop down lists and fills the lookup maps
     * @param savedInstanceState
     */


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.new_lead_layout );
        // bindViews must run after setContentView and before startTask, since the task's result is
        // attached to the views it finds.
        bindViews();
        startTask(loadMode);
        // The lead source and rating maps are filled on the UI thread while the network lists load
        // in the background; validation and submit read them only after user input.
        fillLookupMaps();

    }

    //Asking permission for camera take pic and then after allowing open camera

    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0, so any other value in grantResults counts as a refusal and the
        // camera is not opened.
        if(requestCode==permissionRequestCode) {
            for ( int i : grantResults) {
                if ( i!=0){
                    Toast.makeText ( NewLeadActivity.this,"Permission Decline", Toast.LENGTH_SHORT).show();
                    return ;
                }
            }
            openCamera();
        }
    }


    /**
     * Creates an empty .jpg in the app-specific external Pictures directory; createTempFile puts a
     * generated part between the prefix and suffix, so two photos taken in the same second still
     * get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Reads the file twice: first for its size only, then decodes with an inSampleSize that brings
     * the longest side near 500 pixels. The scale is 2 raised to the rounded log base 2 of
     * longest/500. For example, 2000 px gives 500/2000 = 0.25, a log ratio of 2 and scale 4 (500
     * px); 1200 px gives about 1.26, rounded to 1, scale 2 (600 px). Images up to 500 px keep
     * scale 1. An IOException yields null.
     */
    @SuppressWarnings("deprecation")
    private Bitmap decodeSampledBitmap(String pathName,
                                       BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            FileInputStream fs = new FileInputStream(pathName);
            BitmapFactory.decodeStream(fs, null, options);
            fs.close();

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            int scale = 1;
            if (imageHeight > 500 || imageWidth > 500) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(500
                                / (double) Math.max(imageHeight, imageWidth))
                                / Math.log(0.5)));
            }

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // A fresh Options object is used because the first one still has inJustDecodeBounds
            // set, which would return no bitmap.
            sampleOptions.inSampleSize = scale;
            fs = new FileInputStream(pathName);
            bitmap = BitmapFactory.decodeStream(fs, null, sampleOptions);
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * requestMode is set before execute so that both doInBackground and onPostExecute of the new
     * task see the chosen mode; the tasks share this field, so only one should run at a time.
     */
    private void startTask(int mode) {
        requestMode = mode;
        LoadDataTask loadDataTask = new LoadDataTask();
        loadDataTask.execute(new Context[0]);
    }

    /**
     * Each load method follows the same pattern: ask LeadApi for one drop-down by its ReqID, merge
     * the returned text-to-code pairs into the map, then rebuild the list with a placeholder
     * first. A failed call leaves the map as it was, so the list may hold only the placeholder,
     * and the keys follow HashMap order, not the server's order.
     */
    private void loadCities(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("ReqID", "CT");
            cityCodes.putAll( leadApi.getDropDownMap(parameters));

        } catch (Exception e) {
            e.printStackTrace();
        }
        cityList = new ArrayList();
        cityList.add("City");
        for (Map.Entry entry: cityCodes.entrySet()){
            cityList.add(entry.getKey());
        }

    }
    /**
     * Same pattern with ReqID CN; the keys become the colleague suggestions, and validateForm
     * looks the chosen text up in colleagueCodes.
     */
    private void loadColleagues() {
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("ReqID", "CN");
            colleagueCodes.putAll( leadApi.getDropDownMap(parameters));

        } catch (Exception e) {
            e.printStackTrace();
        }
        colleagueList = new ArrayList();
        colleagueList.add("Colleague Name");
        for (Map.Entry entry: colleagueCodes.entrySet()){
            colleagueList.add(entry.getKey());
        }

    }

    /**
     * Same pattern with ReqID CO; validateForm rejects the placeholder Commodities as no choice.
     */
    private void loadCommodities(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("ReqID", "CO");
            commodityCodes.putAll( leadApi.getDropDownMap(parameters));

        } catch (Exception e) {
            e.printStackTrace();
        }

        commoditiesList = new ArrayList();
        commoditiesList.add("Commodities");
        for (Map.Entry entry: commodityCodes.entrySet()){
            commoditiesList.add(entry.getKey());
        }

    }

    /**
     * Same pattern with ReqID IND; validateForm rejects the placeholder Industry as no choice.
     */
    private void loadIndustries(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("ReqID", "IND");
            industryCodes.putAll( leadApi.getDropDownMap(parameters));

        } catch (Exception e) {
            e.printStackTrace();
        }

        industryList = new ArrayList();
        industryList.add("Industry");
        for (Map.Entry entry: industryCodes.entrySet()){
            industryList.add(entry.getKey());
        }

    }


    /**
     * Same pattern with ReqID ST; submitLead maps the typed state text through stateCodes, so text
     * that is not among the keys is sent without a State field.
     */
    private void loadStates(){
        LeadApi leadApi = new LeadApi();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("ReqID", "ST");
            stateCodes.putAll( leadApi.getDropDownMap(parameters));

        } catch (Exception e) {
            e.printStackTrace();
        }

        stateList = new ArrayList();
        stateList.add("State");
        for (Map.Entry entry: stateCodes.entrySet()){
            stateList.add(entry.getKey());
        }

    }


    /**
     * Binds the list to an autocomplete field. Suggestions appear after two typed characters, and
     * the code maps can resolve the text later only if it equals a key exactly.
     */
    private void setupAutoComplete(AutoCompleteTextView autoCompleteTextView, ArrayList list){
        ArrayAdapter<String> adapter = new  ArrayAdapter(NewLeadActivity.this, R.layout.spinner_item, list) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                return view;
            }
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);

                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(2);
    }

    /**
     * Fixed text-to-code tables for lead source and rating; the spinner entries must match these
     * keys exactly, including case, or submitLead sends no Leadsource or Leadrating field.
     */
    private void fillLookupMaps(){
        leadSourceCodes.put("Direct Mail", "01");
        leadSourceCodes.put("Employee Referral", "02");
        leadSourceCodes.put("Partner", "03");
        leadSourceCodes.put("Campaign", "04");
        leadSourceCodes.put("Website", "05");
        leadSourceCodes.put("Other", "07");
        leadSourceCodes.put("Lead Visit Request", "09");
        leadSourceCodes.put("Direct Relation", "10");
        ratingCodes.put("Hot", "01");
        ratingCodes.put("Cold", "02");
        ratingCodes.put("Very hot", "03");
        ratingCodes.put("Very cold", "04");
        ratingCodes.put("Warm", "05");;
    }

    /**
     * Binds the list to a spinner, using spinner_item for the closed view and the platform
     * dropdown row layout for the open list; the spinner starts on the first item, the
     * placeholder.
     */
    private void setupSpinner(Spinner spinner, ArrayList list){
        ArrayAdapter<String> adapter = new  ArrayAdapter(NewLeadActivity.this, R.layout.spinner_item, list) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                return view;
            }
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);

                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }


    /**
     * Runs on the LoadDataTask background thread in submit mode. Each selected or typed text is
     * turned into its code through the maps; a missing key gives null, and org.json then leaves
     * that field out. The server reply, or Connection error on any exception, goes to submitResult
     * for showLoadResult to display.
     */
    private void submitLead(){


        LeadApi leadApi = new LeadApi();
        try {

            JSONObject parameters = new JSONObject();
            parameters.put("Empcd", employeeCode);
            parameters.put("Companyinfo", companyNameInput.getText().toString());
            parameters.put("Leadsource", leadSourceCodes.get(leadSourceSpinner.getSelectedItem().toString()));
            parameters.put("Leadrating", ratingCodes.get(ratingSpinner.getSelectedItem().toString()));
            parameters.put("Industry", industryCodes.get(industrySpinner.getSelectedItem().toString()));
            parameters.put("Annualrevenue", annualRevenueInput.getText().toString());
            parameters.put("Commodities", commodityCodes.get(commoditiesSpinner.getSelectedItem().toString()));
            parameters.put("Colleagename", selectedColleagueCode);
            parameters.put("Firstname", firstNameInput.getText().toString());
            parameters.put("PANNO", panInput.getText().toString());
            parameters.put("GSTNo", gstInput.getText().toString());
            parameters.put("Lastname", lastNameInput.getText().toString());
            // Phoneno, Website and LeadId are always sent as empty strings.
            parameters.put("Phoneno", "");
            parameters.put("Mobno", mobileInput.getText().toString());
            parameters.put("Emailid", emailInput.getText().toString());
            parameters.put("Add1", addressInput.getText().toString());
            parameters.put("State", stateCodes.get(stateInput.getText().toString()));
            parameters.put("City", cityCodes.get(cityInput.getText().toString()));
            parameters.put("CompPhoneNo", companyPhoneInput.getText().toString());
            parameters.put("CompMail", companyEmailInput.getText().toString());
            parameters.put("Zipcode", zipInput.getText().toString());
            parameters.put("Website", "");
            parameters.put("Currbrcd", branchCode);
            parameters.put("Description", descriptionInput.getText().toString());
            parameters.put("LeadId", "");
            parameters.put("ImageName", uploadedImageName);
            submitResult = leadApi.getLeadStatus(parameters);

        } catch (Exception e) {
            e.printStackTrace();
            submitResult = "Connection error";
        }
    }


    /**
     * Reply text from the last submit; submitLead sets it in the background, and showLoadResult
     * reads it afterwards on the UI thread.
     */
    private String submitResult=null;

    /**
     * Uploads the photo file first; the lead itself is only posted from showUploadResult after the
     * server confirms the upload.
     */
    public class UploadImageTask extends AsyncTask {

        String uploadUrl;

        private String uploadResponse;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            uploadUrl = "https://mobile.example/V13/inmobi.svc/LeadImage";
        }


        protected String uploadImageInBackground(Context... params) {
           // Sends the file at photoPath as it stands when the background step runs.
           File file = new File(photoPath);
            uploadResponse = uploadFile(file,uploadUrl);

            return uploadResponse;
        }

        protected void showUploadResult(String result){
            super.onPostExecute(result);

            // uploadFile returns an empty string on a network failure, and readLine gives null on
            // an empty body; both cases show Connection error and stop here.
            if(result == null || result.isEmpty() ) {
                Toast toast = Toast.makeText (getApplicationContext(), "Connection error", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else {
                JSONObject responseJSONObject = null;

                try {
                    responseJSONObject = new JSONObject(result);
                    // Only a Type of Sucess, compared ignoring case, stores the image name and
                    // starts the submit task. Failure shows a retry alert, any other Type does
                    // nothing, and a reply that is not JSON or lacks Type only prints the
                    // exception.
                    if(responseJSONObject.getString("Type").equalsIgnoreCase("Sucess")){
                        uploadedImageName = responseJSONObject.getString("ImageName");
                        startTask ( submitMode );
                        ValidationLog.log ( "!!!!!!! ImageName ::: " + uploadedImageName );
                       ValidationLog.log(uploadedImageName);

                    }else if(responseJSONObject.getString("Type").equalsIgnoreCase("Failure")){
                        AlertDialogHelper.showAlert ( NewLeadActivity.this, "Alert", "Image Is not Uploaded, Please Try Again.",true );
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground ( Object[] objects ) {
            // The cast holds because validateForm executes the task with a Context[]; a plain
            // Object[] argument would throw ClassCastException here.
            return uploadImageInBackground((Context[]) objects);
        }

        @Override
        protected void onPostExecute ( Object o ) {
            showUploadResult ( (String) o );
        }
    }


    /**
     * Posts the file as a multipart part named image and returns only the first line of the reply;
     * any exception leaves the result as an empty string.
     */
    public String uploadFile(File file, String uploadUrl) {

        String result = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(uploadUrl);
        MultipartEntity reqEntitys = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        FileBody fileBody = new FileBody(file);
        reqEntitys.addPart("image", fileBody);

        try {

            postRequest.setEntity(reqEntitys);

            HttpResponse response = httpClient.execute(postRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            String sResponse = reader.readLine();
            reader.close();
            Log.i("######", "$$$$$$response= " + sResponse);
            result = sResponse;
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);
            Log.i("","$$$$$$response= " + result);



        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A new DefaultHttpClient is made for each call, so shutting down its connection
            // manager here frees its connections whether the request succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }


    /**
     * Runs either the drop-down loading or the lead submit, chosen by requestMode, with a
     * full-screen dialog shown from onPreExecute until onPostExecute.
     */
    public class LoadDataTask extends AsyncTask{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            FullScreenDialog.showDialog(NewLeadActivity.this);
        }

        /**
         * Always returns an empty string; results travel through the list fields and submitResult,
         * not through the return value.
         */
        protected String loadDataInBackground(Context... params) {
            try{
                if(requestMode == loadMode){
                    loadColleagues();
                    loadIndustries();
                    loadCommodities();
                    loadCities();
                    loadStates();
                }else if(requestMode == submitMode){
                    submitLead();
                }

            }catch(Exception e){
                return "";
            }

            return "";

        }

        protected void showLoadResult(String result){
            super.onPostExecute(result);
            FullScreenDialog.dismissDialog();

            // Adapters are attached here on the UI thread, after all five lists were built in the
            // background.
            if(requestMode == loadMode){
                setupSpinner(industrySpinner, industryList);
                setupSpinner(commoditiesSpinner, commoditiesList);
                setupAutoComplete(colleagueInput, colleagueList);
                setupAutoComplete(cityInput, cityList);
                setupAutoComplete(stateInput, stateList);

            }else if(requestMode == submitMode){
                // A null submitResult shows nothing. Only the exact text "Lead Inserted
                // Succesfully !" counts as success and opens the lead list once the sound dialog
                // is confirmed; any other text, including Connection error, is shown in an alert
                // and the form stays filled.
                if(submitResult != null){

                    if(submitResult.equals(("Lead Inserted Succesfully !"))){
                        SoundAlertDialog.showAlert(NewLeadActivity.this, submitResult, (view)-> {
                            openLeadList();
                        });
                    }else{
                        AlertDialogHelper.showAlert(NewLeadActivity.this, "Alert", submitResult, true);
                    }

                }
            }

        }

        @Override
        protected Object doInBackground ( Object[] objects ) {
            // The cast relies on startTask passing a Context[] to execute.
            return loadDataInBackground((Context[]) objects);
        }

        @Override
        protected void onPostExecute ( Object o ) {
            showLoadResult ( (String) o );

        }
    }


}
