// Web service stand-in (stubs/server): reads a multipart/form-data body (the app's file uploads) into the
// JSONObject an endpoint gets: each text part by its name, each file part as {FileName, ContentType, Size, Data
// (base64)}.
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds each "--boundary" delimiter in the raw bytes, takes a part's headers up to the first blank
 * line and its data up to the CRLF before the next delimiter, and reads name and filename from the
 * Content-Disposition line; unnamed parts are skipped, a repeated name keeps the last part, and a
 * body without boundary, following delimiter or header end throws JSONException.
 */
final class Multipart {
    private Multipart() {
    }

    static JSONObject parse(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw new JSONException("multipart body without a boundary");
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject out = new JSONObject();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) throw new JSONException("multipart body without a closing boundary");
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) throw new JSONException("multipart part without headers");
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            String name = param(headers, "name");
            String fileName = param(headers, "filename");
            if (name != null) {
                if (fileName == null) {
                    out.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                } else {
                    byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                    String type = "";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                    }
                    out.put(name, new JSONObject().put("FileName", fileName).put("ContentType", type)
                            .put("Size", data.length).put("Data", Base64.getEncoder().encodeToString(data)));
                }
            }
            at = next;
        }
        return out;
    }

    /** A parameter of the Content-Disposition header, e.g. name="image"; null when absent. */
    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                String[] kv = p.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase(key)) return kv[1].replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
