package cyvarex.info;

/**
 * The CyvarexInformation when a session chat message arrived.
 */
public class SessionChatInfo extends CyvarexInfo {

    /**
     * The id of the sending player.
     */
    public int senderId;

    /**
     * The message text.
     */
    public String message;

    /**
     * senderId identifies the sender of message.
     */
    public SessionChatInfo(int senderId, String message) {

        // The receiving session is not named; only the sender and the text are carried.
        this.senderId = senderId;
        this.message = message;
    }
}
