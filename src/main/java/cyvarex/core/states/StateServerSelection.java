/*
 * State in which no server is connected and the user picks one. Entering it ends any connection,
 * empties the player and session lists, prints them and refreshes the GUI, so each return here
 * starts from a blank state. A connect attempt sends the nickname and password to the server. On
 * success it records the nickname as entered and moves to session selection. Each known error is
 * shown to the user in a popup, and the client stays here.
 */
package cyvarex.core.states;

import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateServerSelection extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "SERVER_SELECTION";

    public StateServerSelection(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }


    public String getStateName() {
        return this.stateName;
    }


    public void enterState(State preState) {

        // Other states reach this one after a disconnect or a lost connection, so the connection
        // is closed before the local lists are cleared and the GUI is redrawn.
        core.getCommunication().disconnectFromServer();

        core.getDatabase().clearPlayerList();
        core.getDatabase().clearSessionList();

        core.getDatabase().printSessionList();
        core.getDatabase().printPlayerList();

        core.getGui().updateSessionList();
        core.getGui().gotoServerSelection();
    }


    public void leaveState(State postState) {

    }

    public void connectToServer(String server, int port, String nickname, String password) {
        if(core.getLogLevel() >= 5)
    		System.out.println("connecting "+nickname+":***@"+server+":"+port);

        int rt = core.getCommunication().connectToServer(server, port, nickname, password);

        switch (rt) {
            case Communication.OK:
                //erfolgreich verbunden
                core.getDatabase().enteredServer(nickname);

                core.getStateMachine().gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.CONNECTION_REFUSED:
                //server lehnt ab (voll oder falsches passwort)
                core.getGui().popMessage("Error connecting to "+server+":"+port+":\nThe server rejected connection. Server is full or wrong password.");
                break;
            case Communication.PLAYERNAME_EXISTS:
                //nickname schon belegt
                core.getGui().popMessage("Error connecting to "+server+":"+port+":\nA player with the name "+nickname+" already exists on this server!");
                break;
            case Communication.NETWORK_ERROR:
                //netzwerkfehler
                core.getGui().popMessage("Error connecting to "+server+":"+port+":\nA network occured.");
                break;
            case Communication.UNABLE_TO_CONNECT:
                //host nicht gefunden
                core.getGui().popMessage("Error connecting to "+server+":"+port+":\nUnable to connect. Check host name and port");
                break;
            // A result code that none of the cases covers requests server selection again instead
            // of showing a popup.
            default:
                core.getStateMachine().gotoState(StateMachine.STATE_SERVER_SELECTION);
        }
    }
}
