/*
 * Game state for a client that joined someone else's session. On entry it updates its own session
 * from the server, prints the session list, opens the game view in player mode (false) and calls
 * infoGameStart. During play it passes turns to the AI and reports a kick to the user. A
 * disconnect moves the machine to server selection, and a lost connection asks whether to
 * reconnect. It offers no session removal, so the inherited empty removeSession applies.
 */
package cyvarex.core.states;

import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateGame extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "GAME";

    public StateGame(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }

    public void enterState(State preState) {

        if(core.getLogLevel() >= 5)
    		System.out.println("game starts (player)");

        core.getGui().printDebug("the game starts");

        core.getCommunication().updateSession(core.getDatabase().getMySessionID());
        core.getDatabase().printSessionList();

        core.getGui().gotoGame(false);

        core.getDatabase().infoGameStart();
    }

    public void leaveState(State postState) {

    }

    public void disconnectFromServer() {
        core.getStateMachine().gotoState(StateMachine.STATE_SERVER_SELECTION);
    }

    public void connectionLost(){

		if(core.getGui().askQuestion("Connection to server lost. Try to reconnect?"))
			core.reconnect();
		else
			core.disconnectFromServer();
    }

    /**
     * Logs the kicker's name and id and shows a message. This method does not change state.
     */
    public void kicked(int kickerID, String kickerName) {
        if(core.getLogLevel() >= 5)
            System.out.println("you were kicked from session by " + kickerName + "(" + kickerID + ")");

        core.getGui().printDebug("you were kicked");

        core.getGui().popMessage("You were kicked from session by "+kickerName+".");
    }

    /**
     * Here the debug output comes before the console log; the AI does the move either way.
     */
    public void makeTurn() {
        core.getGui().printDebug("it's my turn");

        if(core.getLogLevel() >= 5)
    		System.out.println("it's my turn");

        core.getAi().makeTurn();
    }

}
