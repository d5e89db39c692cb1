package cyvarex.info;

/**
 * The CyvarexInformation when a player wishes to join the director's session.
 */
public class SessionJoinInfo extends CyvarexInfo {

    /**
     * The id of the requesting player.
     */
    public int requesterId;

    /**
     * requesterId identifies the player who wishes to join.
     */
    public SessionJoinInfo(int requesterId) {

        // Unlike SessionJoinRequestInfo, this names the requester and not the session.
        this.requesterId = requesterId;
    }
}
