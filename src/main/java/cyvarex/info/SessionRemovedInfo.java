package cyvarex.info;

/**
 * The CyvarexInformation when a session was removed.
 */
public class SessionRemovedInfo extends CyvarexInfo {

    /**
     * The id of the removed session.
     */
    public int sessionId;

    /**
     * sessionId identifies the removed session.
     */
    public SessionRemovedInfo(int sessionId) {

        // Carries only the id; the session's name is not repeated.
        this.sessionId = sessionId;
    }
}
