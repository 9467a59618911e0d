package app.bid;

/**
 * A customer's name and code, as stored in the NameCode table of CustomerDbHelper.
 */
public class CustomerNameCode {

    private String name;
    private String code;

    public CustomerNameCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
