package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's servers, which can't be had: a small HTTP server on this machine that
 * answers the app's requests from data of its own. Each group of endpoints is a StubHandler,
 * registered below with one line.
 *
 * Start it from the repo root: mvn -q compile && java -cp target/classes stubserver.StubServer 8090
 * (the port defaults to 8090, where the app's base URL setting points by default).
 */
public class StubServer {

    private final HttpServer server;

    /** A server on the loopback address; port 0 takes a free port. */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File data = new File("stubs/stubserver/data");
        add(new GameHandler(new File(data, "games.txt")));
        add(new ConfigHandler(data));
    }

    private void add(StubHandler handler) {
        for (String path : handler.paths()) {
            server.createContext("/" + path, handler);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        stub.start();
        System.out.println("Stub server on http://localhost:" + stub.getPort() + "/");
    }
}
