package cyvarex.info;

/**
 * The CyvarexInformation to request the list of sessions.
 */
public class SessionListRequestInfo extends CyvarexInfo {

    /**
     * Requests a SessionListInfo.
     */
    public SessionListRequestInfo() {
    }
}
