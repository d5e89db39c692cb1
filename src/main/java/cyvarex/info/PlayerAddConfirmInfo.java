package cyvarex.info;

/**
 * The CyvarexInformation when a login was accepted.
 */
public class PlayerAddConfirmInfo extends CyvarexInfo {

    /**
     * The id of the new player.
     */
    public int playerId;

    /**
     * The private id to log in again after a lost connection.
     */
    public int privateId;

    /**
     * playerId and privateId identify the logged in player.
     */
    public PlayerAddConfirmInfo(int playerId, int privateId) {

        // A later PlayerReAddRequestInfo must carry privateId together with playerId to log in
        // again.
        this.playerId = playerId;
        this.privateId = privateId;
    }
}
