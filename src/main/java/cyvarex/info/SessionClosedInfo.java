package cyvarex.info;

/**
 * The CyvarexInformation when a session was closed and its game begins.
 */
public class SessionClosedInfo extends CyvarexInfo {

    /**
     * The id of the closed session.
     */
    public int sessionId;

    /**
     * sessionId identifies the closed session.
     */
    public SessionClosedInfo(int sessionId) {

        // Reports the close that SessionCloseRequestInfo asks for, using the same session id.
        this.sessionId = sessionId;
    }
}
