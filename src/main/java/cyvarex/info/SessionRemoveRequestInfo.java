package cyvarex.info;

/**
 * The CyvarexInformation to remove a session.
 */
public class SessionRemoveRequestInfo extends CyvarexInfo {

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * sessionId identifies the session to remove.
     */
    public SessionRemoveRequestInfo(int sessionId) {

        // Any id is stored; nothing here checks that the session exists.
        this.sessionId = sessionId;
    }
}
