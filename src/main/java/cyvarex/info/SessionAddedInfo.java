package cyvarex.info;

/**
 * The CyvarexInformation when a session was created.
 */
public class SessionAddedInfo extends CyvarexInfo {

    /**
     * The id of the new session.
     */
    public int sessionId;

    /**
     * The name of the new session.
     */
    public String sessionName;

    /**
     * The id of the session's director.
     */
    public int directorId;

    /**
     * sessionId and sessionName identify the session created by directorId.
     */
    public SessionAddedInfo(int sessionId, String sessionName, int directorId) {

        // Unlike SessionAddRequestInfo, this carries the session's id and its director, all stored
        // as given.
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.directorId = directorId;
    }
}
