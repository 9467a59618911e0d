package app.leave;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;

import h0.r_2;

/**
 * Position 0 is leave history and 1 is leave balance. Any other position gives a null fragment and
 * the "Leave Book" title.
 */
public class LeavePagerAdapter extends r_2 {

    public LeavePagerAdapter(q_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return 2;
    }

    @Override
    public Fragment p(int position) {

        switch (position) {
            case 0:
                return new LeaveHistoryFragment();
            case 1:
                return new LeaveBalanceFragment();
        }
        return null;
    }

    @Override
    public CharSequence e(int position) {

        if (position == 0) {
            return "Leave History";
        }
        return "Leave Book";
    }
}
