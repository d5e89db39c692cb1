package cyvarex.info;

/**
 * The CyvarexInformation with the result of an accusation.
 */
public class WinnerInfo extends CyvarexInfo {

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * The id of the accusing player.
     */
    public int playerId;

    /**
     * 0 the accusation was correct, 1 it was wrong.
     */
    public int state;

    /**
     * playerId identifies the accusing player in sessionId, state the result.
     */
    public WinnerInfo(int sessionId, int playerId, int state) {

        // state 0 means the accusation was right and 1 that it was wrong; any other value is
        // stored unchecked as well.
        this.sessionId = sessionId;
        this.playerId = playerId;
        this.state = state;
    }
}
