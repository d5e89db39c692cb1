package cyvarex.info;

/**
 * The CyvarexInformation about a player and a session: accepted, rejected, expelled or invited.
 */
public class PlayerNotifyInfo extends CyvarexInfo {

    /**
     * The id of the player.
     */
    public int playerId;

    /**
     * The id of the session.
     */
    public int sessionId;

    /**
     * The team of the player in the session, -1 if none.
     */
    public int teamId;

    /**
     * 0 accepted, 1 rejected, 2 expelled, 3 invited.
     */
    public int state;

    /**
     * playerId identifies the player, sessionId the session, state what happened.
     */
    public PlayerNotifyInfo(int playerId, int sessionId, int teamId, int state) {

        // Only states 0 to 3 have a meaning, yet any int is stored; teamId is -1 when the player
        // has no team.
        this.playerId = playerId;
        this.sessionId = sessionId;
        this.teamId = teamId;
        this.state = state;
    }
}
