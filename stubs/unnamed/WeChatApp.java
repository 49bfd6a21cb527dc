package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the user's WeChat app and WeChat's OAuth service (sns/oauth2 and sns/userinfo). A
 * phone has WeChat once a user is installed here (tests and the start command do it). An auth
 * request is answered later on the main looper with a one-time code, or with ERR_AUTH_DENIED when
 * the user declines; the code gives the user's profile, with an open id per app and a union id per
 * user, as WeChat's API does.
 */
public class WeChatApp {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Unused codes: code -> {app id, user}. */
    private static final Map<String, String[]> codes = new HashMap<>();
    private static String user;
    private static String nickName;
    private static String headImgUrl;
    private static boolean declines;

    /** Installs WeChat with this user signed in; a null user uninstalls it. */
    public static void install(String userName, String nick, String avatarUrl) {
        user = userName;
        nickName = nick;
        headImgUrl = avatarUrl;
        declines = false;
        codes.clear();
    }

    /** Whether the user declines the next authorizations. */
    public static void setDeclines(boolean decline) {
        declines = decline;
    }

    /**
     * IWXAPI.sendReq for a SendAuth.Req: false when WeChat is not installed; else the user's
     * answer comes to the handler's onResp later on the main looper.
     */
    public static boolean sendReq(String appId, SendAuth.Req req, IWXAPIEventHandler handler) {
        if (user == null) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        resp.transaction = req.transaction;
        if (declines) {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "user denied";
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = UUID.randomUUID().toString().replace("-", "");
            codes.put(resp.code, new String[]{appId, user});
        }
        mainHandler.post(() -> handler.onResp(resp));
        return true;
    }

    /**
     * The profile for a code (openid, unionid, access_token, expires_in, nickname, headimgurl,
     * sex); null for an unknown or used code, a code of another app, or no secret.
     */
    public static JSONObject userInfo(String appId, String secret, String code) {
        String[] grant = codes.remove(code);
        if (grant == null || !grant[0].equals(appId) || secret == null || secret.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("openid", "o" + id(appId + "/" + grant[1]))
                    .put("unionid", "u" + id(grant[1]))
                    .put("access_token", UUID.randomUUID().toString())
                    .put("expires_in", 7200)
                    .put("nickname", nickName)
                    .put("headimgurl", headImgUrl)
                    .put("sex", 0);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String id(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
    }
}
