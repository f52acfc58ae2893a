// Stand-in school server (not app code): a plain-JDK HTTP server on 127.0.0.1 that answers the
// app's REST calls from in-memory state (Store). The app reaches it through its SERVERS preference
// (MyApplication.MyInterceptor sends each request to SERVERS + path), so the server routes by the
// end of the path. Handler files (standin.server.*Handlers, one per part) add the routes.
//
// In a test JVM:   StandinServer server = StandinServer.start(0); SERVERS = server.baseUrl(); ... server.stop();
// From a shell:    java -cp <classes+gson> standin.server.StandinServer [--port N] [--data accounts.json] [--url-file F]
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandinServer {

    /** The handler files loaded at start, when present on the class path. */
    static final String[] PARTS = {"LoginHandlers", "AccountHandlers", "CampusHandlers", "ChatHandlers", "MeHandlers",
            "DiscoverHandlers", "TeachingHandlers", "OlderHandlers"};

    /**
     * The base URL's path. The JDK server refuses a request path that starts with "//", which the
     * app sends when SERVERS ends with "/" or a URL in the code has "//" after its host; behind a
     * path prefix those requests arrive as "/standin//...". Routes ignore the prefix.
     */
    static final String PREFIX = "/standin";

    private final Store store = new Store();
    /** Path suffix (without leading slash) -> handler. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final List<String> unhandled = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService executor;

    private StandinServer() {
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with no data file. */
    public static StandinServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), loading accounts etc. from dataFile when not null. */
    public static StandinServer start(int port, Path dataFile) throws IOException {
        StandinServer server = new StandinServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.store.setBaseUrl("http://127.0.0.1:" + server.http.getAddress().getPort() + PREFIX);
        if (dataFile != null) {
            server.store.load(dataFile);
        }
        for (String name : PARTS) {
            Part part = loadPart(name);
            if (part != null) {
                part.register(server);
                server.parts.add(part);
            }
        }
        server.http.createContext("/", server::serve);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    private static Part loadPart(String simpleName) {
        try {
            Class<?> c = Class.forName(StandinServer.class.getPackage().getName() + "." + simpleName);
            return (Part) c.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load part " + simpleName, e);
        }
    }

    public void stop() {
        for (Part p : parts) {
            p.stop(this);
        }
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/standin", the value for the app's SERVERS preference. */
    public String baseUrl() {
        return store.baseUrl();
    }

    public Store store() {
        return store;
    }

    /**
     * Adds a route. suffix is the end of the path after a slash, e.g. "auth/login" answers
     * /xbl/v1/auth/login and /api/v1/auth/login; "StartRegisterUser_changeApply.do" answers
     * /startM/StartRegisterUser_changeApply.do. The longest matching suffix wins. A later route with
     * the same suffix replaces the earlier one.
     */
    public synchronized void route(String suffix, Handler handler) {
        routes.put(Request.normalize(suffix).substring(1), handler);
    }

    /** Paths that reached no route, in arrival order (also logged to stderr). */
    public List<String> unhandled() {
        synchronized (unhandled) {
            return new ArrayList<>(unhandled);
        }
    }

    synchronized Handler find(String path) {
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String suffix = e.getKey();
            if ((path.equals("/" + suffix) || path.endsWith("/" + suffix)) && suffix.length() > bestLength) {
                best = e.getValue();
                bestLength = suffix.length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = Request.readAll(exchange.getRequestBody());
            Request request = new Request(this, exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            if (request.path().startsWith(PREFIX + "/files/")) {
                reply = serveFile(request.path().substring((PREFIX + "/files/").length()));
            } else {
                Handler handler = find(request.path());
                if (handler == null) {
                    unhandled.add(request.method() + " " + request.path());
                    System.err.println("[standin] no route for " + request.method() + " " + request.path());
                    reply = Reply.fail(404, "stand-in server has no endpoint " + request.path());
                } else {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "stand-in server error: " + e);
        }
        if (reply == null) {
            reply = Reply.ok(null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply serveFile(String name) {
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        Store.StoredFile f = store.file(id);
        if (f == null) {
            return Reply.status(404, "no such file");
        }
        return Reply.bytes(f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
    }

    /**
     * Start command: port from --port or -Dstandin.port (default 0 = any free port), data file from
     * --data or -Dstandin.data, and --url-file (or -Dstandin.urlFile) to write the base URL to once
     * listening. Prints "STANDIN_SERVER_URL=http://127.0.0.1:PORT/standin" and runs until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("standin.port", "0"));
        String data = System.getProperty("standin.data");
        String urlFile = System.getProperty("standin.urlFile");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--data":
                    data = args[i + 1];
                    break;
                case "--url-file":
                    urlFile = args[i + 1];
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        final StandinServer server = start(port, data == null || data.isEmpty() ? null : Paths.get(data));
        if (urlFile != null && !urlFile.isEmpty()) {
            Files.write(Paths.get(urlFile), server.baseUrl().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("STANDIN_SERVER_URL=" + server.baseUrl() + " " + server.store().summary());
        System.out.flush();
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        done.await();
    }
}
