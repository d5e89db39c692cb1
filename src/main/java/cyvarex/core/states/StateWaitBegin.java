/*
 * State of a player who has joined a session and waits for the game to start. Entering it only
 * opens the waiting view. It handles just disconnect and connection loss; all other events fall
 * back to the empty methods in State.
 */
package cyvarex.core.states;

import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateWaitBegin extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "WAIT_BEGIN";

    public StateWaitBegin(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }


    public void enterState(State preState) {

        core.getGui().gotoSessionWaitBegin();
    }


    public void leaveState(State postState) {

    }

    public void disconnectFromServer() {
        core.getStateMachine().gotoState(StateMachine.STATE_SERVER_SELECTION);
    }

    /**
     * As in the other connected states, a yes answer calls the Core's reconnect and a no answer
     * calls the Core's disconnectFromServer.
     */
    public void connectionLost(){

		if(core.getGui().askQuestion("Connection to server lost. Try to reconnect?"))
			core.reconnect();
		else
			core.disconnectFromServer();
    }
}
