package navigation;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import app.api.LookupApi;
import preferences.PrefKeys;

/**
 * The home screen's "Change Location" page (drawer item and bottom bar), the fragment form of
 * UserChangeLocation: it lists the employee's working locations from GetLocation and, when one is
 * picked, stores its code as "Currbrcd" and its name as "ok", the branch every other screen uses,
 * and shows it in the drawer header.
 */
public class ChangeLocationFragment extends Fragment {

    private AutoCompleteTextView locationInput;
    private TextView branchView, locationView;
    private String employeeCode;
    /** Location name to location code, in the order the service returned them. */
    private final LinkedHashMap locationMap = new LinkedHashMap();
    private final ArrayList locationList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_location, container, false);
        SharedPreferences preferences = ApplicationClass.getInstance().getPreferences();
        employeeCode = preferences.getString(PrefKeys.EMPLOYEE_CODE, null);

        locationInput = (AutoCompleteTextView) view.findViewById(R.id.txtcurrentLocationName);
        branchView = (TextView) view.findViewById(R.id.txtLocationcode);
        locationView = (TextView) view.findViewById(R.id.txtBranch);
        ((TextView) view.findViewById(R.id.txtempcode)).setText(employeeCode);
        ((TextView) view.findViewById(R.id.txtempName)).setText(preferences.getString("empcName", null));
        ((TextView) view.findViewById(R.id.TxtFinancialyear)).setText(getFinancialYear());
        branchView.setText(preferences.getString("Currbrcd", null));
        locationView.setText(preferences.getString("ok", null));

        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String locationName = locationInput.getText().toString();
                String locationCode = (String) locationMap.get(locationName);
                // The "Location" placeholder has no code and changes nothing.
                if (locationCode != null) {
                    saveLocation(locationCode, locationName);
                }
            }
        });

        new LoadLocationsTask().execute();
        return view;
    }

    private void saveLocation(String locationCode, String locationName) {
        branchView.setText(locationCode);
        locationView.setText(locationName.split(":")[0]);
        SharedPreferences.Editor editor = ApplicationClass.getInstance().getPreferences().edit();
        editor.putString("Currbrcd", locationCode);
        editor.putString("ok", locationName);
        editor.commit();
        // The home drawer's header shows the working location as its own initViews does.
        ((TextView) getActivity().findViewById(R.id.txt_location)).setText("Location : " + locationName);
    }

    /** The starting year of the financial year (April to March), e.g. "2024" for March 2025. */
    private String getFinancialYear() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        return String.valueOf(month <= 3 ? year - 1 : year);
    }

    private class LoadLocationsTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private boolean failed;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject request = new JSONObject();
                request.put("Tokenno", "2.4");
                request.put("empcd", employeeCode);
                locationMap.putAll(new LookupApi().fetchLocations(request));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (!isAdded()) {
                return;
            }
            locationList.clear();
            locationList.add("Location");
            locationList.addAll(locationMap.keySet());
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, locationList);
            locationInput.setAdapter(adapter);
            // The lookup gives an empty map when the request fails, so no location counts as failed.
            if (failed || locationMap.isEmpty()) {
                Toast.makeText(getActivity(), "Unable to load locations, please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
