/*
 * Feeds a ViewPager three bill tabs: positions 0, 1 and 2 build a new OsBillsFragment,
 * OdBillsFragment and DueMrFragment, titled "OS Bills", "OD Bills" and "Due MR".
 * FragmentPagerAdapter calls getItem only when its FragmentManager does not already hold the page
 * for that position.
 */
package app.customerlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import billing.tabs.DueMrFragment;
import billing.tabs.OdBillsFragment;
import billing.tabs.OsBillsFragment;

import androidx.fragment.app.FragmentPagerAdapter;

public class BillPagerAdapter extends FragmentPagerAdapter {

    public BillPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {

        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if(position == 0) {

            return "OS Bills";
        } else if(position == 1) {

            return "OD Bills";
        }

        // Every position other than 0 or 1 falls through to this third title.
        return "Due MR";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new OsBillsFragment();
            case 1:
                return new OdBillsFragment();
            case 2:
                return new DueMrFragment();
            default:
                return null;
        }

    }

}
