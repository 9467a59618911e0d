/*
 * Supplies the three pages of the profile's ViewPager and their tab titles: a TaskScoreFragment, a
 * PlayerRankFragment and a BranchRankFragment, in that order.
 */
package app.leaderboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class ProfilePagerAdapter  extends FragmentPagerAdapter {

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    //Number of tabs in the ViewPager
    @Override
    public int getCount() {
        // This count of 3 must match the three titles and the three cases in getItem.
        return 3;
    }

    //Tab title for the TabLayout
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 is titled "Teams".
        if (position==0){
            return "About";
        }else if (position==1){
            return "Players";
        }else{
            return "Teams";
        }
    }

    //Fragment shown in each tab
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each position. The pager keeps and reuses the instance it
        // gets back.
        switch (position){
            case 0:
                return new TaskScoreFragment();
            case 1:
                return new PlayerRankFragment();
            case 2:
                return new BranchRankFragment();
        }
        return null;
    }
}
