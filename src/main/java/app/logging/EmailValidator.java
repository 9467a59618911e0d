package app.logging;

/**
 * Format checks for the contact fields of the lead, company profile and loan forms. Every check
 * takes the text as typed and gives false for null.
 */
public final class EmailValidator {

    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    // Ten digits, starting 6-9, optionally after +91 or 0.
    private static final String MOBILE = "(\\+91|0)?[6-9][0-9]{9}";
    // A landline: optional +, then 6 to 15 digits, spaces or hyphens allowed between them.
    private static final String PHONE = "\\+?[0-9](?:[ -]?[0-9]){5,14}";
    // Six-digit PIN code, not starting with 0.
    private static final String ZIP = "[1-9][0-9]{5}";

    /** Text with at least one character that is not white space (the loan reason). */
    public static final String PATTERN = "(?s).*\\S.*";

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return isValidEmail(email);
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.trim().matches(EMAIL);
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.trim().matches(MOBILE);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.trim().matches(PHONE);
    }

    public static boolean isValidZip(String zip) {
        return zip != null && zip.trim().matches(ZIP);
    }
}
