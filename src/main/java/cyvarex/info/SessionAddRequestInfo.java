package cyvarex.info;

/**
 * The CyvarexInformation to create a session.
 */
public class SessionAddRequestInfo extends CyvarexInfo {

    /**
     * The name of the new session.
     */
    public String sessionName;

    /**
     * sessionName is the name of the new session.
     */
    public SessionAddRequestInfo(String sessionName) {

        // Only the name is sent; the session's id and director come with SessionAddedInfo.
        this.sessionName = sessionName;
    }
}
