/*
 * Supplies the two leave tabs: history at position 0 and balances at position 1, each created as a
 * new fragment when the pager asks for it.
 */
package app.leave;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class LeavePagerAdapter extends FragmentPagerAdapter {

    public LeavePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Keeps the pager to positions 0 and 1, the only ones getItem handles.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new LeaveHistoryFragment();
            case 1:
                return new LeaveBalanceFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "Leave History";
        }
        // Every position other than 0 gets this title.
        return "Leave Book";
    }
}
