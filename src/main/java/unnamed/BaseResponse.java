package unnamed;

/**
 * Common part of a server reply: whether the call succeeded and, when not, the server's error code.
 */
public class BaseResponse {
    /**
     * Check this before reading errorCode, which describes failures only.
     */
    public boolean success;
    public String errorCode;
}
