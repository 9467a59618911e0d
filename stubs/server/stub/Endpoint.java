// Web service stand-in (stubs/server): one endpoint of the service, by name (the last part of the URL path).
package stub;

import org.json.JSONObject;

/** Computes the reply (a JSONObject, JSONArray or String) to what the app posted, from the store's records. */
interface Endpoint {
    Object reply(JSONObject request, Store store) throws Exception;
}
