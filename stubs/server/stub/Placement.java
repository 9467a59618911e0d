// Web service stand-in (stubs/server): the endpoints of placement enquiries, bids, vehicle placement and tracking, track & trace, exception dockets, FTL, written from what
// the app's screens send and read; records in stubs/data/placement.json.
package stub;

import java.util.Map;

final class Placement {
    private Placement() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
