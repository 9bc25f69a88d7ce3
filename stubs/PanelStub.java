// Stand-in for the alarm panel over Wifi: a small TCP listener that prints every command it receives,
// one line per command (MainActivity.doCode sends one command per connection). It never answers.
// Run: java stubs/PanelStub.java 5000   (then set the app's "ip_address" to 127.0.0.1 and "port" to 5000)

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PanelStub {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("panel stand-in listening on port " + port);
            while (true) {
                try (Socket client = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        System.out.println(line);
                    }
                } catch (Exception e) {
                    System.out.println("connection failed: " + e);
                }
            }
        }
    }
}
