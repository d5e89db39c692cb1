package cyvarex.info;

/**
 * The CyvarexInformation describing a session.
 */
public class SessionInfo extends CyvarexInfo {

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * The name of the session.
     */
    public String sessionName;

    /**
     * 0 open, 1 closed.
     */
    public int state;

    /**
     * The id of the session's director.
     */
    public int directorId;

    /**
     * The player id of each team, -1 where empty.
     */
    public int[] teamMates;

    /**
     * sessionId identifies the session, the other values describe it.
     */
    public SessionInfo(int sessionId, String sessionName, int state, int directorId, int[] teamMates) {

        // teamMates is kept, not copied, and is indexed by team id; each slot holds a player id or
        // -1. state is 0 for open and 1 for closed.
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.state = state;
        this.directorId = directorId;
        this.teamMates = teamMates;
    }
}
