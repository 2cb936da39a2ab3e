/*
 * Tests ConnectionUtils.webServiceCall against a JDK HttpServer on an ephemeral loopback port,
 * started before and stopped after each test. A JSON POST to a path that answers 200 returns the
 * body sent back to it. A 500 answer gives an empty string, and so does a server that has already
 * stopped.
 */
package com.elletor.zeropointwaves.Utility;

import static org.junit.Assert.assertEquals;

import com.elletor.zeropointwaves.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

/** A web service on loopback: /echo answers 200 with the JSON it got, /fail answers 500. */
public class ConnectionUtilsTest extends AppTestBase {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, read back later through getAddress; a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The request body is read fully before answering, and its bytes become the reply, so
            // /fail sends the same body back but with status 500.
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Only a POST with exactly application/json as Content-Type on /echo is echoed with
            // 200; any other method, header or path gets 500, so the test also checks how the call
            // is sent.
            boolean echo = exchange.getRequestMethod().equals("POST")
                    && "application/json".equals(exchange.getRequestHeaders().getFirst("Content-Type"))
                    && exchange.getRequestURI().getPath().equals("/echo");
            byte[] answer = body.toByteArray();
            exchange.sendResponseHeaders(echo ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String call(String path) throws Exception {
        URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), server.getAddress().getPort(), path);
        return new ConnectionUtils().webServiceCall(new JSONObject().put("nome", "Gym"), url);
    }

    @Test
    public void postReturnsBodyOnlyOnOk() throws Exception {
        // The server returns the received bytes unchanged, so the trailing newline is added by the
        // client, either when it sends or when it reads.
        assertEquals("{\"nome\":\"Gym\"}\n", call("/echo"));
        assertEquals("", call("/fail"));
        // Once the server is stopped the connection fails, and the call is expected to return an
        // empty string rather than throw.
        server.stop(0);
        assertEquals("", call("/echo"));
    }
}
