package cyvarex.info;

/**
 * The CyvarexInformation to close a session and start the game.
 */
public class SessionCloseRequestInfo extends CyvarexInfo {

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * sessionId identifies the session to close.
     */
    public SessionCloseRequestInfo(int sessionId) {

        // Any session id is accepted here, and the request carries nothing else.
        this.sessionId = sessionId;
    }
}
