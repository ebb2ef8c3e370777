// Part of the stand-in for the CRM backend that the app talks to (AppConst.BASE_URL and
// BASE_UPLOAD_URL): the HTTP server on 127.0.0.1 that answers every path of APIInterface and the
// upload paths, with state in memory seeded from crm-seed.json.
package crmstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CrmBackend {

    /** A request: its JSON body, or for a multipart post its text parts as fields plus its files. */
    static final class Req {
        final JsonObject json;
        final List<Upload> files = new ArrayList<>();

        Req(JsonObject json) {
            this.json = json;
        }

        String s(String key) {
            return Json.s(json, key);
        }
    }

    static final class Upload {
        String field, fileName;
        byte[] bytes;
    }

    private final HttpServer server;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final MarketingApi marketing;

    private CrmBackend(CrmState state) throws IOException {
        new UserApi(state).register(routes);
        new LeadApi(state).register(routes);
        new ReportApi(state).register(routes);
        new BankApi(state).register(routes);
        marketing = new MarketingApi(state);
        marketing.register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One dispatcher thread: requests are handled one at a time, so the state needs no locks.
        server.createContext("/", this::handle);
    }

    /** Starts on a free port of 127.0.0.1 with the seed from the classpath resource /crm-seed.json. */
    public static CrmBackend start() {
        try {
            CrmBackend b = new CrmBackend(CrmState.load());
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For example "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing service's answer: until a test sets it, every payment comes back unpaid. */
    public void setPaymentsPaid(boolean paid) {
        marketing.paymentsPaid = paid;
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Function<Req, JsonObject> route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                code = 404;
                answer = Json.fail("message", "No such path: " + ex.getRequestURI().getPath());
            } else {
                answer = route.apply(request(ex.getRequestHeaders().getFirst("Content-Type"), body));
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = Json.fail("message", e.toString());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * A JSON body as it is. A multipart body: parts with a file name become uploads, other parts
     * become fields, and a part holding a JSON object (the uploaders' metadata) adds its keys too.
     */
    static Req request(String contentType, byte[] body) {
        Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (m == null || !contentType.startsWith("multipart/") || !m.find()) {
            return new Req(Json.parse(new String(body, StandardCharsets.UTF_8)));
        }
        Req req = new Req(new JsonObject());
        // ISO-8859-1 maps every byte to one char, so file bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(head);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                Upload u = new Upload();
                u.field = name.find() ? name.group(1) : "";
                u.fileName = file.group(1);
                u.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                req.files.add(u);
            } else if (name.find()) {
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                req.json.addProperty(name.group(1), text);
                for (Map.Entry<String, JsonElement> e : Json.parse(text).entrySet()) {
                    req.json.add(e.getKey(), e.getValue());
                }
            }
        }
        return req;
    }
}
