// Stand-in for the update server (update-server.example), which can't be reached here.
// Run: java stubs/UpdateServer.java <port> <versionCode> <apkFile> <keystore.p12> <password>
// It listens on 127.0.0.1:<port>; the app reaches it as an HTTPS proxy
// (JVM flags -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>): it answers the CONNECT itself and then
// speaks TLS with the key in <keystore.p12> (made by keytool for update-server.example, see README), which the
// app's JVM must trust (-Djavax.net.ssl.trustStore=<keystore.p12> -Djavax.net.ssl.trustStorePassword=<password>).
// Requests are matched on their path: /update.json names <versionCode> and the APK's URL, /app.apk serves <apkFile>.
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        byte[] json = ("{\"versionCode\": " + Integer.parseInt(args[1])
                + ", \"url\": \"https://update-server.example/app.apk\"}").getBytes(StandardCharsets.UTF_8);
        Path apk = Path.of(args[2]);
        char[] password = args[4].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[3]))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Update server stand-in on 127.0.0.1:" + port + ", versionCode " + args[1] + ", APK " + apk);
            while (true) {
                try (Socket proxied = server.accept()) {
                    System.out.println(head(proxied.getInputStream()).split("\r\n")[0]);
                    proxied.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, proxied.getPort(), false);
                    socket.setUseClientMode(false);
                    String request = head(socket.getInputStream());
                    System.out.println(request.split("\r\n")[0]);
                    String path = request.split(" ")[1];
                    byte[] body = path.equals("/update.json") ? json : path.equals("/app.apk") ? Files.readAllBytes(apk) : null;
                    String status = body == null ? "404 Not Found\r\nContent-Length: 0" : "200 OK\r\nContent-Type: "
                            + (path.endsWith(".json") ? "application/json" : "application/vnd.android.package-archive")
                            + "\r\nContent-Length: " + body.length;
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 " + status + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    if (body != null) out.write(body);
                    socket.close();
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }
    }

    /** A request's head, read up to its blank line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) head.append((char) c);
        return head.toString();
    }
}
