// Stand-in for the app's cloud server: a small HTTP server on localhost (the JDK's) that holds its
// state in memory and answers {"errorCode":N,"result":...} from it.
package cc.miterio.cloud;

import cc.miterio.wioi.sdk.AESNewutil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CloudServer {
    /** ad/list keys of the ad positions 0..3. */
    private static final String[] AD_KEYS = {"appBoot", "appBanner", "pageTile", "mvInsertion"};
    private static CloudServer running;

    private final String base;
    private final HttpServer http;
    private final List<Account> accounts = new ArrayList<>();
    private final JSONArray[] ads = new JSONArray[AD_KEYS.length];
    private final Map<String, JSONArray> members = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private int versionCode;
    private String versionName;
    private volatile int error;
    private volatile boolean hang;

    /** An account; uId and the tokens are in the encoded form the app stores. */
    public static final class Account {
        private final String plainUid;
        private final String uId;
        private volatile String accessToken, refreshToken, otherName, qq, mail, phone;

        private Account(String plainUid) {
            this.plainUid = plainUid;
            this.uId = encode(plainUid);
        }

        public String getUId() { return uId; }
        public String getAccessToken() { return accessToken; }
        public String getRefreshToken() { return refreshToken; }
        public String getOtherName() { return otherName; }
        public String getQq() { return qq; }
        public String getMail() { return mail; }
        public String getPhone() { return phone; }
    }

    /** Starts the server at the "cc.miterio.server" address, or returns the running one. */
    public static synchronized CloudServer start() {
        if (running == null) {
            try {
                running = new CloudServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private CloudServer() throws IOException {
        String b = System.getProperty("cc.miterio.server", "http://127.0.0.1:8765/");
        base = b.endsWith("/") ? b : b + "/";
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath(), this::handle);
        reset();
        http.start();
    }

    /** The base url, ending with '/'. */
    public String base() {
        return base;
    }

    /** Forgets all accounts, ads, members, files and the version; clears the error and hang switches. */
    public synchronized void reset() {
        accounts.clear();
        members.clear();
        files.clear();
        types.clear();
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new JSONArray();
        }
        versionCode = 0;
        versionName = "";
        error = 0;
        hang = false;
    }

    /** Every JSON endpoint answers {"errorCode":code} until setError(0). */
    public void setError(int code) {
        error = code;
    }

    /** While on, every request is closed without an answer. */
    public void setHang(boolean on) {
        hang = on;
    }

    /** Adds an account with fresh tokens; phone and mail may be null. */
    public synchronized Account addAccount(String plainUid, String nickname, String phone, String mail) {
        Account a = new Account(plainUid);
        a.otherName = nickname;
        a.phone = phone;
        a.mail = mail;
        issue(a);
        accounts.add(a);
        return a;
    }

    public synchronized Account account(String plainUid) {
        for (Account a : accounts) {
            if (a.plainUid.equals(plainUid)) {
                return a;
            }
        }
        return null;
    }

    /** An ad at position 0 (boot), 1 (banner), 2 (page tile) or 3 (insertion). */
    public synchronized void addAd(int position, String id, String fileLocation, String linkUrl) {
        JSONObject ad = new JSONObject();
        ad.put("id", id);
        ad.put("adProduct", "app");
        ad.put("adPosition", String.valueOf(position));
        ad.put("adTheme", id);
        ad.put("imgScale", "1");
        ad.put("fileLocation", fileLocation);
        ad.put("fileSuffix", fileLocation.substring(fileLocation.lastIndexOf('.') + 1));
        ad.put("linkUrl", linkUrl);
        ads[position].add(ad);
    }

    /** A member of the lock with this mac on gateway dId, with the ids of its keys. */
    public synchronized void addMember(String dId, String mac, String id, String name, String... pIds) {
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("name", name);
        JSONArray keys = new JSONArray();
        keys.addAll(Arrays.asList(pIds));
        m.put("pIds", keys);
        members.computeIfAbsent(dId + " " + mac, k -> new JSONArray()).add(m);
    }

    /** app/version answers this; its url serves apk. */
    public synchronized void setVersion(int code, String name, byte[] apk) {
        versionCode = code;
        versionName = name;
        putFile("app/apk", "application/vnd.android.package-archive", apk);
    }

    /** Serves body at base() + path (images, pages). */
    public synchronized void putFile(String path, String contentType, byte[] body) {
        files.put(path, body);
        types.put(path, contentType);
    }

    /** The encoded form AESNewutil.Decode2str(text, 0) reads. */
    public static String encode(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESNewutil.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void issue(Account a) {
        a.accessToken = encode("at-" + UUID.randomUUID());
        a.refreshToken = encode("rt-" + UUID.randomUUID());
    }

    private void handle(HttpExchange ex) throws IOException {
        if (hang) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        Map<String, String> p = form(ex);
        byte[] body;
        String type = "application/json;charset=UTF-8";
        synchronized (this) {
            if (files.containsKey(path)) {
                body = files.get(path);
                type = types.get(path);
            } else {
                JSONObject answer = answer(path, p);
                body = answer == null ? null : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private JSONObject answer(String path, Map<String, String> p) {
        if (!Arrays.asList("app/version", "user/refreshToken", "user/logout", "user/infoEdit", "ad/list", "lock/member").contains(path)) {
            return null;
        }
        if (error != 0) {
            return reply(error, null);
        }
        JSONObject r = new JSONObject();
        if (path.equals("app/version")) {
            r.put("versionCode", versionCode);
            r.put("versionName", versionName);
            r.put("url", base + "app/apk");
            return reply(0, r);
        }
        if (path.equals("user/refreshToken")) {
            for (Account a : accounts) {
                if (a.refreshToken.equals(p.get("refreshToken")) && a.uId.equals(p.get("uId"))) {
                    issue(a);
                    r.put("accessToken", a.accessToken);
                    r.put("refreshToken", a.refreshToken);
                    return reply(0, r);
                }
            }
            return reply(1101, null);
        }
        Account a = null;
        for (Account o : accounts) {
            if (o.accessToken.equals(p.get("accessToken"))) {
                a = o;
            }
        }
        if (a == null) {
            return reply(1122, null);
        }
        switch (path) {
            case "user/infoEdit":
                String mail = p.get("identityId");
                String phone = p.get("telNum");
                for (Account o : accounts) {
                    if (o != a && (mail != null && mail.equals(o.mail) || phone != null && phone.equals(o.phone))) {
                        return reply(1103, null);
                    }
                }
                a.otherName = p.getOrDefault("otherName", a.otherName);
                a.qq = p.getOrDefault("qq", a.qq);
                a.mail = mail != null ? mail : a.mail;
                a.phone = phone != null ? phone : a.phone;
                return reply(0, null);
            case "ad/list":
                for (int i = 0; i < AD_KEYS.length; i++) {
                    r.put(AD_KEYS[i], ads[i]);
                }
                return reply(0, r);
            case "lock/member":
                r.put("list", members.getOrDefault(p.get("dId") + " " + p.get("mac"), new JSONArray()));
                return reply(0, r);
            default: // user/logout: the tokens end, later requests with them are refused
                issue(a);
                return reply(0, null);
        }
    }

    private static JSONObject reply(int code, Object result) {
        JSONObject o = new JSONObject();
        o.put("errorCode", code);
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    /** The query and form-body parameters. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> map = new HashMap<>();
        for (String pair : (query == null ? text : query + "&" + text).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
