/*
 * Stand-in for the maker's feedback server: a small HTTP server on this machine that keeps every
 * feedback the app posts (form fields message and contact) and answers "ok". The shipped setting
 * feedback_url points at it.
 */
package feedbackserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServer {

  public static final int PORT = 18765;

  private final HttpServer server;
  private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

  private FeedbackServer(HttpServer server) {
    this.server = server;
  }

  public static FeedbackServer start() throws IOException {
    FeedbackServer feedback = new FeedbackServer(
        HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0));
    feedback.server.createContext("/feedback", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Map<String, String> fields = new LinkedHashMap<>();
      for (String pair : body.split("&")) {
        int at = pair.indexOf('=');
        if (at > 0) {
          fields.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
      }
      feedback.received.add(fields);
      byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    feedback.server.start();
    return feedback;
  }

  /** The feedback received so far, oldest first. */
  public List<Map<String, String>> received() {
    return new ArrayList<>(received);
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    start();
    System.out.println("feedback server on http://127.0.0.1:" + PORT + "/feedback");
  }
}
