// Stand-in for WeChat's web API (sns/oauth2/access_token and sns/userinfo), a sign-in service that
// no run may reach: a small server on 127.0.0.1 that issues a token and openid for a login code of
// its app, and answers the profile of the user that a token was issued to. Constants.WX_API_URL
// is pointed at url().
package wechatapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike WeChat, tokens never expire despite expires_in 7200, and a code may be used again for a
 * new token.
 */
public class WeChatApiServer {
    private final HttpServer server;
    private final String appId;
    private final String secret;
    private final Map<String, String> openIdOfToken = new ConcurrentHashMap<>();

    public WeChatApiServer(String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sns/oauth2/access_token", exchange -> answer(exchange, accessToken(query(exchange))));
        server.createContext("/sns/userinfo", exchange -> answer(exchange, userInfo(query(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String accessToken(Map<String, String> query) {
        String code = query.get("code");
        if (!appId.equals(query.get("appid")) || !secret.equals(query.get("secret"))) {
            return error(40013, "invalid appid");
        }
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            return error(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString();
        // Unlike WeChat, where an openid stands for one user, here it follows the code, so the
        // same code always gives the same openid.
        String openId = "o" + Integer.toHexString(code.hashCode());
        openIdOfToken.put(token, openId);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openId + "\"}";
    }

    private String userInfo(Map<String, String> query) {
        String openId = openIdOfToken.get(String.valueOf(query.get("access_token")));
        if (openId == null || !openId.equals(query.get("openid"))) {
            return error(40014, "invalid access_token");
        }
        // Only openid and nickname are sent; WeChat's answer also carries fields such as sex,
        // headimgurl and unionid.
        return "{\"openid\":\"" + openId + "\",\"nickname\":\"user-" + openId + "\"}";
    }

    private static String error(int code, String message) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
