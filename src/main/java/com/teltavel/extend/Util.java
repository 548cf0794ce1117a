/*
 * Static helpers for an Android module: dp/sp and pixel conversion, turning gravity strings into
 * Gravity flags, a fire-and-log HTTP POST, and conversions between JSON types, Bundle, HashMap and
 * stream text. The JSON builders route every value through toJSONValue, which calls back into
 * toJSONArray for arrays, so nested arrays are converted recursively. Errors in those builders are
 * rethrown unchecked through sneakyThrow. The HTTP, stream and map helpers instead log failures
 * through ModLog and return null or nothing.
 */
package com.teltavel.extend;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.teltavel.engine.ModLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * httpPost writes whatever this object's toString returns, unchanged, as the request body.
     */
    public static class PostBody {
        private StringBuilder buffer = new StringBuilder();

        @Override
        public String toString() {
            return buffer.toString();
        }
    }

    public static int defaultTimeout = 1001;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Multiplying by density and adding 0.5 before the int cast rounds to the nearest pixel, e.g.
     * 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, so 26. Negative inputs are returned
     * unchanged rather than scaled.
     */
    public static int dp2px(Context context, int dp) {
        return dp < 0 ? dp : (int) (dp
                * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns nothing to the caller: the reply is only logged, at warning level and only when its
     * body is non-empty, and any exception is caught and logged.
     */
    public static void httpPost(String url, PostBody body, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // Only the connect phase is bounded by this value, in milliseconds.
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-cache");
            OutputStreamWriter out = new OutputStreamWriter(
                    connection.getOutputStream());
            // No charset is given, so the body is encoded with the platform default.
            out.write(body.toString());
            out.flush();
            // The request body must be fully written and closed before the response code can be
            // read.
            out.close();
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // For status codes of 400 and above, HttpURLConnection throws here, so such replies
            // reach the catch block and are logged as failures rather than as responses.
            InputStream stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream));
            StringBuilder builder = new StringBuilder();
            String buffer = null;
            while ((buffer = reader.readLine()) != null) {
                builder.append(buffer);
                builder.append("\n");
            }
            reader.close();
            if (builder.length() > 0) {
                ModLog.w("Util.httpPost:" + "\n\t" + "url      = " + url
                        + "\n\t" + "args     = " + body.toString() + "\n\t"
                        + "code     = " + code + ":" + message + "\n\t"
                        + "response = " + builder.toString());
            }
        } catch (Exception e) {
            ModLog.e("Util.httpPost failed", e);
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Works by substring search rather than splitting on separators, OR-ing one flag per keyword
     * found, so "centerVertical|right" gives CENTER_VERTICAL | RIGHT. An empty string gives 0.
     */
    public static int parseGravity(String gravity) {
        int result = 0;
        // The lookahead stops "centerHorizontal" or "centerVertical" from also setting full
        // CENTER; the fill check below uses the same rule.
        if (gravity.matches(".*center(?![HV]).*")) {
            result |= Gravity.CENTER;
        }
        if (gravity.contains("centerHorizontal")) {
            result |= Gravity.CENTER_HORIZONTAL;
        }
        if (gravity.contains("centerVertical")) {
            result |= Gravity.CENTER_VERTICAL;
        }
        if (gravity.matches(".*fill(?![HV]).*")) {
            result |= Gravity.FILL;
        }
        if (gravity.contains("fillHorizontal")) {
            result |= Gravity.FILL_HORIZONTAL;
        }
        if (gravity.contains("fillVertical")) {
            result |= Gravity.FILL_VERTICAL;
        }
        if (gravity.contains("left")) {
            result |= Gravity.LEFT;
        }
        if (gravity.contains("right")) {
            result |= Gravity.RIGHT;
        }
        if (gravity.contains("top")) {
            result |= Gravity.TOP;
        }
        if (gravity.contains("bottom")) {
            result |= Gravity.BOTTOM;
        }
        if (gravity.contains("start")) {
            result |= Gravity.START;
        }
        if (gravity.contains("end")) {
            result |= Gravity.END;
        }
        return result;
    }

    /**
     * Inverse of dp2px with the same rounding, e.g. 27 px at density 2.625 gives 10.29 + 0.5, so
     * 10.
     */
    public static int px2dp(Context context, int px) {
        return px < 0 ? px : (int) (px
                / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity also includes the user's font scale, so the result follows text size settings.
     */
    public static int px2sp(Context context, int px) {
        return px < 0 ? px : (int) (px
                / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return sp < 0 ? sp : (int) (sp
                * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Only Integer, Boolean and String values are copied. Longs, doubles, nested objects, arrays
     * and JSONObject.NULL are silently dropped. A key that fails to read is logged and the loop
     * goes on with the next key.
     */
    public static Bundle toBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                }
            } catch (JSONException e) {
                ModLog.e("Util.toBundle", e);
            }
        }
        return bundle;
    }

    /**
     * A null request yields null, not an empty map. Values stay as raw org.json types: nested
     * JSONObject and JSONArray are not converted, and JSON null stays as JSONObject.NULL.
     */
    public static HashMap<String, Object> toHashMap(JSONObject request) {
        HashMap<String, Object> params = null;
        if (request != null) {
            params = new HashMap<String, Object>();
            Iterator<String> keys = request.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                try {
                    params.put(key, request.get(key));
                } catch (JSONException e) {
                    ModLog.e("convert to json failed", e);
                }
            }
        }
        return params;
    }

    /**
     * Uses reflection so both primitive and object arrays work, and each element goes through
     * toJSONValue. A non-array argument throws JSONException, passed on unchecked.
     */
    public static JSONArray toJSONArray(Object actual) {
        try {
            JSONArray array = new JSONArray();
            if (!actual.getClass().isArray()) {
                throw new JSONException("Not a primitive array: "
                        + actual.getClass());
            }
            final int length = Array.getLength(actual);
            for (int i = 0; i < length; ++i) {
                array.put(toJSONValue(Array.get(actual, i)));
            }
            return array;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null bundle yields null. Where toJSONValue returns null, org.json's put removes the key,
     * so unsupported values are left out.
     */
    public static JSONObject toJSONObject(Bundle bundle) {
        try {
            JSONObject params = null;
            if (bundle != null) {
                params = new JSONObject();
                for (String key : bundle.keySet()) {
                    params.put(key, toJSONValue(bundle.get(key)));
                }
            }
            return params;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The whole stream is read through toString, which also closes it. Malformed JSON is logged
     * and gives null.
     */
    public static JSONObject toJSONObject(InputStream source) {
        JSONObject object = null;
        try {
            object = new JSONObject(Util.toString(source));
        } catch (JSONException e) {
            ModLog.e("bad arg", e);
        }
        return object;
    }

    /**
     * Checks run in a fixed order. Null becomes JSONObject.NULL, JSON types pass through, and
     * collections and maps are wrapped. Arrays are converted recursively, while boxed primitives
     * and strings are returned as is. Other java.* types such as java.util.Date become their
     * toString text, and anything else gives null.
     */
    public static Object toJSONValue(Object value) {
        try {
            if (value == null) {
                return JSONObject.NULL;
            }
            if (value instanceof JSONArray || value instanceof JSONObject
                    || value.equals(JSONObject.NULL)) {
                return value;
            }
            try {
                if (value instanceof Collection<?>) {
                    return new JSONArray((Collection<?>) value);
                } else if (value.getClass().isArray()) {
                    return toJSONArray(value);
                } else if (value instanceof Map<?, ?>) {
                    return new JSONObject((Map<?, ?>) value);
                } else if (value instanceof Boolean || value instanceof Byte
                        || value instanceof Character || value instanceof Double
                        || value instanceof Float || value instanceof Integer
                        || value instanceof Long || value instanceof Short
                        || value instanceof String) {
                    return value;
                } else if (value.getClass().getPackage().getName()
                        .startsWith("java.")) {
                    return value.toString();
                }
                return null;
            } catch (Exception exception) {
                // Any failure in the branches above, including a class with no package, is
                // reported as this JSONException naming the value's class.
                throw new JSONException("Unknown JSONValue: "
                        + value.getClass());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every line gets a trailing newline, so input "a\nb" gives "a\nb\n". On a read error the
     * result stays null.
     */
    public static String toString(InputStream source) {
        String result = null;
        InputStreamReader input = new InputStreamReader(source);
        BufferedReader reader = new BufferedReader(input);
        try {
            StringBuilder builder = new StringBuilder();
            String buffer = null;
            while ((buffer = reader.readLine()) != null) {
                builder.append(buffer);
                builder.append("\n");
            }
            result = builder.toString();
        } catch (IOException e) {
            ModLog.e("Util.toString read failed", e);
        } finally {
            // The caller's source stream is closed too, so it cannot be read again after this
            // call.
            try {
                input.close();
                source.close();
                reader.close();
            } catch (IOException e) {
                ModLog.e("Util.toString close failed", e);
            }
        }
        return result;
    }

    /**
     * Same as toHashMap, but each value is stored as its toString text: nested objects become JSON
     * text and JSONObject.NULL becomes "null".
     */
    public static HashMap<String, String> toStringHashMap(JSONObject request) {
        HashMap<String, String> params = null;
        if (request != null) {
            params = new HashMap<String, String>();
            Iterator<String> keys = request.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                try {
                    params.put(key, request.get(key).toString());
                } catch (JSONException e) {
                    ModLog.e("convert to json failed", e);
                }
            }
        }
        return params;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged while the compiler
        // treats it as unchecked. The method never returns normally; its RuntimeException return
        // type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
