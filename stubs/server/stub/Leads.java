// Web service stand-in (stubs/server): the endpoints of leads, tenders, company profiles, written from what
// the app's screens send and read; records in stubs/data/leads.json.
package stub;

import java.util.Map;

final class Leads {
    private Leads() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
