// Web service stand-in (stubs/server): the endpoints of office jobs, job requests, quotations, written from what
// the app's screens send and read; records in stubs/data/office.json.
package stub;

import java.util.Map;

final class Office {
    private Office() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
