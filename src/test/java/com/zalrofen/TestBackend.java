package com.zalrofen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrofen.activity.LoginActivity;
import com.zalrofen.api.AppConst;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import crmstub.CrmBackend;

/** Runs the CRM backend replacement for one test and points the app at it. */
public class TestBackend extends ExternalResource {

    public CrmBackend server;
    private HttpServer statusServer;

    @Override
    protected void before() {
        server = CrmBackend.start();
        // Set before each test; only clients built after this use the new base URL.
        AppConst.BASE_URL = server.baseUrl();
        AppConst.BASE_UPLOAD_URL = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
        // Also stops the server of answerWithStatus, if a test made one.
        stopStatusServer();
    }

    private void stopStatusServer() {
        if (statusServer != null) {
            statusServer.stop(0);
        }
    }

    /**
     * Points the app at a server of the test's own: a request whose path ends with one of the given
     * paths (or any request, when none is given) is answered with this HTTP status and no body; every
     * other request is handed on to the backend replacement. Clients built after this call use it.
     */
    public void answerWithStatus(int status, String... paths) throws IOException {
        stopStatusServer();
        // Port 0 lets the system pick a free port, so tests never clash over one.
        statusServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statusServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // With no paths given, every request fails.
            boolean failing = paths.length == 0;
            for (String p : paths) {
                // Matches the end of the path only; the query string plays no part.
                failing |= path.endsWith(p);
            }
            if (failing) {
                // A length of -1 sends no body, so the app gets the status alone.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            } else {
                handOn(exchange);
            }
        });
        statusServer.start();
        // Keeps the trailing '/', as the app appends its paths to BASE_URL.
        AppConst.BASE_URL = "http://127.0.0.1:" + statusServer.getAddress().getPort() + "/";
        AppConst.BASE_UPLOAD_URL = AppConst.BASE_URL;
    }

    private void handOn(HttpExchange exchange) throws IOException {
        // substring(1) drops the request's leading '/', which relies on baseUrl ending in '/'. The
        // query string is carried over.
        HttpURLConnection to = (HttpURLConnection) new URL(server.baseUrl()
                + exchange.getRequestURI().toString().substring(1)).openConnection();
        to.setRequestMethod(exchange.getRequestMethod());
        // Only Content-Type is passed on; all other request headers are dropped.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            to.setRequestProperty("Content-Type", type);
        }
        byte[] request = exchange.getRequestBody().readAllBytes();
        if (request.length > 0) {
            to.setDoOutput(true);
            try (OutputStream out = to.getOutputStream()) {
                out.write(request);
            }
        }
        int code = to.getResponseCode();
        byte[] answer;
        // getInputStream throws for codes of 400 and up, so those are read from the error stream,
        // which may be null.
        try (InputStream in = code < 400 ? to.getInputStream() : to.getErrorStream()) {
            answer = in == null ? new byte[0] : in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", to.getContentType());
        // For HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Points the app at a port of this machine where nothing listens, so every request fails. */
    public void refuseConnections() throws IOException {
        int port;
        // The port is freed before use, so nothing listens there and every connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConst.BASE_URL = "http://127.0.0.1:" + port + "/";
        AppConst.BASE_UPLOAD_URL = AppConst.BASE_URL;
    }

    /** Signs in through LoginActivity, the app's start, and gives back the intent it starts (HomeActivity). */
    public static Intent signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // LoginActivity finishes itself on a successful sign-in; the next started activity is then
        // the one to return.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Waits until the progress dialog that the last action showed is hidden again. */
    public static void answered() {
        // Taken before waiting, so a dialog must have been shown by the action being waited on.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Runs the main looper until the condition holds: answers arrive on OkHttp's thread and are posted to it. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the callbacks posted from OkHttp's thread. The short sleep lets that
            // thread move on between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
