/*
 * Stand-in for the app's own server, which can't be had: a small working replacement that keeps
 * its users, tokens and feedback in memory. It serves the calls of com.telririx.bklib.api.ApiAskService
 * (POST, JSON body, the user named by the `token` header) and the editor script
 * (stubs/editor/editor.js) that getJsDownLoadUrl names. WeChat's code exchange is a sign-in
 * service: the WX account is derived from the code itself.
 * Run alone, from the project folder:
 * mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.args="8086 [path of editor.js]"
 */
package stubserver;

import cn.com.norsavio.editorlib.utils.NativeUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StubServer {

    public static final int OK = 0, BAD_INPUT = 40001, BAD_STATE = 40003, TOKEN_ENDED = 60004;
    public static final String SCRIPT_PATH = "editor/editor.js";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A user of one app, found by its sign-in way and that way's id. */
    static class Account {
        String key, nickname = "", imgUrl = "";
        String mobile = "", email = "";
        long vipEndTime;
    }

    /** One stored feedback. */
    public static class Feedback {
        public final String accountKey, contactUs, description;

        Feedback(String accountKey, String contactUs, String description) {
            this.accountKey = accountKey;
            this.contactUs = contactUs;
            this.description = description;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Path script;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    public StubServer(int port, Path script) throws IOException {
        this.script = script;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL of this server, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            if (path.equals(SCRIPT_PATH)) {
                if (method.equals("GET")) {
                    sendScript(exchange);
                } else {
                    send(exchange, 405, "text/plain", new byte[0]);
                }
                return;
            }
            if (!method.equals("POST")) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> params = readParams(exchange.getRequestBody());
            String token = exchange.getRequestHeaders().getFirst("token");
            Object reply;
            if (path.equals("js/downLoadUrl")) {
                reply = jsDownLoadUrl(params);
            } else if (path.startsWith("user/login/")) {
                reply = login(path.substring("user/login/".length()), params);
            } else if (path.equals("user/binding")) {
                reply = binding(token, params);
            } else if (path.equals("user/feedback")) {
                reply = feedback(token, params);
            } else if (path.equals("user/signOut")) {
                reply = signOut(token);
            } else if (path.equals("user/cancel")) {
                reply = cancel(token);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, String> readParams(InputStream body) throws IOException {
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8).trim();
        Map<String, String> params = text.isEmpty() ? null
                : gson.fromJson(text, new TypeToken<Map<String, String>>() { }.getType());
        return params == null ? new HashMap<>() : params;
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    private Map<String, Object> reply(int stateCode, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("stateCode", stateCode);
        reply.put("msg", msg);
        return reply;
    }

    private Map<String, Object> jsDownLoadUrl(Map<String, String> params) {
        String timestamp = param(params, "timestamp");
        if (param(params, "name").isEmpty() || param(params, "sys").isEmpty() || timestamp.isEmpty()) {
            return reply(BAD_INPUT, "参数错误");
        }
        if (!NativeUtils.getState(timestamp).equals(param(params, "state"))) {
            return reply(BAD_STATE, "签名错误");
        }
        Map<String, Object> reply = reply(OK, "成功");
        reply.put("data", url() + SCRIPT_PATH);
        return reply;
    }

    private synchronized Map<String, Object> login(String app, Map<String, String> params) {
        String way = param(params, "loginWay");
        String id;
        if (way.equals("QQ")) {
            id = param(params, "unionid");
        } else if (way.equals("WX")) {
            id = param(params, "code");
        } else {
            return reply(BAD_INPUT, "不支持的登录方式");
        }
        if (app.isEmpty() || id.isEmpty()) {
            return reply(BAD_INPUT, "参数错误");
        }
        String key = app + "/" + way + "/" + id;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.key = key;
            if (way.equals("WX")) {
                account.nickname = "微信用户" + id.substring(Math.max(0, id.length() - 4));
            }
            accounts.put(key, account);
        }
        if (way.equals("QQ")) {
            account.nickname = or(param(params, "nickname"), account.nickname);
            account.imgUrl = or(param(params, "imgUrl"), account.imgUrl);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", token);
        user.put("isQuit", false);
        user.put("timestamp", System.currentTimeMillis() / 1000);
        user.put("nickname", account.nickname);
        user.put("userAvatar", Map.of("imgUrl", account.imgUrl));
        user.put("userBinding", Map.of("mobile", account.mobile, "email", account.email));
        user.put("userVip", Map.of("vipEndTime", account.vipEndTime));
        Map<String, Object> reply = reply(OK, "登录成功");
        reply.put("data", user);
        return reply;
    }

    private Map<String, Object> tokenEnded() {
        return reply(TOKEN_ENDED, "登录已失效，请重新登录");
    }

    private synchronized Map<String, Object> binding(String token, Map<String, String> params) {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            return tokenEnded();
        }
        String mobile = param(params, "mobile");
        String email = param(params, "email");
        if (mobile.isEmpty() && email.isEmpty()) {
            return reply(BAD_INPUT, "请填写手机号或邮箱");
        }
        if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) {
            return reply(BAD_INPUT, "手机号格式错误");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return reply(BAD_INPUT, "邮箱地址格式错误");
        }
        if (!mobile.isEmpty()) {
            account.mobile = mobile;
        }
        if (!email.isEmpty()) {
            account.email = email;
        }
        return reply(OK, "绑定成功");
    }

    private synchronized Map<String, Object> feedback(String token, Map<String, String> params) {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            return tokenEnded();
        }
        String description = param(params, "description");
        if (description.isEmpty()) {
            return reply(BAD_INPUT, "请输入反馈内容");
        }
        feedbacks.add(new Feedback(account.key, param(params, "contactUs"), description));
        return reply(OK, "反馈成功");
    }

    private synchronized Map<String, Object> signOut(String token) {
        if (token == null || tokens.remove(token) == null) {
            return tokenEnded();
        }
        return reply(OK, "退出成功");
    }

    private synchronized Map<String, Object> cancel(String token) {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            return tokenEnded();
        }
        accounts.remove(account.key);
        tokens.values().removeIf(a -> a == account);
        return reply(OK, "注销成功");
    }

    private void sendScript(HttpExchange exchange) throws IOException {
        if (!Files.isRegularFile(script)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/javascript; charset=utf-8", Files.readAllBytes(script));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        Path script = Paths.get(args.length > 1 ? args[1] : "stubs/editor/editor.js");
        StubServer server = new StubServer(port, script);
        server.start();
        System.out.println("Stub server at " + server.url() + ", editor script " + script.toAbsolutePath());
    }
}
