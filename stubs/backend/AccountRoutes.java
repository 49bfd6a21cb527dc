package backend;

import com.telmeno.core.encode.AESUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.SdkEnvelope.Refusal;

/**
 * The backend stand-in's account, attribution, coin and withdrawal services. A user is kept per
 * device (the request header's signatureD) and made on its first login; later requests name it by
 * the header's userId. Coins are one balance per user, worth coinsPerYuan per yuan
 * (account_config.json); withdrawals lower it. The envelope (plain or encoded) is SdkEnvelope's;
 * AES payloads inside it are read with the project's AESUtils, as the real services share its key.
 */
class AccountRoutes {
    /** What the server keeps of a user. */
    private static class User {
        final JSONObject account = new JSONObject();
        final JSONObject fields = new JSONObject();
        final JSONArray records = new JSONArray();
        final JSONArray withdrawals = new JSONArray();
        final Set<String> requestNos = new HashSet<>();
        double coin;
    }

    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final JSONObject config;

    AccountRoutes(BackendServer server) throws IOException {
        try {
            config = new JSONObject(BackendServer.file("account_config.json").body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        String account = "/commerce_distributed_service/api/account/";
        route(server, account + "login", (call, p) -> login(call));
        route(server, account + "userInfo", (call, p) -> user(call).account);
        route(server, account + "updateFields", this::updateFields);
        route(server, account + "bindWeixin", this::bindWeixin);
        route(server, "/commerce_attribution_service/api/device/activate", (call, p) -> new JSONObject()
                .put("activityChannel", header(call).optString("currentChannel")).put("isNatureChannel", true));
        route(server, "/commerce_attribution_service/api/behavior/report", (call, p) -> {
            user(call).fields.put("behavior_" + p.getInt("behaviorId"), p.getString("value"));
            return new JSONObject();
        });
        String core = "/scenead_core_service/api/";
        route(server, core + "userCoin/addNew", (call, p) -> change(user(call), p.optDouble("coinCount", 0), p.optString("reason"), null));
        route(server, core + "userCoin", (call, p) -> coinInfo(user(call)));
        route(server, core + "userCoin/subtract", (call, p) -> change(user(call), -p.getDouble("coinCount"), p.optString("reason"), null));
        BackendServer.Route withdrawAll = SdkEnvelope.route(this::withdrawAll);
        // This service answers success with code 1.
        server.route(core + "withDrawal", call -> {
            BackendServer.Reply reply = withdrawAll.answer(call);
            return new BackendServer.Reply(reply.status, reply.body.replaceFirst("^\\{\"code\":0,", "{\"code\":1,"));
        });
        String coin = "/commerce_coin_service/api/";
        route(server, coin + "coin/config/getCoinConfigList", (call, p) -> new JSONObject().put("list", config.getJSONArray("coinConfigs")));
        route(server, coin + "coin/config/getCoinConfig", (call, p) -> coinConfig(p.optString("sysCode")));
        route(server, coin + "user/coin/generateCoin", this::generateCoin);
        route(server, coin + "user/coin/encrypt/addCoinV2", (call, p) -> signedChange(call, p, 1));
        route(server, coin + "user/coin/encrypt/subtractV2", (call, p) -> signedChange(call, p, -1));
        route(server, coin + "user/coin/getUserCoinDetailInfo", (call, p) -> coinInfo(user(call)).put("records", user(call).records));
        route(server, coin + "user/coin/encrypt/getUserCoinInfoV2", (call, p) -> coinInfo(user(call)));
        String pay = "/commerce_pay_service/api/";
        route(server, pay + "pointsWithdraw/page", (call, p) -> withdrawPage(user(call)));
        route(server, pay + "pointsWithdraw/pageV2", (call, p) -> withdrawPage(user(call)).put("withdrawals", user(call).withdrawals));
        route(server, pay + "pointsWithdraw/withdrawApply", (call, p) -> withdraw(user(call), option(p.optString("pointsWithdrawId")), p.optInt("accountType", 1)));
        route(server, pay + "withdraw/customizeWithdrawApply", (call, p) -> {
            JSONObject apply = new JSONObject(decrypt(p.getString("encrypt")));
            return withdraw(user(call), apply.getDouble("withdrawMoney"), apply.getInt("accountType"));
        });
    }

    /** A route of these services: SdkEnvelope's envelope around a handler that sees one request at a time. */
    private void route(BackendServer server, String path, SdkEnvelope.Handler handler) {
        server.route(path, SdkEnvelope.route((call, data) -> {
            synchronized (this) {
                return handler.answer(call, data);
            }
        }));
    }

    /** An AES text of a request (a payload or an id); refused when it is not one. */
    private static String decrypt(String text) throws Refusal {
        try {
            return AESUtils.decrypt(text);
        } catch (Exception e) {
            throw new Refusal(5, "bad payload");
        }
    }

    private static JSONObject header(BackendServer.Call call) throws JSONException {
        return new JSONObject(call.headers.getOrDefault("authorization", "{}"));
    }

    /** The device's user, made on its first login; the server's clock comes with it. */
    private JSONObject login(BackendServer.Call call) throws Refusal, JSONException {
        String device = decrypt(header(call).getString("signatureD"));
        User user = byDevice.get(device);
        if (user == null) {
            user = new User();
            user.account.put("userId", String.valueOf(100000 + byDevice.size() + 1)).put("ctime", System.currentTimeMillis())
                    .put("bindWeixinFlag", false).put("bindAliFlag", false);
            byDevice.put(device, user);
            byId.put(user.account.getString("userId"), user);
        }
        return user.account.put("currentTimeStamp", System.currentTimeMillis());
    }

    /** The user the request's header names; refused before a login. */
    private User user(BackendServer.Call call) throws Refusal, JSONException {
        User user = byId.get(header(call).optString("userId"));
        if (user == null) {
            throw new Refusal(-3, "未登录");
        }
        return user;
    }

    /** Stores the fields; an Alipay user id binds Alipay to the account. */
    private Object updateFields(BackendServer.Call call, JSONObject params) throws Refusal, JSONException {
        User user = user(call);
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.fields.put(key, params.get(key));
        }
        if (params.has("ali_user_id")) {
            user.account.put("aliUserId", params.getString("ali_user_id")).put("bindAliFlag", true);
        }
        return user.fields;
    }

    /** Binds a WeChat user to the account, unless another account has it already. */
    private Object bindWeixin(BackendServer.Call call, JSONObject params) throws Refusal, JSONException {
        User user = user(call);
        String unionId = params.getString("unionId");
        for (User other : byId.values()) {
            if (other != user && unionId.equals(other.fields.optString("wx_union_id"))) {
                throw new Refusal(2, "该微信已绑定其他账号");
            }
        }
        user.fields.put("wx_union_id", unionId).put("wx_open_id", params.getString("openId"))
                .put("wx_nick_name", params.optString("nickName")).put("wx_head_img", params.optString("headImgUrl"));
        return user.account.put("bindWeixinFlag", true);
    }

    /**
     * Changes the balance by the amount (to 3 decimals, as coin counts are sent) and records why; a
     * change that would go below zero is refused. A request number seen before changes nothing (a retry).
     */
    private JSONObject change(User user, double amount, String reason, String requestNo) throws Refusal, JSONException {
        if (requestNo != null && !user.requestNos.add(requestNo)) {
            return coinInfo(user);
        }
        amount = Math.round(amount * 1000) / 1000.0;
        if (user.coin + amount < 0) {
            throw new Refusal(3, "金币不足");
        }
        user.coin += amount;
        user.records.put(new JSONObject().put("coin", number(amount)).put("reason", reason)
                .put("time", System.currentTimeMillis()));
        return coinInfo(user);
    }

    /** addCoinV2/subtractV2: the change is in the AES "sign" of the request. */
    private JSONObject signedChange(BackendServer.Call call, JSONObject params, int sign) throws Refusal, JSONException {
        JSONObject change = new JSONObject(decrypt(params.getString("sign")));
        coinConfig(change.getString("sysCode"));
        return change(user(call), sign * change.optDouble("coinCount", 0), change.optString("snowflakeId", "coin " + change.getInt("coinCode")),
                change.getString("requestNo"));
    }

    /** Gives the coin type's new-user coins, once per user. */
    private JSONObject generateCoin(BackendServer.Call call, JSONObject params) throws Refusal, JSONException {
        JSONObject coinConfig = coinConfig(params.getString("sysCode"));
        return change(user(call), coinConfig.getDouble("newUserCoin"), "new user", "generate " + params.getString("sysCode"));
    }

    private JSONObject coinConfig(String sysCode) throws Refusal, JSONException {
        JSONArray list = config.getJSONArray("coinConfigs");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("sysCode").equals(sysCode)) {
                return list.getJSONObject(i);
            }
        }
        throw new Refusal(4, "没有该金币配置");
    }

    /** The balance: coins and their worth in yuan, flat and as the user-info bean has it. */
    private JSONObject coinInfo(User user) throws JSONException {
        Object coin = number(user.coin);
        return new JSONObject().put("coin", coin).put("userCoin", new JSONObject().put("coin", coin))
                .put("balance", String.format("%.2f", user.coin / config.getDouble("coinsPerYuan")));
    }

    private static Object number(double value) {
        return value == Math.rint(value) ? (Object) (long) value : (Object) value;
    }

    private JSONObject withdrawPage(User user) throws JSONException {
        JSONArray options = new JSONArray();
        JSONArray list = config.getJSONArray("withdrawOptions");
        for (int i = 0; i < list.length(); i++) {
            double coin = list.getJSONObject(i).getDouble("money") * config.getDouble("coinsPerYuan");
            options.put(new JSONObject(list.getJSONObject(i).toString()).put("coin", number(coin)).put("canWithdraw", user.coin >= coin));
        }
        return coinInfo(user).put("list", options);
    }

    private double option(String id) throws Refusal, JSONException {
        JSONArray list = config.getJSONArray("withdrawOptions");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i).getDouble("money");
            }
        }
        throw new Refusal(5, "没有该提现档位");
    }

    /** Withdraws money (yuan) to the account type: the coins it is worth leave the balance. */
    private JSONObject withdraw(User user, double money, int accountType) throws Refusal, JSONException {
        if (money <= 0) {
            throw new Refusal(5, "提现金额有误");
        }
        JSONObject result = change(user, -money * config.getDouble("coinsPerYuan"), "withdraw", null);
        JSONObject withdrawal = new JSONObject().put("withdrawId", "wd" + (user.withdrawals.length() + 1))
                .put("money", number(money)).put("accountType", accountType);
        user.withdrawals.put(withdrawal);
        return result.put("withdrawId", withdrawal.getString("withdrawId")).put("money", number(money));
    }

    /** /api/withDrawal: the whole balance in whole cents to the bound WeChat (success code 1). */
    private JSONObject withdrawAll(BackendServer.Call call, JSONObject params) throws Refusal, JSONException {
        User user = user(call);
        if (params.optString("accessToken").isEmpty() || !user.account.optBoolean("bindWeixinFlag")) {
            throw new Refusal(2, "未绑定微信");
        }
        double money = Math.floor(user.coin / config.getDouble("coinsPerYuan") * 100) / 100;
        return withdraw(user, money, 1);
    }
}
