/*
 * Game state for the client that created the session. On entry it fetches the current state of its
 * own session from the server, prints the session list, opens the game view in director mode and
 * calls the database's infoGameStart. While the game runs, a turn notification is handed to the
 * AI, and a disconnect request moves the machine to server selection. A lost connection lets the
 * user choose between reconnecting and disconnecting. Removing the session asks the server to
 * delete it; if the server refuses, the client returns to session selection.
 */
package cyvarex.core.states;

import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.db.sessions.Session;

/**
 * Diese Klasse ist analog zur StateGame Klasse mit dem Unterschied, dass man hier
 * als Director die Session entfernen kann.
 *
 */
public class StateDirectorGame extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "DIRECTOR_GAME";

    public StateDirectorGame(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }

    public void enterState(State preState) {

    	if(core.getLogLevel() >= 5)
    		System.out.println("game starts (director)");

        core.getGui().printDebug("the game starts");

        // The session is updated and printed before gotoGame, so the game view opens only after
        // the update call has returned.
        core.getCommunication().updateSession(core.getDatabase().getMySessionID());
        core.getDatabase().printSessionList();

        // The true argument opens the game view in director mode; StateGame passes false for a
        // plain player.
        core.getGui().gotoGame(true);

        core.getDatabase().infoGameStart();
    }

    public void leaveState(State postState) {

    }

    public void disconnectFromServer() {
        this.stateMachine.gotoState(StateMachine.STATE_SERVER_SELECTION);
    }

    public void connectionLost(){

		// A yes answer hands recovery to the Core's reconnect; a no answer goes through the Core's
		// disconnectFromServer instead of changing state here directly.
		if(core.getGui().askQuestion("Connection to server lost. Try to reconnect?"))
			core.reconnect();
		else
			core.disconnectFromServer();
    }

    public void removeSession() {

        Session mySession = core.getDatabase().getMyself().getSession();
    	// A client that is in no session has nothing to remove, so the server is never contacted.
    	if (mySession == null) {
    		return;
    	}
        int sessionID = mySession.getSessionID();
        int rt     = core.getCommunication().removeSession(sessionID);

        // After OK the state is kept. Every failure code, including any unknown one, sends the
        // client back to session selection.
        switch (rt) {
            case Communication.OK:
            	if(core.getLogLevel() >= 5)
            		System.out.println("session removed");

                break;
            case Communication.INVALID_SESSION_ID:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: "+sessionID+" is an invalid sesion id");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.NOT_DIRECTOR:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: you are not director of this session");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            default:
            	if(core.getLogLevel() >= 5)
            		System.out.println("unspecified error received");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
        }
    }



    public void makeTurn() {
    	if(core.getLogLevel() >= 5)
    		System.out.println("it's my turn");

        core.getGui().printDebug("it's my turn");

        // The AI does the move. This state only logs it and reports it to the GUI.
        core.getAi().makeTurn();

    }
}
