// Web service stand-in (stubs/server): the endpoints of vouchers, approvals, target vs actual, pending vehicles, tracking notifications, written from what
// the app's screens send and read; records in stubs/data/finance.json.
package stub;

import java.util.Map;

final class Finance {
    private Finance() {
    }

    static void register(Map<String, Endpoint> endpoints) {
    }
}
