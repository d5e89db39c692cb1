/*
 * State of a connected client that is in no session. On entry it fetches the player and session
 * lists from the server, prints them and shows them in the session selection view. Joining a
 * session moves to the waiting state if the server answers OK. Creating a session stores the
 * acceptList on the Core and moves to administration. Any failure requests this state again, which
 * repeats the list refresh. An invitation is accepted at once by joining the inviting session
 * through the Core.
 */
package cyvarex.core.states;

import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateSessionSelection extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "SESSION_SELECTION";

    public StateSessionSelection(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }

    public void enterState(State preState) {

        // The lists are fetched from the server before the GUI switches views and redraws them, so
        // the view shows the updated data.
        core.getCommunication().updatePlayerList();
        core.getCommunication().updateSessionList();

        core.getDatabase().printPlayerList();
        core.getDatabase().printSessionList();

        core.getGui().gotoSessionSelection();

        core.getGui().updateSessionList();
        core.getGui().updatePlayerList();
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

    public void joinSession(int sessionID) {

        // The server's result code alone picks the next state. Only OK leads to STATE_WAIT_BEGIN;
        // REJECTED, ALREADY_IN_SESSION, INVALID_SESSION_ID, SESSION_ALREADY_CLOSED and any unknown
        // code all request session selection again.
        int rt = core.getCommunication().joinSession(sessionID);

        switch (rt) {
            case Communication.OK:
            	if(core.getLogLevel() >= 5)
            		System.out.println("accepted");

                this.stateMachine.gotoState(StateMachine.STATE_WAIT_BEGIN);
                break;
            case Communication.REJECTED:
            	if(core.getLogLevel() >= 5)
            		System.out.println("rejected");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.ALREADY_IN_SESSION:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: already in session");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.INVALID_SESSION_ID:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: "+sessionID+" is an invalid sesion id");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.SESSION_ALREADY_CLOSED:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: session "+sessionID+" is already closed");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            default:
            	if(core.getLogLevel() >= 5)
            		System.out.println("unspecified error received");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
        }
    }

    public void createSession(String sessionName, String[] acceptList) {
        // Only the session name goes to the server. The acceptList stays on this client and is
        // used by StateSessionAdministration.sessionJoinRequest.
        int rt = core.getCommunication().createSession(sessionName);

        switch (rt) {
            case Communication.OK:
                // The list is stored before the transition, so it is in place once administration
                // is entered. A failed create leaves the previously stored list unchanged.
                core.acceptList = acceptList;
                this.stateMachine.gotoState(StateMachine.STATE_SESSION_ADMINISTRATION);
                break;
            case Communication.SESSIONNAME_EXISTS:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: Sessionname " +sessionName+ " already in use");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            case Communication.ALREADY_IN_SESSION:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: You are already in a session");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
                break;
            default:
            	if(core.getLogLevel() >= 5)
            		System.out.println("unspecified error received");

                this.stateMachine.gotoState(StateMachine.STATE_SESSION_SELECTION);
        }
    }
    
    /**
     * Every invitation is accepted without asking the user. The join goes through the Core's
     * joinSession, not straight through this state's own method.
     */
    public void invited(int sessionID, String sessionName, int inviterID, String inviterName){
        if(core.getLogLevel() >= 5)
            System.out.println("you were invited to session " + sessionName + "(" + sessionID + ") by " + inviterName + "(" + inviterID + ")");
        
        core.getGui().printDebug(inviterName + "'s invitation accepted");

        core.joinSession(sessionID);
    }
    
}
