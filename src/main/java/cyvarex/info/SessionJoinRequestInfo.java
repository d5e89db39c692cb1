package cyvarex.info;

/**
 * The CyvarexInformation to join a session.
 */
public class SessionJoinRequestInfo extends CyvarexInfo {

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * sessionId identifies the session to join.
     */
    public SessionJoinRequestInfo(int sessionId) {

        // Only the session is named; the joining player is the sender.
        this.sessionId = sessionId;
    }
}
