package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Asks the licence server about the trial. The base URL is a setting: the system property
 * "licence.server.url", else DEFAULT_BASE_URL on this machine.
 */
public final class TrialManager {
    public static final TrialManager INSTANCE = new TrialManager();
    public static final Object LOCK = new Object();
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8787";
    public static final String TRIAL_CHECK_PATH = "/api/v1/trial/check";

    /** Only set from a grant whose signature verifies; nothing here can verify one, so it stays null. */
    public static volatile LyricsFetcher currentGrant;
    public static volatile boolean serverDenied;
    public static boolean denialRecorded;

    private TrialManager() {
    }

    /** True while a server-signed trial grant is in force (LicenseShield); reads the state only. */
    public static boolean isTrialActive(Context context) {
        return LicenseShield.currentSource == GrantSource.SERVER_SIGNED_GRANT && LicenseShield.INSTANCE.isValid();
    }

    public static String baseUrl() {
        String url = System.getProperty("licence.server.url");
        return url == null || url.trim().isEmpty() ? DEFAULT_BASE_URL : url.trim();
    }

    /**
     * POSTs the trial check and returns the answer's top-level fields as strings, or null when the
     * server cannot be reached or answers with an error.
     */
    public static LinkedHashMap requestGrant(LyricsFetcher grant, String deviceId, Context context, String method, LinkRequest request) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            body.put("method", method);
            if (grant != null) {
                body.put("grant", grant.signature);
            }
            connection = (HttpURLConnection) new URL(baseUrl() + TRIAL_CHECK_PATH).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            JSONObject answer = new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            LinkedHashMap<String, String> result = new LinkedHashMap<>();
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, String.valueOf(answer.get(key)));
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
