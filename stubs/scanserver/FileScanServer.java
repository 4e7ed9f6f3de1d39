// Stand-in for the file-scan server at the remote setting URL_SCAN_API, which can't be reached from
// here. It judges each uploaded file for real: a body holding the EICAR anti-virus test signature is
// "FOUND", any other is "NOT_FOUND", answered in the JSON that net.velvovan.ResponseHandler reads.
// It listens on 127.0.0.1 only; the app's defaults point URL_SCAN_API at port 8765.
// Run it: java -cp target/classes scanserver.FileScanServer [port]
package scanserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class FileScanServer {
    public static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public FileScanServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String file = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String reply = file.contains(EICAR)
                    ? "{\"Status\":\"FOUND\",\"Description\":\"EICAR-Test-File\"}"
                    : "{\"Status\":\"NOT_FOUND\",\"Description\":\"No threat found\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The URL to give URL_SCAN_API. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/scan";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new FileScanServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).url());
    }
}
