/*
 * Stand-in for the ad server that AdManager reads (http://www.ads-host.example/android/...), which
 * can't be reached from here. It serves the files of any folder it is given over HTTP on 127.0.0.1
 * port 80; stubs/hosts, handed to the JVM with -Djdk.net.hosts.file, points the host name at it.
 * stubs/adserver/www is the folder that the start serves.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {

	private final HttpServer server;

	public AdServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else if (exchange.getRequestMethod().equals("HEAD")) {
					exchange.sendResponseHeaders(200, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
