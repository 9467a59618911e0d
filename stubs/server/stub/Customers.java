// Web service stand-in (stubs/server): the endpoints of customers, bills, documents, contacts, critical OD, customer profiles, written from what
// the app's screens send and read; records in stubs/data/customers.json.
package stub;

import java.util.Map;

final class Customers {
    private Customers() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
