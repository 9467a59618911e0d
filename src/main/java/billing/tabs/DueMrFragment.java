package billing.tabs;

/**
 * Billing Module >> category : Due MR (money receipts due), listed like the OS bills.
 */
public class DueMrFragment extends OsBillsFragment {

    public DueMrFragment() {
    }

    @Override
    protected String billArray() {
        return "DueMR";
    }
}
