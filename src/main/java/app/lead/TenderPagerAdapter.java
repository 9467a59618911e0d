/*
 * Supplies three pager tabs with their titles: the customer list, the lead list and the upcoming
 * tender list. FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
 * for that position.
 */
package app.lead;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class TenderPagerAdapter extends FragmentPagerAdapter {

    public TenderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle, which cover positions 0 to 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Customer";
        } else if (position == 1) {
            return "Lead";
        } else {
            return "Upcoming Tender";
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        switch (position) {
            case 0:
                f = new CustomerListFragment();
                return f;
            case 1:
                f = new LeadListFragment();
                return f;
            case 2:
                f = new UpcomingListFragment();
                return f;
            default:
                return null;
        }

    }

}
