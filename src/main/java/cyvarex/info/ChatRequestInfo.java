package cyvarex.info;

/**
 * The CyvarexInformation to send a private chat message.
 */
public class ChatRequestInfo extends CyvarexInfo {

    /**
     * The id of the receiving player.
     */
    public int targetId;

    /**
     * The message text.
     */
    public String message;

    /**
     * targetId identifies the receiver of message.
     */
    public ChatRequestInfo(int targetId, String message) {

        // Unlike ChatInfo, this names the receiver; the sender travels in the enclosing
        // CyvarexPDU's playerId.
        this.targetId = targetId;
        this.message = message;
    }
}
