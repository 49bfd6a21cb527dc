/*
 * Holds one tracking record of seven string fields and renders it as a comma-separated line that
 * begins with the current time.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TrackingEvent {
    public String sessionId;
    public String action;
    public String code;
    public String value;
    public String extra1;
    public String extra2;
    public String extra3;

    public TrackingEvent(String sessionId, String action, String code, String value, String extra1, String extra2, String extra3) {
        this.sessionId = sessionId;
        this.action = action;
        this.code = code;
        this.value = value;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public final String toString() {
        // The timestamp is taken each time toString runs, not at construction, to the millisecond
        // with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer sb = new StringBuffer(formatter.format(Calendar.getInstance().getTime()));
        sb.append("," + sessionId);
        sb.append("," + action);
        sb.append("," + code);
        sb.append("," + value);
        // Extras of 20 or more characters are cut to the first 20, e.g. 25 characters become 20;
        // shorter, empty or null ones pass unchanged, and a null prints as the text null.
        sb.append("," + ((StringUtils.isEmpty(extra1) || extra1.length() < 20) ? extra1 : extra1.substring(0, 20)));
        sb.append("," + ((StringUtils.isEmpty(extra2) || extra2.length() < 20) ? extra2 : extra2.substring(0, 20)));
        sb.append("," + ((StringUtils.isEmpty(extra3) || extra3.length() < 20) ? extra3 : extra3.substring(0, 20)));
        return sb.toString();
    }
}
