package cyvarex.info;

/**
 * The CyvarexInformation to send a chat message to a session.
 */
public class SessionChatRequestInfo extends CyvarexInfo {

    /**
     * The id of the receiving session.
     */
    public int sessionId;

    /**
     * The message text.
     */
    public String message;

    /**
     * sessionId identifies the session receiving message.
     */
    public SessionChatRequestInfo(int sessionId, String message) {

        // Names a session, not a player as ChatRequestInfo does; the sender travels in the PDU.
        this.sessionId = sessionId;
        this.message = message;
    }
}
