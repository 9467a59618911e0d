// Web service stand-in (stubs/server): stands in for the company's web service, which can't be had. Serves
// http on 127.0.0.1:80 and https on 127.0.0.1:443 (certificate from stubs/build.sh) for every host of
// stubs/hosts: POST /V13/{service,mobile,inmobi}.svc/<Name> with a JSON (or multipart, see Multipart) body goes to the endpoint <Name>
// (registered by each area's class, e.g. Shell), computed from the records of stubs/data.json (class Store).
// Each area: a class with register(Map) like Shell, called in the constructor, its records in stubs/data/<area>.json.
// POST /stub/reset reloads the records. Stops when its standard input closes (the JVM that started it ends).
// Run: java -cp <classes>:<json.jar> stub.Server <server.p12> <data.json>
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class Server {
    private static final Pattern PATH = Pattern.compile("/V13/(?:service|mobile|inmobi)\\.svc/([^/]+)/?");

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Store store;

    private Server(Store store) {
        this.store = store;
        Shell.register(endpoints);
        Hr.register(endpoints);
        Leads.register(endpoints);
        Visits.register(endpoints);
        Office.register(endpoints);
        Customers.register(endpoints);
        Finance.register(endpoints);
        Placement.register(endpoints);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new Store(Paths.get(args[1])));
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpHandler handler = server::serve;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        System.out.println("READY " + server.endpoints.size() + " endpoints");
        while (System.in.read() >= 0) {
            // runs until the parent closes our standard input
        }
        http.stop(0);
        https.stop(0);
        System.exit(0);
    }

    private void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String body;
        try {
            Matcher m = PATH.matcher(path);
            Endpoint endpoint = m.matches() ? endpoints.get(m.group(1)) : null;
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
                body = error("POST only");
            } else if (path.equals("/stub/reset")) {
                synchronized (store) {
                    store.reload();
                }
                body = new JSONObject().put("reset", true).toString();
            } else if (endpoint == null) {
                code = 404;
                body = error("no endpoint " + path);
            } else {
                JSONObject request;
                try {
                    request = type != null && type.startsWith("multipart/form-data") ? Multipart.parse(type, raw)
                            : text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException e) {
                    request = null;
                }
                if (request == null) {
                    code = 400;
                    body = error("body is not a JSON object");
                } else {
                    synchronized (store) {
                        body = String.valueOf(endpoint.reply(request, store));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = error(e.toString());
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + code);
        try {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String error(String message) {
        return new JSONObject().put("error", message).toString();
    }
}
