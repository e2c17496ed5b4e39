/*
 * Stand-in for the download server that BattleCanvas.download() reaches through its proxy
 * address. It is a plain HTTP server on this machine that serves the files of one folder
 * (stubs/download by default), so GET /dcj/e398.bin returns stubs/download/dcj/e398.bin and a
 * missing file gives 404. The X-Online-Host header is accepted and not needed.
 * Usage: java DownloadServer [port] [folder]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer {
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (body != null) out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/download");
        start(port, folder);
        System.out.println("DownloadServer: serving " + folder + " on http://127.0.0.1:" + port + "/");
    }
}
