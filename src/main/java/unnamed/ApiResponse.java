/*
 * Response fields for an app-key request, with accessors that turn raw fields into defaults.
 * getStatusCode combines the inherited success flag and error code with the app key into one of
 * three codes.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;

public class ApiResponse extends BaseResponse {
    public String appKey;
    public String token;
    public String flag;
    public String userId;
    public String channel;
    public String extra;
    public String region;
    public String version;
    public String message = "";

    /**
     * A null userId comes back as "0", so callers never receive null here.
     */
    public String getUserId() {
        return userId == null ? "0" : userId;
    }

    public boolean isEnabled() {
        return "1".equals(flag);
    }

    /**
     * The code is chosen as follows. Success with a non-empty appKey gives 1. Success with a null
     * or empty appKey gives 2. Failure with errorCode "APPKEY_ERROR" gives 3. Any other failure
     * falls through to 2.
     */
    public int getStatusCode() {
        if (success) {
            if (StringUtils.isEmpty(appKey)) {
                return 2;
            }
            return 1;
        } else {
            if ("APPKEY_ERROR".equals(errorCode)) {
                return 3;
            }
        }
        return 2;
    }
}
