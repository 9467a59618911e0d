package app.loans;

/**
 * One month of a loan's repayment from LoanTransactionDetails (Month, Amount, Status,
 * Deductionmode). LoanStatusAdapter shows the deduction mode as the row's name and the month as
 * its date.
 */
public class LoanTransactionItem {

    private final String month;
    private final String amount;
    private final String status;
    private final String deductionMode;

    public LoanTransactionItem(String month, String amount, String status, String deductionMode) {
        this.month = month;
        this.amount = amount;
        this.status = status;
        this.deductionMode = deductionMode;
    }

    public String getName() {
        return deductionMode;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return month;
    }
}
