// Stands in for the platform's sign-in, billing and data servers, on 127.0.0.1.
package cn.zenvomex.littlesdk;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.*;

public class PlatformServer {
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> verified = new HashSet<>();

    public PlatformServer() throws Exception {
        server.createContext("/", exchange -> {
            try {
                Uri form = Uri.parse("?" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                byte[] answer = answer(exchange.getRequestURI().getPath(), form).toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } catch (Exception e) {
                // the client reads no answer
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JSONObject answer(String path, Uri form) throws Exception {
        JSONObject data = new JSONObject();
        for (String name : form.getQueryParameterNames()) {
            if (form.getQueryParameter(name).isEmpty())
                return new JSONObject().put("code", 1).put("msg", name);
            data.put(name, form.getQueryParameter(name));
        }
        int code = 0;
        if (path.contains("/anti_addiction/package_id/")) {
            data = new JSONObject().put("verified", verified.contains(data.optString("token")));
        } else if (path.equals("/login")) {
            String password = passwords.putIfAbsent(data.getString("username"), data.getString("password"));
            code = password == null || password.equals(data.get("password")) ? 0 : 2;
            data = new JSONObject().put("userId", data.getString("username").hashCode()).put("token", UUID.randomUUID());
        } else if (path.equals("/pay")) {
            code = 3; // billing answers unpaid
        } else if (path.equals("/realName")) {
            verified.add(data.getString("token"));
        } else if (path.equals("/checkUpdate")) {
            data = new JSONObject().put("version", "V3.7.0").put("update", !data.get("version").equals("V3.7.0"));
        }
        return new JSONObject().put("code", code).put("msg", "").put("data", code == 0 ? data : null);
    }
}
