/*
 * Serves an HTTP backend on the loopback address from one handler that routes by path prefix.
 * Calls under api/ are parsed into a Call and run one at a time under the server's own lock. Their
 * reply is a head/data envelope, and its errCode and errMsg come from any Fail that is thrown. A
 * PUT stores the request body as a file, files/ serves stored bytes or generated PNG and PDF data,
 * and page/ and share/ render seed text as HTML. Users, tokens, codes, uploads and applications
 * live only in memory: they are built from seed.json when the server is constructed and lost on
 * stop. The public read-back methods take the same lock, so tests see the state between whole
 * requests.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (not to be had): the api/ endpoints the app calls, with the
 * {"head":{errCode,errMsg},"data":...} envelope, plus its HTML pages, served files and the object-storage
 * upload and STS calls. Plain JDK HttpServer; data lives in memory, seeded from seed.json.
 */
public class EduServer {

    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final int CERT_LESSONS = 20;
    /** Keys of a user that stay on the server. */
    private static final String[] INTERNAL = {"passwd", "studied", "answers"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object[]> codes = new HashMap<>();   // mobile -> {code, expiry millis}
    private final Map<String, Object[]> tokens = new HashMap<>();  // token -> {user, expiry millis}
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JSONObject> applications = new ArrayList<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> courses = new ArrayList<>();
    private final Map<Integer, JSONObject> lessons = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
    private final JSONObject seed;
    private int tokenSeconds = 7200;
    private int nextId = 1000;

    private EduServer(int port) throws IOException {
        seed = JSON.parseObject(new String(readAll(EduServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
        for (JSONObject u : objs(seed.getJSONArray("users"))) {
            String pw = (String) u.remove("password");
            if (pw != null) {
                u.put("passwd", md5(pw.getBytes(StandardCharsets.UTF_8)));
            }
            u.put("answers", new JSONObject());
            for (String key : new String[]{"docLicense", "certificate", "professionalCertificate"}) {
                u.putIfAbsent(key, new JSONArray());
            }
            if (u.getIntValue("hosId") > 0) {
                setHospital(u, u.getIntValue("hosId"));
            }
            users.add(u);
        }
        for (JSONObject c : objs(seed.getJSONArray("courses"))) {
            int id = c.getIntValue("id");
            JSONArray times = c.getJSONArray("lessons");
            for (int n = 1; n <= times.size(); n++) {
                lessons.put(id * 100 + n, new JSONObject().fluentPut("id", id * 100 + n).fluentPut("courseId", id).fluentPut("num", n)
                        .fluentPut("title", "第" + n + "讲 " + c.getString("title")).fluentPut("videoUrl", "files/lesson" + (id * 100 + n) + ".mp4")
                        .fluentPut("time", times.getIntValue(n - 1)).fluentPut("createTime", "2023-06-01 08:00:00"));
            }
            List<JSONObject> qs = objs(c.getJSONArray("questions"));
            for (int n = 1; n <= qs.size(); n++) {
                JSONObject q = qs.get(n - 1);
                List<String> answer = new ArrayList<>();
                for (char ch : q.getString("answer").toCharArray()) {
                    answer.add(String.valueOf(ch));
                }
                questions.put(id * 100 + n, new JSONObject().fluentPut("id", id * 100 + n).fluentPut("courseId", id).fluentPut("num", n)
                        .fluentPut("type", q.getIntValue("type")).fluentPut("title", q.getString("title")).fluentPut("answer", answer)
                        .fluentPut("options", q.getIntValue("type") == 3 ? Arrays.asList("正确", "错误") : q.getJSONArray("options"))
                        .fluentPut("createTime", "2023-06-01 08:00:00"));
            }
            courses.add(c);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "edu-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        try {
            // The casting library's cloud stand-in adds its own paths when it is on the class path.
            Class.forName("standin.CastCloud").getMethod("register", HttpServer.class).invoke(null, http);
        } catch (ClassNotFoundException ignored) {
            // not built in this checkout
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        http.start();
    }

    /** Starts the server on the given port (0 = a free one). */
    public static EduServer start(int port) {
        try {
            return new EduServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        EduServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---- read-back for tests ----

    /** The SMS code last sent to this mobile and still valid, or null. */
    public synchronized String codeFor(String mobile) {
        Object[] c = codes.get(mobile);
        return c == null || (Long) c[1] < System.currentTimeMillis() ? null : (String) c[0];
    }

    /** The stored user (live, may be changed), or null. Keys passwd/studied/answers are never sent. */
    public synchronized JSONObject user(String mobile) {
        for (JSONObject u : users) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** Certificate applications received, oldest first. */
    public synchronized List<JSONObject> applications() {
        return new ArrayList<>(applications);
    }

    /** A file uploaded under this name, or null. */
    public synchronized byte[] upload(String name) {
        return files.get(name);
    }

    /** Lifetime of tokens issued from now on. */
    public synchronized void setTokenSeconds(int seconds) {
        tokenSeconds = seconds;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            if (path.startsWith("api/")) {
                JSONObject head = new JSONObject().fluentPut("errCode", 0).fluentPut("errMsg", "");
                JSONObject reply = new JSONObject().fluentPut("head", head);
                try {
                    Call c = new Call(ex, body);
                    synchronized (this) {
                        reply.put("data", api(path.substring(4), c));
                    }
                } catch (Fail f) {
                    head.fluentPut("errCode", f.code).fluentPut("errMsg", f.getMessage());
                }
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method) && (path.startsWith("oss/") || !path.contains("/"))) {
                // bucket "oss" by path, or by this server standing as the bucket's domain
                synchronized (this) {
                    // Only the last path segment becomes the key, so two puts to different folders
                    // with the same file name overwrite each other; object storage keys an object
                    // by its full path.
                    files.put(last(path), body);
                }
                ex.getResponseHeaders().add("ETag", "\"" + md5(body).toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", hex(12));
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("files/")) {
                file(ex, last(path));
            } else if (path.startsWith("page/") || path.startsWith("share/")) {
                String html;
                synchronized (this) {
                    html = page(path);
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: query and form parameters in one map, a JSON body apart. */
    private final class Call {
        final Map<String, String> params = new HashMap<>();
        final Object json;
        final String host;
        final byte[] raw;

        Call(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
            raw = body;
            decode(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            boolean isJson = type.contains("json") || text.startsWith("{") || text.startsWith("[") || "null".equals(text);
            try {
                json = isJson && !text.isEmpty() ? JSON.parse(text) : null;
            } catch (RuntimeException e) {
                throw new Fail(1, "JSON格式错误");
            }
            if (type.contains("urlencoded") || "null".equals(type) && !isJson && text.contains("=")) {
                decode(text);
            }
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + port();
        }

        private void decode(String query) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** A parameter from the query/form, else from a JSON object body; null when absent or blank. */
        String p(String name) {
            String v = params.get(name);
            if (v == null && json instanceof JSONObject) {
                v = ((JSONObject) json).getString(name);
            }
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String need(String name) {
            String v = p(name);
            if (v == null) {
                throw new Fail(1, "缺少参数: " + name);
            }
            return v;
        }

        int num(String name, int absent) {
            String v = p(name);
            return v == null ? absent : number(v, name);
        }

        /** The logged-in user; errCode 4 when the token is missing, unknown or expired. */
        JSONObject user() {
            String t = p("token");
            Object[] s = t == null ? null : tokens.get(t);
            if (s == null || (Long) s[1] < System.currentTimeMillis()) {
                if (s != null) {
                    tokens.remove(t);
                }
                throw new Fail(4, "登录已过期，请重新登录");
            }
            return (JSONObject) s[0];
        }

        JSONObject userOrNull() {
            try {
                return user();
            } catch (Fail f) {
                return null;
            }
        }

        /** A full address: paths stay under this server, bare names are served files. */
        String abs(String name) {
            if (name == null || name.isEmpty() || name.startsWith("http")) {
                return name;
            }
            return "http://" + host + "/" + (name.contains("/") ? name : "files/" + name);
        }
    }

    /** A business error: errCode and message of the head. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- api/ ----

    private Object api(String name, Call c) {
        switch (name) {
            case "user/sendCode": return sendCode(c.need("mobile"));
            case "user/mobileLogin": {
                String mobile = c.need("mobile");
                checkCode(mobile, c.need("code"));
                JSONObject u = user(mobile);
                if (u == null) {
                    u = new JSONObject().fluentPut("id", ++nextId).fluentPut("mobile", mobile).fluentPut("userType", 0)
                            .fluentPut("authStatus", 1).fluentPut("applyStatus", "0").fluentPut("createTime", now())
                            .fluentPut("docLicense", new JSONArray()).fluentPut("certificate", new JSONArray())
                            .fluentPut("professionalCertificate", new JSONArray()).fluentPut("studied", new JSONArray())
                            .fluentPut("answers", new JSONObject());
                    users.add(u);
                }
                return session(u);
            }
            case "user/login": {
                JSONObject u = known(c.need("mobile"));
                if (!c.need("passwd").equalsIgnoreCase(u.getString("passwd"))) {
                    throw new Fail(1, "密码错误");
                }
                return session(u);
            }
            case "user/resetPassword":
            case "user/modifyPassword": {
                JSONObject u = name.startsWith("user/reset") ? known(c.need("mobile")) : c.user();
                if (!u.getString("mobile").equals(c.need("mobile"))) {
                    throw new Fail(1, "手机号与当前账号不符");
                }
                String pw = c.need("newPasswd");
                checkCode(u.getString("mobile"), c.need("code"));
                u.put("passwd", pw.toLowerCase());
                return null;
            }
            case "user/info": return out(c.user(), c);
            case "user/profile": return profile(c.user(), c);
            case "auth/submit": return submitAuth(c, c.user());
            case "auth/complete": {
                JSONObject u = c.user();
                if (u.getString("avatar") == null || u.getString("idCard") == null || u.getString("idCardBak") == null) {
                    throw new Fail(1, "请先上传头像和身份证照片");
                }
                u.fluentPut("authStatus", 2).put("updateTime", now());
                return null;
            }
            case "area/provinces": {
                JSONArray list = new JSONArray();
                for (JSONObject p : objs(seed.getJSONArray("provinces"))) {
                    list.add(new JSONObject().fluentPut("id", p.get("id")).fluentPut("name", p.get("name")).fluentPut("level", 1)
                            .fluentPut("parent", 0).fluentPut("level1", true).fluentPut("status", 1));
                }
                return list;
            }
            case "area/cities": {
                int parent = c.num("parent", -1);
                JSONArray list = new JSONArray();
                for (JSONObject p : objs(seed.getJSONArray("provinces"))) {
                    for (JSONObject city : p.getIntValue("id") == parent ? objs(p.getJSONArray("cities")) : Collections.<JSONObject>emptyList()) {
                        list.add(new JSONObject().fluentPut("id", city.get("id")).fluentPut("name", city.get("name")).fluentPut("level", 2)
                                .fluentPut("parent", parent).fluentPut("level1City", parent).fluentPut("level1CityName", p.get("name"))
                                .fluentPut("level2", true).fluentPut("status", 1));
                    }
                }
                return list;
            }
            case "hospital/list": {
                int city = c.num("levelTwoCityId", -1);
                JSONArray list = new JSONArray();
                for (JSONObject h : objs(seed.getJSONArray("hospitals"))) {
                    if (h.getIntValue("city") == city) {
                        list.add(hospital(h));
                    }
                }
                return list;
            }
            case "hospital/search": {
                String q = c.need("name");
                JSONArray list = new JSONArray();
                for (JSONObject h : objs(seed.getJSONArray("hospitals"))) {
                    if (h.getString("name").contains(q)) {
                        list.add(hospital(h));
                    }
                }
                return list;
            }
            case "dict/departments": return seed.getJSONArray("departments");
            case "dict/positions": return seed.getJSONArray("positions");
            case "banner/list": {
                int pos = c.num("pos", 1), size = c.num("size", 5);
                String now = now();
                JSONArray list = new JSONArray();
                for (JSONObject b : objs(seed.getJSONArray("banners"))) {
                    String on = b.getString("onlineTime"), off = b.getString("offlineTime");
                    if (b.getIntValue("pos") == pos && list.size() < size && (on == null || on.compareTo(now) <= 0)
                            && (off == null || off.compareTo(now) > 0)) {
                        JSONObject o = copy(b);
                        o.put("url", c.abs(b.getString("url")));
                        list.add(o);
                    }
                }
                return list;
            }
            case "course/recommend": {
                int after = c.num("id", 0);
                JSONObject u = c.userOrNull();
                JSONArray list = new JSONArray();
                for (JSONObject course : courses) {
                    if (course.getIntValue("id") > after && list.size() < 4) {
                        list.add(course(course, u));
                    }
                }
                return list;
            }
            case "course/catalogues": {
                int category = c.num("category", 1);
                JSONArray list = new JSONArray();
                for (JSONObject cat : objs(seed.getJSONArray("catalogues"))) {
                    if (cat.getIntValue("category") == category) {
                        int count = 0, time = 0;
                        for (JSONObject l : lessons.values()) {
                            if (catalogueOf(l.getIntValue("courseId")) == cat.getIntValue("id")) {
                                count++;
                                time += l.getIntValue("time");
                            }
                        }
                        list.add(new JSONObject().fluentPut("catalogueId", cat.get("id")).fluentPut("catalogueName", cat.get("name"))
                                .fluentPut("catalogueCategory", category).fluentPut("lessonCount", count).fluentPut("lessonTime", time)
                                .fluentPut("catalogueImg", "catalogue" + cat.get("id") + ".jpg"));
                    }
                }
                return list;
            }
            case "course/list": {
                int category = c.num("category", 1), status = c.num("studyStatus", 0);
                JSONObject u = c.userOrNull();
                JSONArray list = new JSONArray();
                for (JSONObject cat : objs(seed.getJSONArray("catalogues"))) {
                    if (cat.getIntValue("category") != category) {
                        continue;
                    }
                    JSONArray group = new JSONArray();
                    for (JSONObject course : courses) {
                        JSONObject o = course(course, u);
                        if (course.getIntValue("catalogueId") == cat.getIntValue("id") && (status == 0 || o.getIntValue("studyStatus") == status)) {
                            group.add(o);
                        }
                    }
                    if (status == 0 || !group.isEmpty()) {
                        list.add(new JSONObject().fluentPut("id", cat.get("id")).fluentPut("name", cat.get("name"))
                                .fluentPut("category", category).fluentPut("top", 0).fluentPut("courses", group));
                    }
                }
                return list;
            }
            case "course/lessons": {
                int courseId = c.num("courseId", -1);
                JSONObject u = c.userOrNull();
                JSONArray list = new JSONArray();
                for (JSONObject l : lessons.values()) {
                    if (l.getIntValue("courseId") == courseId) {
                        JSONObject o = copy(l);
                        o.put("videoUrl", c.abs(l.getString("videoUrl")));
                        o.put("studyStatus", u != null && studied(u).contains(l.getIntValue("id")) ? 2 : 1);
                        list.add(o);
                    }
                }
                return list;
            }
            case "course/questions": {
                int courseId = c.num("courseId", -1);
                JSONObject u = c.userOrNull();
                JSONArray list = new JSONArray();
                for (JSONObject q : questions.values()) {
                    if (q.getIntValue("courseId") == courseId) {
                        JSONObject o = copy(q);
                        o.put("questionScore", u == null ? null : u.getJSONObject("answers").get(q.getString("id")));
                        list.add(o);
                    }
                }
                return list;
            }
            case "course/answers": return answers(c, c.user());
            case "study/progress": {
                JSONObject u = c.user();
                JSONObject out = new JSONObject();
                for (String cat : c.need("categories").split(",")) {
                    int total = 0, done = 0, category = number(cat.trim(), "categories");
                    for (JSONObject l : lessons.values()) {
                        if (categoryOf(l.getIntValue("courseId")) == category) {
                            total++;
                            done += studied(u).contains(l.getIntValue("id")) ? 1 : 0;
                        }
                    }
                    out.put(cat.trim(), total == 0 ? 0 : done * 100 / total);
                }
                return out;
            }
            case "study/courses": {
                JSONObject u = c.user();
                JSONArray list = new JSONArray();
                for (JSONObject course : courses) {
                    int[] s = progress(course, u);
                    if (s[1] > 0) {
                        list.add(new JSONObject().fluentPut("courseId", course.get("id")).fluentPut("courseTitle", course.get("title"))
                                .fluentPut("courseImg", "course" + course.get("id") + ".jpg").fluentPut("lessonCount", s[0])
                                .fluentPut("lessonTime", s[2]).fluentPut("process", s[1] * 100 / s[0]));
                    }
                }
                return list;
            }
            case "study/myCourse": {
                JSONObject u = c.user();
                JSONArray done = studied(u);
                JSONObject out = new JSONObject().fluentPut("totalLesonCount", lessons.size()).fluentPut("finishLessonCount", done.size())
                        .fluentPut("restLessonCount", lessons.size() - done.size());
                if (!done.isEmpty()) {
                    int courseId = lessons.get(done.getIntValue(done.size() - 1)).getIntValue("courseId");
                    for (JSONObject course : courses) {
                        if (course.getIntValue("id") == courseId) {
                            out.put("lastStudyCourse", course(course, u));
                        }
                    }
                }
                return out;
            }
            case "article/list": return articles(c);
            case "article/hot": {
                JSONArray list = new JSONArray();
                for (JSONObject h : objs(seed.getJSONArray("hot"))) {
                    JSONObject o = copy(h);
                    o.put("url", c.abs(h.getString("url")));
                    list.add(o);
                }
                return list;
            }
            case "article/detail": {
                JSONObject a = article(c.num("id", -1));
                if (a == null) {
                    throw new Fail(1, "文章不存在");
                }
                return a;
            }
            case "cert/apply": {
                JSONObject u = c.user();
                for (String key : new String[]{"name", "gender", "idCardNum", "province", "orgName"}) {
                    c.need(key);
                }
                if (studied(u).size() < CERT_LESSONS) {
                    throw new Fail(1, "完成" + CERT_LESSONS + "节课后才能申请证书");
                }
                JSONObject app = copy(c.json instanceof JSONObject ? (JSONObject) c.json : c.params);
                app.fluentPut("userId", u.get("id")).put("createTime", now());
                applications.add(app);
                u.fluentPut("applyStatus", "1").fluentPut("checkReason", null).put("updateTime", now());
                return null;
            }
            // The key id, secret and token are random hex and Base64 that nothing here checks,
            // since the PUT branch of handle stores uploads without looking at any credentials;
            // credentials from the real STS service are what object storage verifies when it signs
            // requests.
            case "oss/sts": {
                c.user();
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                return new JSONObject().fluentPut("accessKeyId", "STS." + hex(8)).fluentPut("accessKeySecret", hex(16))
                        .fluentPut("securityToken", Base64.getEncoder().encodeToString(bytes(48)))
                        .fluentPut("expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
            }
            case "file/upload": {
                String file = last(c.need("name"));
                files.put(file, c.raw);
                return new JSONObject().fluentPut("name", file).fluentPut("url", c.abs(file));
            }
            default:
                throw new Fail(1, "unknown api: " + name);
        }
    }

    private static int number(String v, String name) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数错误: " + name);
        }
    }

    private Object sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        // The six-digit code is only printed to standard output and kept in codes for checkCode
        // and codeFor; no message is delivered to the mobile number.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Object[]{code, System.currentTimeMillis() + CODE_MILLIS});
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    /** Checks and uses up the code sent to the mobile. */
    private void checkCode(String mobile, String code) {
        Object[] c = codes.get(mobile);
        if (c == null || !c[0].equals(code)) {
            throw new Fail(1, "验证码错误");
        }
        if ((Long) c[1] < System.currentTimeMillis()) {
            codes.remove(mobile);
            throw new Fail(1, "验证码已过期，请重新获取");
        }
        codes.remove(mobile);
    }

    private JSONObject known(String mobile) {
        JSONObject u = user(mobile);
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return u;
    }

    private JSONObject session(JSONObject u) {
        String token = hex(16);
        tokens.put(token, new Object[]{u, System.currentTimeMillis() + tokenSeconds * 1000L});
        return new JSONObject().fluentPut("id", String.valueOf(++nextId)).fluentPut("token", token).fluentPut("userId", u.get("id"))
                .fluentPut("expire", tokenSeconds).fluentPut("pageTogo", 100);
    }

    /** A user as the app sees it: study time and ranking worked out, server-only keys left out. */
    private JSONObject out(JSONObject u, Call c) {
        JSONObject o = copy(u);
        for (String key : INTERNAL) {
            o.remove(key);
        }
        int minutes = minutes(u);
        return o.fluentPut("studyHourCount", minutes / 60).fluentPut("studyMinuteCount", minutes)
                .fluentPut("currentRanking", ranked().indexOf(u) + 1).fluentPut("certUrl", c.abs(u.getString("certUrl")));
    }

    private int minutes(JSONObject u) {
        int sum = 0;
        for (Object id : studied(u)) {
            sum += lessons.get(((Number) id).intValue()).getIntValue("time");
        }
        return sum;
    }

    /** Users by study time, most first. */
    private List<JSONObject> ranked() {
        List<JSONObject> list = new ArrayList<>(users);
        list.sort(Comparator.comparingInt((JSONObject u) -> -minutes(u)).thenComparingInt(u -> u.getIntValue("id")));
        return list;
    }

    private JSONObject profile(JSONObject u, Call c) {
        List<JSONObject> ranked = ranked();
        JSONArray top = new JSONArray();
        for (JSONObject t : ranked.subList(0, Math.min(5, ranked.size()))) {
            top.add(out(t, c));
        }
        int behind = 0;
        for (JSONObject o : users) {
            behind += minutes(o) < minutes(u) ? 1 : 0;
        }
        return new JSONObject().fluentPut("ranking", ranked.indexOf(u) + 1).fluentPut("top", top).fluentPut("user", out(u, c))
                .fluentPut("percentRanking", users.size() < 2 ? 100 : behind * 100 / (users.size() - 1));
    }

    private Object submitAuth(Call c, JSONObject u) {
        if (c.json instanceof JSONObject) {
            JSONObject j = (JSONObject) c.json;
            for (String key : new String[]{"avatar", "idCard", "idCardBak"}) {
                u.put(key, c.need(key));
            }
            for (String key : new String[]{"docLicense", "certificate", "professionalCertificate"}) {
                u.put(key, j.getJSONArray(key) == null ? new JSONArray() : j.getJSONArray(key));
            }
        } else {
            int type = number(c.need("userType"), "userType");
            JSONObject fields = new JSONObject().fluentPut("name", c.need("name")).fluentPut("gender", number(c.need("gender"), "gender"))
                    .fluentPut("department", c.need("department")).fluentPut("level", c.need("level")).fluentPut("userType", type);
            if (c.p("hosId") != null) {
                setHospital(fields, c.num("hosId", 0));
            } else {
                fields.fluentPut("orgName", c.need("orgName")).fluentPut("levelTwoCityId", c.p("levelTwoCityId"))
                        .fluentPut("hosId", 0).fluentPut("hospital", null);
                for (JSONObject p : objs(seed.getJSONArray("provinces"))) {
                    for (JSONObject city : objs(p.getJSONArray("cities"))) {
                        if (city.getString("id").equals(c.p("levelTwoCityId"))) {
                            fields.put("province", p.get("name"));
                        }
                    }
                }
            }
            u.putAll(fields);
        }
        u.put("updateTime", now());
        return null;
    }

    /** Sets hosId, hospital, orgName, city and province from a seeded hospital. */
    private void setHospital(JSONObject u, int hosId) {
        for (JSONObject h : objs(seed.getJSONArray("hospitals"))) {
            if (h.getIntValue("id") == hosId) {
                JSONObject model = hospital(h);
                u.fluentPut("hosId", hosId).fluentPut("hospital", model).fluentPut("orgName", h.get("name"))
                        .fluentPut("levelTwoCityId", h.getString("city")).put("province", model.get("levelOneCity"));
                return;
            }
        }
        throw new Fail(1, "医院不存在");
    }

    private JSONObject hospital(JSONObject h) {
        JSONObject o = new JSONObject().fluentPut("id", h.get("id")).fluentPut("levelTwoCityId", h.get("city")).fluentPut("name", h.get("name"))
                .fluentPut("address", h.get("address")).fluentPut("zipCode", h.get("zipCode")).fluentPut("phone", h.get("phone"));
        for (JSONObject p : objs(seed.getJSONArray("provinces"))) {
            for (JSONObject city : objs(p.getJSONArray("cities"))) {
                if (city.getIntValue("id") == h.getIntValue("city")) {
                    o.fluentPut("levelOneCity", p.get("name")).put("levelTwoCity", city.get("name"));
                }
            }
        }
        return o;
    }

    private static JSONArray studied(JSONObject u) {
        return u.getJSONArray("studied");
    }

    /** {lessons, studied, minutes} of a course for the user (none studied without a user). */
    private int[] progress(JSONObject course, JSONObject u) {
        int[] s = new int[3];
        for (JSONObject l : lessons.values()) {
            if (l.getIntValue("courseId") == course.getIntValue("id")) {
                s[0]++;
                s[1] += u != null && studied(u).contains(l.getIntValue("id")) ? 1 : 0;
                s[2] += l.getIntValue("time");
            }
        }
        return s;
    }

    private JSONObject course(JSONObject c, JSONObject u) {
        int[] s = progress(c, u);
        int learners = 0;
        for (JSONObject o : users) {
            learners += progress(c, o)[1] > 0 ? 1 : 0;
        }
        return new JSONObject().fluentPut("id", c.get("id")).fluentPut("catalogueId", c.get("catalogueId")).fluentPut("title", c.get("title"))
                .fluentPut("img", "course" + c.get("id") + ".jpg").fluentPut("teacherName", c.get("teacherName")).fluentPut("intro", c.get("intro"))
                .fluentPut("studyCountBase", c.get("studyCountBase")).fluentPut("studyCount", c.getIntValue("studyCountBase") + learners)
                .fluentPut("createTime", "2023-06-01 08:00:00").fluentPut("lessonCount", String.valueOf(s[0]))
                .fluentPut("studyStatus", s[1] == 0 ? "0" : s[1] < s[0] ? "1" : "2");
    }

    private int catalogueOf(int courseId) {
        for (JSONObject c : courses) {
            if (c.getIntValue("id") == courseId) {
                return c.getIntValue("catalogueId");
            }
        }
        return -1;
    }

    private int categoryOf(int courseId) {
        for (JSONObject cat : objs(seed.getJSONArray("catalogues"))) {
            if (cat.getIntValue("id") == catalogueOf(courseId)) {
                return cat.getIntValue("category");
            }
        }
        return -1;
    }

    /** Stores the user's answers ([{questionId, answer:[..]}]) and returns them as scores. */
    private Object answers(Call c, JSONObject u) {
        if (!(c.json instanceof JSONArray)) {
            throw new Fail(1, "缺少参数: answers");
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : objs((JSONArray) c.json)) {
            String qid = a.getString("questionId");
            JSONArray answer = a.getJSONArray("answer");
            if (qid == null || !questions.containsKey(a.getIntValue("questionId"))) {
                throw new Fail(1, "题目不存在: " + qid);
            }
            if (answer == null || answer.isEmpty()) {
                throw new Fail(1, "缺少参数: answer");
            }
            JSONObject old = u.getJSONObject("answers").getJSONObject(qid);
            JSONObject score = new JSONObject().fluentPut("id", old == null ? ++nextId : old.get("id")).fluentPut("userId", u.get("id"))
                    .fluentPut("questionId", a.getIntValue("questionId")).fluentPut("answer", answer)
                    .fluentPut("createTime", old == null ? now() : old.get("createTime")).fluentPut("updateTime", now());
            u.getJSONObject("answers").put(qid, score);
            list.add(score);
        }
        return list;
    }

    private JSONArray articles(Call c) {
        int catalogue = c.num("catalogue", 0), page = c.num("page", 0), size = c.num("size", 20);
        boolean topFirst = "true".equals(c.p("top"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : objs(seed.getJSONArray("articles"))) {
            if (catalogue == 0 || a.getIntValue("catalogue") == catalogue) {
                all.add(article(a.getIntValue("id")));
            }
        }
        all.sort((a, b) -> topFirst && a.getBooleanValue("top") != b.getBooleanValue("top") ? (a.getBooleanValue("top") ? -1 : 1)
                : b.getString("updateTime").compareTo(a.getString("updateTime")));
        JSONArray list = new JSONArray();
        list.addAll(all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)));
        return list;
    }

    private JSONObject article(int id) {
        for (JSONObject a : objs(seed.getJSONArray("articles"))) {
            if (a.getIntValue("id") == id) {
                return copy(a).fluentPut("status", 1).fluentPut("creator", 1);
            }
        }
        return null;
    }

    // ---- pages and files ----

    private String page(String path) {
        String[] part = path.split("/");
        List<String> lines = new ArrayList<>();
        if (part.length == 2 && part[0].equals("page") && seed.getJSONObject("pages").containsKey(part[1])) {
            for (Object line : seed.getJSONObject("pages").getJSONArray(part[1])) {
                lines.add(String.valueOf(line));
            }
        } else if (part.length == 3 && part[1].equals("article") && part[2].matches("\\d+") && article(Integer.parseInt(part[2])) != null) {
            JSONObject a = article(Integer.parseInt(part[2]));
            lines.add(a.getString("title"));
            lines.addAll(Arrays.asList(a.getString("content").split("\n")));
            if (part[0].equals("share")) {
                lines.add("来源：" + a.getString("source") + "，打开应用阅读全文");
            }
        } else if (part.length == 3 && path.startsWith("page/course/")) {
            for (JSONObject c : courses) {
                if (c.getString("id").equals(part[2])) {
                    lines.add(c.getString("title"));
                    lines.add("讲师：" + c.getString("teacherName"));
                    lines.add(c.getString("intro"));
                    for (JSONObject l : lessons.values()) {
                        if (l.getIntValue("courseId") == c.getIntValue("id")) {
                            lines.add(l.getString("title") + "（" + l.getIntValue("time") + "分钟）");
                        }
                    }
                }
            }
        }
        if (lines.isEmpty()) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(lines.get(0))).append("</title></head><body><h3>").append(esc(lines.get(0))).append("</h3>");
        for (String line : lines.subList(1, lines.size())) {
            html.append("<p>").append(esc(line)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        boolean pdf = false;
        synchronized (this) {
            bytes = files.get(name);
            for (JSONObject a : objs(seed.getJSONArray("articles"))) {
                pdf |= name.equals(a.getString("appendix"));
            }
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        if (bytes == null && pdf) {
            bytes = pdf(name);
        } else if (bytes == null && type.startsWith("image/")) {
            type = "image/png";
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), 0x404040 | name.hashCode() & 0xbfbfbf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A small two-page PDF naming the file. */
    private static byte[] pdf(String name) {
        String text = "Appendix " + name.replaceAll("[^A-Za-z0-9._ -]", "");
        List<String> objs = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [4 0 R 6 0 R] /Count 2 >>", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        for (int page = 1; page <= 2; page++) {
            String stream = "BT /F1 18 Tf 72 720 Td (" + text + " - page " + page + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objs.size() + 2) + " 0 R >>");
            objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    /** A shallow copy (the JSONObject(Map) constructor wraps the map it gets). */
    private static JSONObject copy(Map<String, ?> map) {
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }

    private static List<JSONObject> objs(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes(n)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
