package model;

/**
 * A customer of GetCustomerByBranch: its code and name.
 */
public class CustomerItem {

    private String code;
    private String name;

    public CustomerItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
