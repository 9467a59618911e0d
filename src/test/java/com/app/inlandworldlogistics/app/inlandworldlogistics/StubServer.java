package com.app.inlandworldlogistics.app.inlandworldlogistics;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Starts the web service stand-in of stubs/server (built into target/stub by stubs/build.sh) as a child process,
 * once per JVM; it stops when this JVM ends. The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts and the
 * stand-in's trust store (pom: surefire argLine). Its output goes to target/stub/server.log.
 */
public final class StubServer {
  private StubServer() {}

  /** Starts the stand-in unless this JVM already did (Robolectric loads this class once per sandbox). */
  public static synchronized void start() {
    if (System.getProperty("stub.pid") != null) return;
    File dir = new File(System.getProperty("stub.dir", "target/stub"));
    try {
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
              "-cp", new File(dir, "classes") + File.pathSeparator + new File(dir, "lib/json.jar"),
              "stub.Server", new File(dir, "server.p12").getPath(), "stubs/data.json")
          .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
      Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
      File log = new File(dir, "server.log");
      long deadline = System.currentTimeMillis() + 30_000;
      while (!new String(Files.readAllBytes(log.toPath())).contains("READY")) {
        if (!p.isAlive() || System.currentTimeMillis() > deadline) {
          p.destroy();
          throw new IllegalStateException("the stub server did not start:\n" + new String(Files.readAllBytes(log.toPath())));
        }
        Thread.sleep(100);
      }
      System.setProperty("stub.pid", String.valueOf(p.pid()));
    } catch (Exception e) {
      throw new IllegalStateException("cannot start the stub server from " + dir.getAbsolutePath(), e);
    }
  }

  /** Starts the stand-in if needed and brings its records back to stubs/data.json. */
  public static void reset() {
    start();
    try {
      HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/stub/reset").openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      try (OutputStream os = c.getOutputStream()) {
        os.write(new byte[0]);
      }
      if (c.getResponseCode() != 200) throw new IllegalStateException("stub reset: HTTP " + c.getResponseCode());
    } catch (java.io.IOException e) {
      throw new IllegalStateException("stub reset failed", e);
    }
  }
}
