// Web service stand-in (stubs/server): the endpoints of visits, calls, meetings, activity log, suggested visits, visit report, road map, nearby leads, written from what
// the app's screens send and read; records in stubs/data/visits.json.
package stub;

import java.util.Map;

final class Visits {
    private Visits() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
