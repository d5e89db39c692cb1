package cyvarex.info;

/**
 * The CyvarexInformation to log in at the server.
 */
public class PlayerAddRequestInfo extends CyvarexInfo {

    /**
     * The name of the player.
     */
    public String name;

    /**
     * The password of the server.
     */
    public String password;

    /**
     * name is the player's name, password the server's password.
     */
    public PlayerAddRequestInfo(String name, String password) {

        // password belongs to the server, not to the player named name; both are stored as given.
        this.name = name;
        this.password = password;
    }
}
