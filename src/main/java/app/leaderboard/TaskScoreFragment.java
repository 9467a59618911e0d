/*
 * Shows a score board read from the bundled asset "Players_Data.json" rather than from the server.
 * onCreateView sets up a vertical list with dividers and reads the asset into a string with
 * AssetReader on the calling thread. loadScores then parses the "ScoreBoard" array into
 * TaskScoreItem rows and sets one TaskScoreAdapter. Any failure to read or parse is rethrown
 * unchecked, so a missing asset or malformed JSON ends onCreateView with an exception.
 */
package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskScoreFragment extends Fragment {

    public class AssetReader {

        /**
         * Opens the named asset, sizes a buffer from available(), reads once into it and decodes
         * the bytes as UTF-8. Any exception, such as a missing file, is wrapped in a
         * RuntimeException.
         */
        public String readAsset(Context context, String fileName) {
            try {
                InputStream is = context.getAssets().open(fileName);
                int size    = is.available();
                byte[] buf  = new byte[size];
                is.read(buf);
                is.close();
                return new String(buf, "UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    //Xml variable
    private RecyclerView recyclerView;
    //Items list
    private ArrayList items = new ArrayList<>();

    private void loadScores(String jsonString) {
        //the view can be created again, so start from an empty list
        items.clear();
        try {
            JSONObject jsonRoot           = new JSONObject(jsonString);
            // The root must hold a "ScoreBoard" array. Otherwise getJSONArray throws a
            // JSONException, which is rethrown below.
            JSONArray scoreBoardArray     = jsonRoot.getJSONArray("ScoreBoard");

            for (int h = 0; h < scoreBoardArray.length(); h++) {
                JSONObject scoreItem      = scoreBoardArray.getJSONObject(h);

                // Four string fields are passed to TaskScoreItem in this order: task, FTL_Runs,
                // Sundry_Runs, Logic. Every key must be present, or getString throws.
                TaskScoreItem taskScoreItem = new TaskScoreItem(
                        scoreItem.getString("task"),
                        scoreItem.getString("FTL_Runs"),
                        scoreItem.getString("Sundry_Runs"),
                        scoreItem.getString("Logic"));

                items.add(taskScoreItem);
            }

            // The adapter is set once, after all rows are parsed.
            TaskScoreAdapter taskScoreAdapter =  new TaskScoreAdapter(getActivity() , items);
            recyclerView.setAdapter(taskScoreAdapter);

        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so it is not swallowed here.
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
        View layoutView = mInflater.inflate(R.layout.task_score_list, mContainer, false);

        //initialisation
        recyclerView = layoutView.findViewById(R.id.list_prevoius_task_score);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh LinearLayoutManager is made only to supply its default vertical orientation to
        // the divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),  new LinearLayoutManager(getActivity()).getOrientation()));

        // The asset is read and parsed on the calling thread before the view is returned, so the
        // list is filled by the time the view appears.
        String json = new AssetReader().readAsset(getActivity(), "Players_Data.json");
        loadScores(json);
        return layoutView;
    }
}
