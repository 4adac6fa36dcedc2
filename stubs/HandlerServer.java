/*
 * Stand-in of the Failsafe server (its SOAP handler /failsafe/Handler.ashx), which can't be had
 * here. It answers the app's four calls on localhost, with the users of stubs/users.properties
 * and the day's data of stubs/data/; uploaded reports are saved under stubs/uploads/.
 *
 * Run from the project's folder: java stubs/HandlerServer.java [port]   (0 takes a free port)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HandlerServer {

    static final String NS = "http://tempuri.org/";
    static final File HOME = new File("stubs");
    static final File UPLOADS = new File(HOME, "uploads");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/failsafe/Handler.ashx", HandlerServer::handler);
        server.createContext("/failsafe/today.zip", HandlerServer::zip);
        server.start();
        System.out.println("Failsafe stand-in listening on http://localhost:"
                + server.getAddress().getPort() + "/failsafe/Handler.ashx");
        System.out.flush();
    }

    static void handler(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 200, "text/plain", "Failsafe Handler".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher call = Pattern.compile("<soap:Body>\\s*<(\\w+)[ >]").matcher(body);
        if (!call.find()) {
            send(exchange, 400, "text/plain", "No SOAP call".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String method = call.group(1);
        String answer;
        if (!checkUser(param(body, "userName"), param(body, "password"))) {
            answer = "-1";
        } else if (method.equals("authenticate")) {
            answer = "success";
        } else if (method.equals("getZipUrl")) {
            answer = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/failsafe/today.zip";
        } else if (method.equals("uploadReport")) {
            byte[] report = Base64.getMimeDecoder().decode(param(body, "report"));
            UPLOADS.mkdirs();
            Files.write(new File(UPLOADS, "report_" + System.nanoTime() + ".json").toPath(), report);
            answer = "success";
        } else {
            send(exchange, 500, "text/plain", ("Unknown method " + method).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(answer)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** Today's data: every JSON file of stubs/data/ in one zip. */
    static void zip(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : new File(HOME, "data").listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    static boolean checkUser(String user, String password) throws IOException {
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(HOME, "users.properties"))) {
            users.load(in);
        }
        return user != null && password != null && password.equals(users.getProperty(user));
    }

    static String param(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? unescape(m.group(1)) : null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
