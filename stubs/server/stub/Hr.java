// Web service stand-in (stubs/server): the endpoints of attendance, leave, loans, pay slip, searches, branch locations, written from what
// the app's screens send and read; records in stubs/data/hr.json.
package stub;

import java.util.Map;

final class Hr {
    private Hr() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
