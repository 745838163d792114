/*
 * Stand-in for the gateway SDK's native cloud and gateway client (a JNI library that no registry
 * serves): keeps the session, and holds gateways in memory with their tables, whose records are
 * numbered by field "1". An unknown gateway gives no answer (null).
 */
package cc.miterio.wioi.sdk;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Native {
    private static final Native INSTANCE = new Native();

    private String clientId;
    private String token;
    private boolean initialized;
    /** client id and token of the session last reported */
    private String session;
    private final Map<String, Map<String, List<JSONObject>>> gateways = new HashMap<>();

    public static Native getInstance() {
        return INSTANCE;
    }

    public synchronized int nativeInitilize(String clientId) {
        this.clientId = clientId;
        return 0;
    }

    /**
     * A new session (a client id and a token not already held) syncs the user's devices and reports
     * onDeviceSyncFinish from the SDK's own thread; the same session again reports nothing.
     */
    public int serverInitilize(String appId, String token) {
        boolean fresh;
        synchronized (this) {
            this.token = token;
            initialized = clientId != null;
            String s = clientId + "\n" + token;
            fresh = initialized && !clientId.isEmpty() && token != null && !token.isEmpty() && !s.equals(session);
            session = s;
        }
        if (fresh) {
            new Thread(() -> CmdListenerManage.getInstance().onDeviceSyncFinish()).start();
        }
        return 0;
    }

    public synchronized void wioiUninit() {
        clientId = null;
        token = null;
        initialized = false;
        session = null;
    }

    public synchronized String getClientId() {
        return clientId;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** A gateway with empty tables (replaces one with the same uid). */
    public synchronized void addGateway(String uid) {
        gateways.put(uid, new HashMap<String, List<JSONObject>>());
    }

    public synchronized String getStatus(String uid) {
        return gateways.containsKey(uid) ? "{\"Online\":1}" : null;
    }

    /** The table's records as a JSON array, or null for an unknown gateway. */
    public synchronized String readTable(String uid, String table) {
        List<JSONObject> records = table(uid, table);
        return records == null ? null : new JSONArray(records).toString();
    }

    /** Applies "O" (Add, Mod, Del) to the records in "Data"; answers S 0, or 1 when it could not. */
    public synchronized String tableWrite(String uid, String table, String timestamp, String cmd) {
        List<JSONObject> records = table(uid, table);
        if (records == null) {
            return null;
        }
        int s = 0;
        try {
            JSONObject body = body(cmd);
            String op = body.getString("O");
            JSONArray data = body.getJSONArray("Data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject rec = data.getJSONObject(i);
                int at = find(records, rec.getInt("1"));
                if ("Add".equals(op)) {
                    if (at >= 0) {
                        records.set(at, rec);
                    } else {
                        records.add(rec);
                    }
                } else if (at < 0) {
                    s = 1;
                } else if ("Mod".equals(op)) {
                    JSONObject old = records.get(at);
                    for (Iterator<String> it = rec.keys(); it.hasNext(); ) {
                        String k = it.next();
                        old.put(k, rec.get(k));
                    }
                } else if ("Del".equals(op)) {
                    records.remove(at);
                } else {
                    s = 1;
                }
            }
        } catch (Exception e) {
            s = 1;
        }
        return "{\"S\":" + s + "}";
    }

    /** p4 {"Z":{"a":n,"b":no}} deletes record no of table tn; answers Status 0, or 1 when it could not. */
    public synchronized String deviceProperty(String uid, String key, String timestamp, String cmd) {
        if (!gateways.containsKey(uid)) {
            return null;
        }
        int status = 1;
        try {
            if ("p4".equals(key)) {
                JSONObject z = body(cmd).getJSONObject("Z");
                List<JSONObject> records = table(uid, "t" + z.getInt("a"));
                int at = find(records, z.getInt("b"));
                if (at >= 0) {
                    records.remove(at);
                    status = 0;
                }
            }
        } catch (Exception e) {
            status = 1;
        }
        return "{\"Status\":" + status + "}";
    }

    private List<JSONObject> table(String uid, String table) {
        Map<String, List<JSONObject>> tables = gateways.get(uid);
        if (tables == null) {
            return null;
        }
        List<JSONObject> records = tables.get(table);
        if (records == null) {
            records = new ArrayList<>();
            tables.put(table, records);
        }
        return records;
    }

    private static int find(List<JSONObject> records, int no) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).optInt("1", -1) == no) {
                return i;
            }
        }
        return -1;
    }

    /** The JSON body of a CmdManager command ("key=" + URL-encoded JSON). */
    private static JSONObject body(String cmd) throws Exception {
        return new JSONObject(URLDecoder.decode(cmd.substring(cmd.indexOf('=') + 1), "UTF-8"));
    }
}
