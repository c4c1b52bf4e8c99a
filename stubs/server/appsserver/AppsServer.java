// Stand-in for the maker's more-apps server, which can't be had here: serves the files of stubs/apps
// (apps.json and the images it names) on this machine, at the port of Confs.urlJsonApps.
package appsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppsServer {

    public static HttpServer start(String urlJsonApps) throws IOException {
        Path folder = Paths.get("stubs/apps").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(urlJsonApps).getPort()), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
