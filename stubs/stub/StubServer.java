/*
 * Stand-in for the maker's control and Guda servers, which can't be had here: one small HTTP
 * server. GET /control/{app}/{version}/{channel} answers control_config_{channel}.json from the
 * config folder (404 when there is none); POST /guda answers {"code":200,"msg":REGION} with the
 * caller's region from the table file (lines "address region"), {"code":404,...} when it has none.
 * The app's strings mili_string_control_url and mili_string_guda_url point at it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class StubServer {

    /**
     * Usage: StubServer PORT [CONFIG_FOLDER]; the folder is src/main/assets unless given.
     */
    public static void main(String[] args) throws IOException {
        Start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "src/main/assets"), new File("stubs/regions.txt"));
    }

    public static HttpServer Start(int port, final File configFolder, final File regionTable) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/control/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            File file = new File(configFolder, "control_config_" + parts[parts.length - 1] + ".json");
            if (file.isFile()) {
                Answer(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                Answer(exchange, 404, ("no config: " + file.getName()).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/guda", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String region = FindRegion(regionTable, address);
            String json = region == null
                    ? "{\"code\":404,\"msg\":\"no region for " + address + "\"}"
                    : "{\"code\":200,\"msg\":\"" + region + "\"}";
            Answer(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static String FindRegion(File regionTable, String address) throws IOException {
        List<String> lines = Files.readAllLines(regionTable.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] row = line.trim().split("\\s+", 2);
            if (row.length == 2 && InetAddress.getByName(row[0]).getHostAddress().equals(address)) {
                return row[1];
            }
        }
        return null;
    }

    private static void Answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
