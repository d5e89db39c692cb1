package cyvarex.info;

/**
 * The CyvarexInformation when a player logged in.
 */
public class PlayerAddedInfo extends CyvarexInfo {

    /**
     * The id of the new player.
     */
    public int playerId;

    /**
     * The name of the new player.
     */
    public String name;

    /**
     * playerId identifies the player called name.
     */
    public PlayerAddedInfo(int playerId, String name) {

        // Unlike PlayerAddConfirmInfo, this carries no privateId; only the public id and the name
        // are passed on.
        this.playerId = playerId;
        this.name = name;
    }
}
