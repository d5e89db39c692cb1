package cyvarex.info;

/**
 * The CyvarexInformation to request a single session.
 */
public class SessionRequestInfo extends CyvarexInfo {

    /**
     * The id of the requested session.
     */
    public int sessionId;

    /**
     * sessionId identifies the requested session.
     */
    public SessionRequestInfo(int sessionId) {

        // Asks for one session; SessionListRequestInfo asks for all of them.
        this.sessionId = sessionId;
    }
}
