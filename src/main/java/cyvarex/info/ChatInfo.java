package cyvarex.info;

/**
 * The CyvarexInformation when a private chat message arrived.
 */
public class ChatInfo extends CyvarexInfo {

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
    public ChatInfo(int senderId, String message) {

        // Stored as given, so a null or empty message is carried as it is.
        this.senderId = senderId;
        this.message = message;
    }
}
