/*
 * Shows the signed-in employee's profile: a header with score, rank, level, caps and avatar, a
 * horizontal list of day scores, and a tabbed pager. onCreateView binds the views, reads the
 * employee and branch codes from preferences, attaches a ProfilePagerAdapter to the ViewPager and
 * tabs, and calls loadProfile. LoadProfileTask posts the codes on a worker thread. On the main
 * thread it fills the header from the root fields and builds DayScoreItem rows from
 * "DayWiseScore". The response and mode fields are shared between the threads, and ordinalSuffix
 * formats the rank.
 */
package app.leaderboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.inlandworldlogistics.app.inlandworldlogistics.ApplicationClass;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import preferences.PrefKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import app.api.MyLeavesApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Holds the three child pages supplied by ProfilePagerAdapter. The tabs are linked to it in
     * onCreateView.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;

    //Items list
    private ArrayList dayItems = new ArrayList<>();

    private RecyclerView recyclerView;
    private TextView runsText, rankText,  levelText, capsText;
    private ImageView avatarView;

    /**
     * Data is fetched and shown only while currentMode equals this value. onCreateView passes this
     * same value to loadProfile.
     */
    private int targetMode = 1;
    private int currentMode = -1;
    private String response, empCode, branchCode;

    /**
     * The mode is stored before the task starts. A new task is made on every call because an
     * AsyncTask instance can be executed only once.
     */
    private void loadProfile(int mode) {

        this.currentMode = mode;
        LoadProfileTask profileTask = new LoadProfileTask();
        profileTask.execute();
    }

    /**
     * Runs on the worker thread and stores the raw reply in response. On an exception, response
     * keeps its earlier value. A null code removes its key from the org.json request.
     */
    private void fetchData() {

        MyLeavesApi allApi = new MyLeavesApi();
        JSONObject requestObject = new JSONObject();

        try {

            requestObject.put("Empcd", this.empCode);
            requestObject.put("Token", "OK");
            requestObject.put("Branch", this.branchCode);

            response = allApi.getResponderCode(requestObject);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the English ordinal suffix for a number. The teens 11, 12 and 13 are checked first
     * on the last two digits, so 12 gives "th", not "nd". 21 gives "st", 102 gives "nd" and 113
     * gives "th". A negative number leaves a negative remainder, so -1 falls to the default case
     * and gives "th".
     */
    private String ordinalSuffix(int day) {
        int lastTwoDigits = day % 100;
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) return "th";
        switch (day % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {

        View layoutView         = mInflater.inflate(R.layout.player_profile, mContainer, false);

        viewPager               = layoutView.findViewById(R.id.container);
        tabLayout               = layoutView.findViewById(R.id.tabs);
        runsText                = layoutView.findViewById(R.id.runs_score);
        // Both codes are read before loadProfile so that fetchData has them. A key that was never
        // stored yields null.
        this.empCode            = ApplicationClass.getInstance().getPreferences().getString(PrefKeys.empCode, null);
        recyclerView            = layoutView.findViewById(R.id.smart_day_recyclerView);
        rankText                = layoutView.findViewById(R.id.rank_value);
        levelText               = layoutView.findViewById(R.id.player_score_value);
        capsText                = layoutView.findViewById(R.id.player_cap_value);
        avatarView              = layoutView.findViewById(R.id.smart_profile);
        this.branchCode         = ApplicationClass.getInstance().getPreferences().getString("Currbrcd", null);

        // The day scores scroll sideways, one row per DayScoreItem.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The pages are nested fragments, so they use the child fragment manager and are tied to
        // this fragment's lifecycle.
        ProfilePagerAdapter profilePagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(profilePagerAdapter);
        // The tab labels come from the adapter's getPageTitle, one tab per page.
        tabLayout.setupWithViewPager(viewPager);

        //the data is only loaded when the mode matches the target mode
        loadProfile(targetMode);

        return layoutView;
    }

    public class LoadProfileTask extends AsyncTask<Context, Void, String> {

        /**
         * Called from doInBackground. It fetches only when the mode matches and always returns an
         * empty string, so showResult reads the response field.
         */
        protected String fetch(Context... urls) {
            try {
                if (currentMode == targetMode) {
                    fetchData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Unlike the ranking fragments, this task shows no loading dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void showResult(String data) {
            super.onPostExecute(data);

            // The task can finish after the fragment has left its activity. Returning here avoids
            // Glide, view and toast calls with a null context.
            if (getActivity() == null) {
                return;
            }

            if (currentMode == targetMode) {

                dayItems.clear();
                if (response != null && !response.isEmpty()) {

                    try{

                        JSONObject jsonRoot                     = new JSONObject(response);
                        // All five header fields are read before any view is set. If any key is
                        // missing, the outer catch runs and the header and day list stay
                        // unchanged.
                        String totalScoreString                 = jsonRoot.getString("TotalScore");

                        String rankString                       = jsonRoot.getString("Rank");
                        String levelString                      = jsonRoot.getString("Level");
                        String capsString                       = jsonRoot.getString("Caps");
                        String imagePath                        = jsonRoot.getString("UserImage");

                        // Glide is bound to the activity, so the request follows the activity's
                        // lifecycle. The same placeholder is used while loading and on error.
                        Glide.with(getActivity())
                                .load(imagePath)
                                .apply(RequestOptions.circleCropTransform())
                                .placeholder(R.drawable.placeholder_team_emp1)
                                .error(R.drawable.placeholder_team_emp1)
                                .into(avatarView);

                        try {

                            // A blank or all-space rank shows "# 0 Rank".
                            if (rankString == null || rankString.trim().isEmpty()) {
                                rankText.setText("# 0 Rank");
                            } else {
                                // The trimmed text is parsed, and a non-numeric rank throws
                                // NumberFormatException, which is printed. The untrimmed text is
                                // shown, so "3" becomes "# 3rd Rank" and "12" becomes "# 12th
                                // Rank".
                                int rankInt = Integer.parseInt(rankString.trim());
                                String suffix = ordinalSuffix(rankInt); // "th", "st", "nd", "rd"
                                rankText.setText("# " + rankString + suffix + " Rank");
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }



                        // The score gets a " Runs" suffix, so "45" shows as "45 Runs".
                        runsText.setText(totalScoreString + " Runs");

                        levelText.setText(levelString);

                        capsText.setText(capsString);

                        // This array is read after the header is filled. If "DayWiseScore" is
                        // missing, the header stays set and no day rows appear.
                        JSONArray scoreBoardArray     = jsonRoot.getJSONArray("DayWiseScore");

                        for (int h = 0; h < scoreBoardArray.length(); h++) {

                            if (scoreBoardArray.length() > 0)
                            {
                                JSONObject scoreItem      = scoreBoardArray.getJSONObject(h);

                                // Each array entry must hold the keys Day1 to Day7. They are
                                // passed in day order.
                                DayScoreItem scoreItems = new DayScoreItem(
                                        scoreItem.getString("Day1"),
                                        scoreItem.getString("Day2"),
                                        scoreItem.getString("Day3"),
                                        scoreItem.getString("Day4"),
                                        scoreItem.getString("Day5"),
                                        scoreItem.getString("Day6"),
                                        scoreItem.getString("Day7"));

                                dayItems.add(scoreItems);
                                // A new adapter over the shared list is set after each row is
                                // added, so the last one set shows every parsed row.
                                DayScoreAdapter dayScoreAdapter =  new DayScoreAdapter(getActivity() , dayItems);
                                recyclerView.setAdapter(dayScoreAdapter);
                            }
                        }

                    }catch (Exception e){
                        // Any parse failure ends up here and is printed.
                        e.printStackTrace();
                    }


                } else {
                    // A null or empty response means no request has succeeded yet, so the header keeps its
                    // layout values.
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected String doInBackground(Context... urls) {
            // Runs on a worker thread. The Context arguments go to fetch, which does not read
            // them.
            return fetch(urls);
        }

        // onPostExecute displays the results of the doInBackground() method
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the header and list updates happen there.
            showResult(result);
        }
    }
}
