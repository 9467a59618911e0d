/*
 * Supplies the two pages of the loan screen: position 0 is the applied-loan list and position 1
 * the loan transaction list, with matching titles. getCount fixes the count at two; any other
 * position gets null from getItem and the second title.
 */
package app.loans;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class LoanPagerAdapter extends FragmentPagerAdapter {

    public LoanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "Applied Loan List";
        return "Loan Report Card";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AppliedLoanFragment();
            case 1:
                return new TransactionFragment();
            default:
                return null;
        }
    }

}
