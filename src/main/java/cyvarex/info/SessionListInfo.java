package cyvarex.info;

import java.util.LinkedList;

/**
 * The CyvarexInformation with all sessions of the server.
 */
public class SessionListInfo extends CyvarexInfo {

    /**
     * The sessions, each a SessionInfo.
     */
    public LinkedList sessionList;

    /**
     * sessionList holds the sessions.
     */
    public SessionListInfo(LinkedList sessionList) {

        // The list is kept, not copied, and nothing checks that its elements are SessionInfo.
        this.sessionList = sessionList;
    }
}
