package cyvarex.info;

/**
 * The CyvarexInformation to log in again after a lost connection.
 */
public class PlayerReAddRequestInfo extends CyvarexInfo {

    /**
     * The id of the player.
     */
    public int playerId;

    /**
     * The private id given at the first login.
     */
    public int privateId;

    /**
     * privateId identifies the player who logs in again.
     */
    public PlayerReAddRequestInfo(int playerId, int privateId) {

        // Both ids are those of the PlayerAddConfirmInfo received at the first login.
        this.playerId = playerId;
        this.privateId = privateId;
    }
}
