package preferences;

/**
 * Keys of the "Inland" preferences (ApplicationClass.getPreferences()).
 *
 * LoginActivity stores the logged-in employee's code once, under EMPLOYEE_CODE. The screens read
 * it back under many names; each of those names holds the same key string, so they all read what
 * login stored.
 */
public final class PrefKeys {

    public static final String EMPLOYEE_CODE = "Empcd";

    public static final String EMP_CODE = EMPLOYEE_CODE;
    public static final String EMP_CD = EMPLOYEE_CODE;
    public static final String employeeCode = EMPLOYEE_CODE;
    public static final String empCode = EMPLOYEE_CODE;
    public static final String employeeCodeKey = EMPLOYEE_CODE;
    public static final String EMPLOYEE_ID = EMPLOYEE_CODE;
    public static final String employeeId = EMPLOYEE_CODE;
    public static final String USER_ID = EMPLOYEE_CODE;
    public static final String KEY_USER_ID = EMPLOYEE_CODE;
    public static final String userIdKey = EMPLOYEE_CODE;
    public static final String USER_CODE = EMPLOYEE_CODE;
    public static final String ENTRY_BY = EMPLOYEE_CODE;
    public static final String salesmanCodeKey = EMPLOYEE_CODE;

    /** Read by the bid screens but written by nothing. */
    public static final String SAVED_VALUE = "SavedValue";
    public static final String AUTH_TOKEN = "AuthToken";

    private PrefKeys() {
    }
}
