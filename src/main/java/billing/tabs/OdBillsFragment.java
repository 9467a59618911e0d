package billing.tabs;

/**
 * Billing Module >> category : OD Bills (overdue), listed like the OS bills.
 */
public class OdBillsFragment extends OsBillsFragment {

    public OdBillsFragment() {
    }

    @Override
    protected String billArray() {
        return "ODBill";
    }
}
