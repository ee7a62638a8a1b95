/*
 * Part of the stand-in server (see StubServer): users, shares and points, games and tags, from
 * server.json, with what the app sends kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Accounts {
    private final JsonObject data;
    /** Each share the app reported: its parameters. */
    public final List<Map<String, String>> shares = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> points = new HashMap<>();
    /**
     * New QQ users get ids counting up from 5000, and they, the shares and the points live only in
     * memory, so nothing the app sends is written back to server.json.
     */
    private int nextUid = 5000;

    Accounts(JsonObject data) {
        this.data = data;
    }

    private static Map<String, String> flat(Map<String, List<String>> params) {
        Map<String, String> flat = new HashMap<>();
        params.forEach((k, v) -> flat.put(k, v.get(0)));
        return flat;
    }

    /** Shares add points to the sharer; the answer says how many and the new total. */
    synchronized Object addShare(Map<String, List<String>> params) {
        shares.add(flat(params));
        int uid = Integer.parseInt(StubServer.first(params, "from_uid", "0"));
        int reward = data.get("share_points").getAsInt();
        int total = points.merge(uid, reward, Integer::sum);
        Map<String, Object> integral = new HashMap<>();
        integral.put("reward_info", "分享成功，积分+" + reward + "，共" + total + "积分");
        integral.put("is_promote", 0);
        integral.put("promote_tip", "");
        Map<String, Object> node = new HashMap<>();
        node.put("integral", integral);
        return StubServer.result(1, node, "");
    }

    Object shareInfo() {
        return StubServer.result(1, data.get("share"), "");
    }

    /** Password login (1029 unknown account or wrong password, 1102 disabled), or QQ by openid. */
    synchronized Object login(Map<String, List<String>> params) {
        if ("qq".equals(StubServer.first(params, "type", ""))) {
            String openid = StubServer.first(params, "openid", "");
            if (openid.isEmpty()) {
                return StubServer.result(1029, null, "no openid");
            }
            JsonObject user = find("openid", openid);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uid", nextUid++);
                user.addProperty("openid", openid);
                user.addProperty("nick", StubServer.first(params, "nickname", ""));
                user.addProperty("type", "qq");
                data.getAsJsonArray("users").add(user);
            }
            return StubServer.result(1, userData(user), "");
        }
        String name = StubServer.first(params, "mobile", StubServer.first(params, "username", ""));
        JsonObject user = find("mobile", name);
        if (user == null) {
            user = find("username", name);
        }
        if (user == null || !user.get("userpwd").getAsString().equals(StubServer.first(params, "userpwd", ""))) {
            return StubServer.result(1029, null, "account or password wrong");
        }
        if (user.has("disabled") && user.get("disabled").getAsBoolean()) {
            return StubServer.result(1102, null, "account disabled");
        }
        return StubServer.result(1, userData(user), "");
    }

    Object userInfo(Map<String, List<String>> params) {
        JsonObject user = find("uid", StubServer.first(params, "uid", ""));
        return user == null ? StubServer.result(1029, null, "no such user") : StubServer.result(1, userData(user), "");
    }

    synchronized Object saveUser(Map<String, List<String>> params) {
        JsonObject user = find("uid", StubServer.first(params, "uid", ""));
        if (user == null) {
            return StubServer.result(1029, null, "no such user");
        }
        // Only the nickname is saved here and any other posted field is ignored; the reward text
        // in the answer is always empty.
        user.addProperty("nick", StubServer.first(params, "nick", ""));
        Map<String, Object> node = new HashMap<>();
        Map<String, Object> integral = new HashMap<>();
        integral.put("reward_info", "");
        node.put("integral", integral);
        return StubServer.result(1, node, "");
    }

    private JsonObject userData(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("userpwd");
        copy.remove("disabled");
        JsonObject integral = new JsonObject();
        // Every user answer carries this fixed reward text, but the points map is not changed, so
        // a login adds no points in this stub.
        integral.addProperty("reward_info", "登录成功，积分+2");
        copy.add("integral", integral);
        return copy;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** Games (type 4), paged by limit (the page number, 10 a page). */
    Object games(Map<String, List<String>> params) {
        return page(data.getAsJsonArray("games"), Integer.parseInt(StubServer.first(params, "limit", "0")), "");
    }

    /** Search: type 3 and 5 games whose name holds the text, type 6 tags. */
    Object search(Map<String, List<String>> params) {
        String text = StubServer.first(params, "text", "");
        String type = StubServer.first(params, "type", "");
        int page = Integer.parseInt(StubServer.first(params, "limit", "0"));
        if (type.equals("6")) {
            return page(data.getAsJsonArray("tags"), page, text, "name");
        }
        return page(data.getAsJsonArray("games"), page, text);
    }

    private static Object page(JsonArray all, int page, String text) {
        return page(all, page, text, "cat_name");
    }

    private static Object page(JsonArray all, int page, String text, String field) {
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get(field).getAsString().contains(text)) {
                matching.add(element);
            }
        }
        List<JsonElement> result = matching.subList(Math.min(page * 10, matching.size()), Math.min(page * 10 + 10, matching.size()));
        Map<String, Object> list = new HashMap<>();
        list.put("result", result);
        list.put("total_count", matching.size());
        return StubServer.result(1, list, "");
    }

    /** The recommended tags. */
    Object recommendTags() {
        JsonArray tags = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommend_tags")) {
            for (JsonElement tag : data.getAsJsonArray("tags")) {
                if (tag.getAsJsonObject().get("tid").getAsInt() == id.getAsInt()) {
                    tags.add(tag);
                }
            }
        }
        return StubServer.result(1, tags, "");
    }
}
