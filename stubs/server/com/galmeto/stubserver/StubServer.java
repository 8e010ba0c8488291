/*
 * Stand-in for the app's servers (MeshowServerConfig: API, gateway, room address and room socket
 * servers, config file, upload and pay), which can't be had. One HTTP server and one WebSocket
 * server on this machine's loopback, on free ports. The app reaches the HTTP one as the JVM's HTTP
 * proxy (http.proxyHost/http.proxyPort, see routeHttpHere) with its pre-release server choice on;
 * the room socket address it hands out is its own.
 * Run alone: java com.galmeto.stubserver.StubServer (prints its ports and serves until stopped).
 */
package com.galmeto.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Binds a JDK HttpServer on loopback port 0, served by daemon "stub-http" threads, then starts a
 * RoomSocketServer and waits up to 100 polls of 20 ms for its port to become nonzero.
 * routeHttpHere saves the four proxy properties before overriding them, and stop puts them back or
 * clears them. The requests log is copied under its lock, so readers never see it change.
 */
public final class StubServer {

    public final StubData data = new StubData();
    private final List<String> requests = new ArrayList<>();
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private HttpServer http;
    private RoomSocketServer socket;
    private String[] savedProxy;

    private StubServer() {
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(s.loopback, 0), 0);
        s.http.createContext("/", new ApiHandler(s));
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.socket = new RoomSocketServer(s, new InetSocketAddress(s.loopback, 0));
        s.socket.start();
        // start() binds on its own thread: the port is known once it has
        for (int i = 0; i < 100 && s.socket.getPort() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getPort();
    }

    /** The address of one of its sockets: "/room" (room messages) or "/pomelo" (one-to-one rooms). */
    public String socketAddress(String path) {
        return "ws://" + loopback.getHostAddress() + ":" + socketPort() + path;
    }

    /** Makes every http request of this JVM go to the stand-in, until stop(). */
    public void routeHttpHere() {
        savedProxy = new String[]{System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"),
                System.getProperty("https.proxyHost"), System.getProperty("https.proxyPort")};
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
        // https addresses the code names (statistics, animations) reach no host either: the stand-in refuses their tunnel
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(httpPort()));
    }

    public void stop() {
        if (savedProxy != null) {
            restore("http.proxyHost", savedProxy[0]);
            restore("http.proxyPort", savedProxy[1]);
            restore("https.proxyHost", savedProxy[2]);
            restore("https.proxyPort", savedProxy[3]);
        }
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** What it was asked, one line a request, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    void note(String line) {
        synchronized (requests) {
            requests.add(line);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stand-in servers: http proxy " + s.loopback.getHostAddress() + ":" + s.httpPort()
                + ", room socket " + s.socketAddress("/room"));
        Thread.currentThread().join();
    }
}
