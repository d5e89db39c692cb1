package cyvarex.info;

import java.util.LinkedList;

/**
 * The CyvarexInformation with all players of the server.
 */
public class PlayerListInfo extends CyvarexInfo {

    /**
     * The players, each a PlayerInfo.
     */
    public LinkedList playerList;

    /**
     * playerList holds the players.
     */
    public PlayerListInfo(LinkedList playerList) {

        // The list is kept, not copied, and nothing checks that its elements are PlayerInfo.
        this.playerList = playerList;
    }
}
