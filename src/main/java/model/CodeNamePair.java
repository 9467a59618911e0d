package model;

/**
 * A code with its display name, e.g. a vehicle type "3" / "Trailer". A spinner shows the name.
 */
public class CodeNamePair {

    private String code;
    private String name;

    public CodeNamePair(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
