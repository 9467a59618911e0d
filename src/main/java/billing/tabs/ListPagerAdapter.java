/*
 * Supplies four tab pages for a fragment pager, choosing both title and fragment by position: 0
 * UnsubmittedFragment, 1 UnbilledFragment, 2 TopayFragment, 3 PaidFragment. getCount, getPageTitle
 * and getItem must stay in step when a tab is added or moved.
 */
package billing.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class ListPagerAdapter extends FragmentPagerAdapter {
    public ListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "UnSubmit";
        } else if (position == 1) {
            return "UnBilled";
        } else if (position == 2) {
            return "Topay";
        }
        // Every position outside 0 to 2 falls through to Paid, including positions past the count.
        return "Paid";
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new UnsubmittedFragment();
            case 1:
                return new UnbilledFragment();
            case 2:
                return new TopayFragment();
            case 3:
                return new PaidFragment();
            default:
                return null;
        }
    }
}
