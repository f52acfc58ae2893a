// Stand-in school server (not app code): an HTTP answer. ok/fail build the envelope that the app's
// AbstractJsonCallback reads ({"success","code","message","data"}); json/text/bytes send other shapes.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {

    /** Serialises data objects (null fields left out). */
    public static final Gson GSON = new Gson();
    /** Writes envelopes, keeping "data": null. */
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"success":true,"code":200,"message":"操作成功","data":data}; data may be a POJO, Map, JsonElement or null. */
    public static Reply ok(Object data) {
        return envelope(true, 200, "操作成功", data);
    }

    /** {"success":false,"code":code,"message":message,"data":null}. */
    public static Reply fail(int code, String message) {
        return envelope(false, code, message, null);
    }

    /** Missing or unknown token: code 401, on which the app posts its logout (token expired) event. */
    public static Reply tokenExpired() {
        return fail(401, "登录已失效,请重新登录");
    }

    public static Reply envelope(boolean success, int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", tree(data));
        return json(o);
    }

    /** The whole body is this object as JSON (for endpoints whose callers parse the whole body). */
    public static Reply json(Object whole) {
        return new Reply(200, "application/json;charset=utf-8",
                ENVELOPE.toJson(tree(whole)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain;charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public static JsonElement tree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }
}
