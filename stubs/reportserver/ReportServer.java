/** Stand-in for the game's report server (stubs/, see README): records each request, answers 200. */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ReportServer {
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final HttpServer server;

    private ReportServer(HttpServer server) {
        this.server = server;
    }

    public static ReportServer start(int port) throws IOException {
        ReportServer reportServer = new ReportServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        reportServer.server.createContext("/", reportServer::handle);
        reportServer.server.start();
        return reportServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            body = exchange.getRequestURI().getRawQuery();
        }
        String request = exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, UTF_8);
        System.out.println("report-server <- " + request);
        received.add(request);
        byte[] answer = "{\"status\":200}".getBytes(UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("report-server listening on 127.0.0.1:" + port);
    }
}
