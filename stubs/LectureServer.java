// A stand-in for the lecture server, not the real one: its PHP scripts can't be had here.
// It serves confirmTest.php, confirmTest2.php and uploadData.php on this machine, prints what it
// receives and replies as AnsweringPanel reads the replies.
// Start: java stubs/LectureServer.java [port]   (8080 by default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LectureServer {
    /** Each post received, as printed: the script's name, ": ", the message. */
    static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String... args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("lecture server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LectureServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        String script = ex.getRequestURI().getPath().substring(1);
        // The message field as sent: the body is not URL-encoded.
        String message = "";
        for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("message=")) message = field.substring("message=".length());
        }
        int status = 200;
        String reply;
        boolean post = ex.getRequestMethod().equals("POST");
        if (post && (script.equals("confirmTest.php") || script.equals("confirmTest2.php"))) {
            reply = "done<>" + message;
        } else if (post && script.equals("uploadData.php")) {
            reply = "done";
        } else {
            status = 404;
            reply = "<html><body><h1>404 Not Found</h1></body></html>";
        }
        if (status == 200) {
            System.out.println(script + ": " + message);
            received.add(script + ": " + message);
        }
        byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
