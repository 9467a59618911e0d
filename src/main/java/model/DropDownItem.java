package model;

/**
 * One drop-down entry (Drp_text / Drp_code of VisitDrp_array): the text a spinner shows and the
 * code sent back. The one class for every drop-down list that the visit, meeting, call and office
 * job screens fill from the API wrappers; getDrp_text, getId and getValue are the names those
 * screens read the text and the code by.
 */
public class DropDownItem {

    private String text;
    private String code;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDrp_text() {
        return text;
    }

    public String getId() {
        return code;
    }

    public String getValue() {
        return code;
    }
}
