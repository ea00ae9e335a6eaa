// Stand-in for the meeting HTTP API (/c20/...) that com.chinamobile.ysx calls: one small server on
// 127.0.0.1, at the host:port of the ysx.api setting. Accounts, meetings, webinars, invites and status
// reports live in memory. Every account is unpaid (IsTrial, IsLimitNumber; getCanUseTime answers 0 s
// left, checkIsLimit answers full) until a test's own call to markPaid.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

/**
 * Runs a local HTTP server under /c20/ that keeps accounts, meetings and received request bodies
 * in static maps, guarded by the class lock. handle records each body under its path and then
 * either answers with the status set by outage, using an empty body, or passes the path to answer.
 * Config, login and offline requests need no token; every other path looks up the account by the
 * body's Token, and a request with no matching account gets Code 401 in JSON with HTTP 200. A
 * login checks that the APPKey is registered and that Sign equals md5(md5(fields) + secret),
 * decrypts the password with RSA and reports IsTrial and IsLimitNumber from the account's Paid
 * flag. A path that is not handled, sent with a valid token, gets HTTP 404; an exception gets Code
 * 1 with HTTP 200; stop closes the server and clears all state.
 */
public final class MeetingApiServer {
    // Private half of the key pair whose public half is RSACoder.PublicKey (made for this stand-in)
    private static final String PRIVATE_KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgOHJnPTTVGmHatXsC7sFfv6bTGXKKd1ie8TBny+0hU2T/ZR7ciaI58u1aH42c1tqzrXUoNcSzgR8PVXoc0LyvTmQtKZZBf7oZSUnBTrL/oPgcnsf8F0Vw/ybcVsDzzRsmej2LgM7vKAeqIxcesAmf6012E7aMPcgMai9HP7tl2ICWHhwV9HFwORADYTuTXUdSdQ/XsZ+9VGypShNEhII7zaV+d0I8ygwNc5LAGxU5g4fIn4ovrN1e0mDGf21JUsS7Z/KqTjR+IjqYZZ3yWyehaBTFaNaoGrqQqHXnJgj7ZQqrig356m7/EO0Va1eE2Itt0qpnDliNHEaOVrOJOsYlfQPuDqikIwOIKI2zdUrlZIKVKvpVi4RtWbL82XJaoGU+Miy9LkosxmPrE3w4Ndf4hYM/clBSfyquuaHG2Pj1jowZx8ZOMkCBgA2Jpju4gz9FUiWuQNaG/uSW5qC3BzcOlLLDgVqlmNkiXwieRtn7PKD5NXL8upWpLctogpYPcZYQNvqT8XKkjFkMyqBvcwya4akk8rifEGCYOZM1/5KPRTmTACB5X+2o+mXlQCdtkBRDJvS38/xoJDWBuRH91tn1mUz32xg+pxdLnE9D/tTdfnQB5bqKTzxTOADAC+i+FMp40vju7LsRxPs2quOWzuCIibtRlHyfUHy2NjSaWfVbwq0hQDxuBZeCvRKIomxru3lOlbewZrUzbB24+ESgNMyd532CVIBg6ZV9Qo1Oeh6ZaxEx2IzSS5S0oY8G5k5PhImzYp8tLIGbCNwS31PVosJcuyUyO8Cb61ZfTNowxQXy==";

    private static HttpServer server;
    private static ExecutorService executor;
    private static final Map<String, String> apps = new HashMap<>();               // APPKey -> secret
    private static final Map<String, JSONObject> accounts = new LinkedHashMap<>();  // UserId -> account
    private static final Map<String, JSONObject> meetings = new LinkedHashMap<>();  // Id -> meeting
    private static final Map<String, List<JSONObject>> requests = new HashMap<>();  // path -> bodies
    private static final AtomicLong ids = new AtomicLong();
    private static int outage;                                                     // HTTP status of every answer, 0: none

    private MeetingApiServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        URI api = URI.create(System.getProperty("ysx.api", "http://127.0.0.1:18931"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
        server.createContext("/c20/", MeetingApiServer::handle);
        server.setExecutor(executor = Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdown();
        }
        apps.clear();
        accounts.clear();
        meetings.clear();
        requests.clear();
        outage = 0;
    }

    /** From now on the API answers every request with this HTTP status and an empty body (0: as before). */
    public static synchronized void outage(int status) {
        outage = status;
    }

    /** An app the API accepts: requests signed with appSecret under appKey. */
    public static synchronized void registerApp(String appKey, String appSecret) {
        apps.put(appKey, appSecret);
    }

    /** A user who may log in by mobile and password or by token; returns the user id. */
    public static synchronized String registerAccount(String mobile, String password, String token) {
        // the id follows from the mobile, so a user keeps it across server restarts
        String userId = "10" + mobile;
        JSONObject a = new JSONObject(true);
        a.put("UserId", userId);
        a.put("Email", mobile + "@users.meeting.example");
        a.put("IMId", "im" + userId);
        a.put("EnterpriseId", "1");
        a.put("UserName", mobile);
        a.put("Token", token);
        a.put("Expires", 7200);
        a.put("Mobile", mobile);
        a.put("Password", password);
        a.put("Paid", false);
        a.put("Online", false);
        accounts.put(userId, a);
        return userId;
    }

    /** Only a test calls this: the account's plan is paid from its next login on. */
    public static synchronized void markPaid(String userId) {
        accounts.get(userId).put("Paid", true);
    }

    /** The bodies the API received at a path such as "meeting/userStatusChange", oldest first. */
    public static synchronized List<JSONObject> requests(String path) {
        List<JSONObject> list = requests.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    /** The meeting or webinar with this id as the API keeps it, or null. */
    public static synchronized JSONObject meeting(String id) {
        return meetings.get(id);
    }

    /** Whether the account is logged in (login to user/offline). */
    public static synchronized boolean isOnline(String userId) {
        return accounts.get(userId).getBooleanValue("Online");
    }

    private static void handle(HttpExchange ex) {
        JSONObject answer;
        int status = 0;
        try {
            String path = ex.getRequestURI().getPath().substring("/c20/".length());
            JSONObject body = readBody(ex);
            synchronized (MeetingApiServer.class) {
                List<JSONObject> list = requests.get(path);
                if (list == null) {
                    requests.put(path, list = new ArrayList<>());
                }
                list.add(body);
                status = outage;
                answer = status != 0 ? null : answer(path, body);
            }
        } catch (Exception e) {
            answer = reply(1, "bad request: " + e);
        }
        try {
            byte[] out = (answer == null ? "" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status != 0 ? status : answer == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    private static JSONObject readBody(HttpExchange ex) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JSONObject form = new JSONObject(true);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
        return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    private static JSONObject answer(String path, JSONObject b) throws Exception {
        switch (path) {
            case "config/getConfig":
                // no IM server of its own: no Data
                return reply(0, "ok");
            case "user/loginByPwd":
            case "user/loginByToken":
                return login(path.endsWith("Pwd"), b);
            case "user/offline": {
                JSONObject user = byToken(b.getString("Ticket"));
                if (user == null || !user.getString("UserId").equals(b.getString("UserId"))) {
                    return reply(401, "invalid token");
                }
                user.put("Online", false);
                return reply(0, "ok");
            }
            default:
                break;
        }
        JSONObject user = byToken(b.getString("Token"));
        if (user == null) {
            return reply(401, "invalid token");
        }
        JSONObject m;
        switch (path) {
            case "meeting/getCanUseTime":
                return reply(0, "no time left", 0);
            case "meeting/checkIsLimit":
                return reply(0, "meeting full", true);
            case "meeting/getJoinMeetingNo":
                m = meetings.get(b.getString("Id"));
                return m == null ? reply(404, "meeting not found", "") : reply(0, "ok", String.valueOf(m.get("MeetingNo")));
            case "meeting/createScheduledMeeting":
                m = newMeeting(user, b.getString("Id"), 0);
                edit(m, b);
                m.put("Password", b.getString("Password"));
                return reply(0, "ok", view(m, "Id", "Topic", "MeetingNo", "MeetingType", "StartTime", "EndTime", "OpenHostVideo", "Duration", "Status"));
            case "meeting/createInstantMeeting":
                m = newMeeting(user, b.getString("MeetingId"), 0);
                m.put("MeetingNo", b.getLong("MeetingNo"));
                edit(m, b);
                m.put("StartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                return reply(0, "ok", view(m, "Id", "MeetingNo"));
            case "meeting/get":
                m = meetings.get(b.getString("Id"));
                return m == null ? reply(404, "meeting not found") : reply(0, "ok", view(m, "Id", "Topic", "Agenda", "MeetingNo", "Password", "OwnerId",
                        "HostName", "StartTime", "UTCStartTime", "EndTime", "OpenHostVideo", "Duration", "Status", "MeetingType", "Participants"));
            case "meeting/getMeetingByNo":
                m = byNumber(b.getString("MeetingNo"));
                return m == null ? reply(404, "meeting not found") : reply(0, "ok", view(m, "Id", "Topic", "Agenda", "MeetingNo", "Password", "OwnerId",
                        "HostName", "StartTime", "UTCStartTime", "OpenHostVideo", "Duration", "Status", "MeetingType"));
            case "meeting/getMeetingStatus":
                m = meetings.get(b.getString("Id"));
                return m == null ? reply(404, "meeting not found") : reply(0, "ok", m.get("Status"));
            case "meeting/update":
            case "webinar/update":
                m = owned(user, b.getString("Id"));
                if (m == null) {
                    return reply(404, "meeting not found");
                }
                edit(m, b);
                if (b.containsKey("Password")) {
                    m.put("Password", b.getString("Password"));
                }
                return reply(0, "ok");
            case "meeting/delete":
            case "webinar/cancel":
                m = owned(user, b.getString(path.startsWith("webinar") ? "MeetingId" : "Id"));
                if (m == null) {
                    return reply(404, "meeting not found");
                }
                meetings.remove(m.getString("Id"));
                return reply(0, "ok");
            case "meeting/list":
                return list(user, b);
            case "meeting/sendInvite":
                m = owned(user, b.getString("MeetingId"));
                if (m == null) {
                    return reply(404, "meeting not found");
                }
                m.getJSONArray("Invited").addAll(split(b.getString("ToUsers")));
                return reply(0, "ok");
            case "webinar/sendInvite":
                m = owned(user, b.getString("MeetingId"));
                if (m == null) {
                    return reply(404, "meeting not found");
                }
                addWebinarParticipants(m, b.getJSONArray("WebinarParticipants"), true);
                return reply(0, "ok", webinarView(m));
            case "webinar/create":
                m = newMeeting(user, null, 2);
                edit(m, b);
                m.put("Password", b.getString("Password"));
                m.put("MuteVideoJoin", !b.getBooleanValue("OpenParticipantsVideo"));
                addWebinarParticipants(m, b.getJSONArray("WebinarParticipants"), false);
                return reply(0, "ok", webinarView(m));
            case "meeting/inviteAnswer":
                m = meetings.get(b.getString("MeetingId"));
                if (m == null) {
                    return reply(404, "meeting not found");
                }
                m.getJSONObject("Answers").put(user.getString("UserId"), b.getInteger("Action"));
                return reply(0, "ok");
            case "meeting/meetingStatusChange":
                // the meeting's status is the last one a client reported (3 in meeting, 4 left, 6 failed)
                m = meetings.get(b.getString("MeetingId"));
                if (m != null) {
                    m.put("Status", b.getInteger("Status"));
                }
                return reply(0, "ok");
            case "meeting/userStatusChange":
                m = meetings.get(b.getString("MeetingId"));
                if (m != null && b.getJSONArray("Users") != null) {
                    for (Object u : b.getJSONArray("Users")) {
                        m.getJSONObject("Users").put(((JSONObject) u).getString("UserId"), u);
                    }
                }
                return reply(0, "ok");
            default:
                return null;
        }
    }

    private static JSONObject login(boolean byPwd, JSONObject b) throws Exception {
        String secret = apps.get(b.getString("APPKey"));
        if (secret == null) {
            return reply(1001, "unknown APPKey");
        }
        String signed = b.getString("APPKey") + b.getString("Device")
                + (byPwd ? b.getString("Mobile") + b.getString("Password") : b.getString("Token")) + b.getString("Timestamp");
        if (!md5(md5(signed) + secret).equals(b.getString("Sign"))) {
            return reply(1002, "bad sign");
        }
        JSONObject user = null;
        if (byPwd) {
            String password = decrypt(b.getString("Password"));
            for (JSONObject a : accounts.values()) {
                if (a.getString("Mobile").equals(b.getString("Mobile")) && a.getString("Password").equals(password)) {
                    user = a;
                }
            }
        } else {
            user = byToken(b.getString("Token"));
        }
        if (user == null) {
            return reply(1003, byPwd ? "wrong mobile or password" : "invalid token");
        }
        user.put("Online", true);
        boolean paid = user.getBooleanValue("Paid");
        JSONObject data = view(user, "UserId", "Email", "IMId", "EnterpriseId", "UserName", "Token", "Expires");
        data.put("IsTrial", !paid);
        data.put("IsLimitNumber", !paid);
        return reply(0, "ok", data);
    }

    private static String decrypt(String password) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] raw = Base64.getMimeDecoder().decode(StringEscapeUtils.unescapeJava(password));
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static JSONObject newMeeting(JSONObject owner, String id, int type) {
        JSONObject m = new JSONObject(true);
        long n = ids.incrementAndGet();
        m.put("Id", id != null ? id : "m" + n);
        m.put("MeetingNo", 810000000L + n * 7919 % 100000);
        m.put("MeetingType", type);
        m.put("OwnerId", owner.getString("UserId"));
        m.put("HostName", owner.getString("UserName"));
        m.put("MobileNo", owner.getString("Mobile"));
        m.put("Status", 0);
        m.put("Participants", new JSONArray());
        m.put("Invited", new JSONArray());
        m.put("Answers", new JSONObject(true));
        m.put("Users", new JSONObject(true));
        meetings.put(m.getString("Id"), m);
        return m;
    }

    /** Copies the editable fields present in a request; Participants may be a list of ids or mobiles. */
    private static void edit(JSONObject m, JSONObject b) {
        for (String k : new String[]{"Topic", "Agenda", "StartTime", "UTCStartTime"}) {
            if (b.containsKey(k)) {
                m.put(k, b.getString(k));
            }
        }
        for (String k : new String[]{"OpenHostVideo", "OpenParticipantsVideo"}) {
            if (b.containsKey(k)) {
                m.put(k, Boolean.parseBoolean(String.valueOf(b.get(k))));
            }
        }
        if (b.containsKey("Duration")) {
            m.put("Duration", Integer.parseInt(String.valueOf(b.get("Duration"))));
        }
        if (b.get("Participants") instanceof String) {
            JSONArray people = new JSONArray();
            for (String who : split(b.getString("Participants"))) {
                people.add(person(who, null));
            }
            m.put("Participants", people);
        }
        m.put("EndTime", endTime(m.getString("StartTime"), m.getIntValue("Duration")));
    }

    private static void addWebinarParticipants(JSONObject m, JSONArray list, boolean invite) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            JSONObject p = (JSONObject) o;
            JSONObject person = person(p.getString("Id"), p.getString("Name"));
            person.put("UserRole", p.getIntValue("UserRole"));
            m.getJSONArray("Participants").add(person);
            if (invite) {
                m.getJSONArray("Invited").add(p.getString("Id"));
            }
        }
    }

    private static JSONObject person(String who, String name) {
        JSONObject p = new JSONObject(true);
        p.put("Id", who);
        p.put("Name", name != null ? name : who);
        for (JSONObject a : accounts.values()) {
            if (a.getString("UserId").equals(who) || a.getString("Mobile").equals(who)) {
                p.put("Id", a.getString("UserId"));
                p.put("Name", name != null ? name : a.getString("UserName"));
                p.put("MobileNo", a.getString("Mobile"));
                p.put("Email", a.getString("Email"));
            }
        }
        return p;
    }

    private static JSONObject list(JSONObject user, JSONObject b) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : meetings.values()) {
            String start = m.getString("StartTime");
            boolean mine = m.getString("OwnerId").equals(user.getString("UserId"))
                    || JSON.toJSONString(m.get("Participants")).contains("\"" + user.getString("UserId") + "\"");
            if (mine && inRange(start, b.getString("StartTime"), b.getString("EndTime"))
                    && (b.getIntValue("Status") < 0 || b.getIntValue("Status") == m.getIntValue("Status"))) {
                found.add(m);
            }
        }
        int size = Math.max(1, b.getIntValue("PageSize"));
        int from = Math.max(0, b.getIntValue("PageIndex") - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(view(found.get(i), "Id", "Topic", "Agenda", "MeetingNo", "OwnerId", "HostName", "MobileNo", "StartTime", "EndTime",
                    "OpenHostVideo", "Duration", "Status", "MeetingType", "Participants"));
        }
        JSONObject r = reply(0, "ok", page);
        r.put("Total", found.size());
        return r;
    }

    private static boolean inRange(String t, String from, String to) {
        return t == null || ((from == null || from.isEmpty() || t.compareTo(from) >= 0) && (to == null || to.isEmpty() || t.compareTo(to) <= 0));
    }

    private static JSONObject webinarView(JSONObject m) {
        return view(m, "Id", "Topic", "Agenda", "MeetingNo", "OwnerId", "HostName", "MobileNo", "StartTime", "UTCStartTime", "EndTime",
                "OpenHostVideo", "MuteVideoJoin", "Duration", "Status", "MeetingType", "Participants");
    }

    private static String endTime(String start, int minutes) {
        if (start == null) {
            return "";
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
                return fmt.format(new Date(fmt.parse(start).getTime() + minutes * 60000L));
            } catch (Exception ignored) {
                // next form
            }
        }
        return "";
    }

    private static JSONObject owned(JSONObject user, String id) {
        JSONObject m = meetings.get(id);
        return m != null && m.getString("OwnerId").equals(user.getString("UserId")) ? m : null;
    }

    private static JSONObject byNumber(String no) {
        for (JSONObject m : meetings.values()) {
            if (String.valueOf(m.get("MeetingNo")).equals(no)) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject byToken(String token) {
        for (JSONObject a : accounts.values()) {
            if (token != null && token.equals(a.getString("Token"))) {
                return a;
            }
        }
        return null;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    private static JSONObject view(JSONObject m, String... keys) {
        JSONObject v = new JSONObject(true);
        for (String k : keys) {
            v.put(k, m.get(k));
        }
        return v;
    }

    private static JSONObject reply(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("Code", code);
        r.put("Message", message);
        return r;
    }

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject r = reply(code, message);
        r.put("Data", data);
        return r;
    }
}
