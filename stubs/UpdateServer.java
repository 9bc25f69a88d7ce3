// Stand-in for the update server (update-server.example), which can't be reached here.
// Run: java stubs/UpdateServer.java <port> <versionCode> <apkFile>
// It listens on 127.0.0.1:<port>; the app reaches it as an HTTP proxy
// (JVM flags -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests carry absolute URIs
// and are matched on their path: /update.json names <versionCode> and the APK's URL, /app.apk serves <apkFile>.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        byte[] json = ("{\"versionCode\": " + Integer.parseInt(args[1])
                + ", \"url\": \"http://update-server.example/app.apk\"}").getBytes(StandardCharsets.UTF_8);
        Path apk = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = path.equals("/update.json") ? json : path.equals("/app.apk") ? Files.readAllBytes(apk) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type",
                        path.endsWith(".json") ? "application/json" : "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("Update server stand-in on 127.0.0.1:" + port + ", versionCode " + args[1] + ", APK " + apk);
    }
}
