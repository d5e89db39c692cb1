/*
 * State of the session director before the game starts. Entering it only opens the GUI's
 * administration view. While here, the director can close or remove the session. Join requests
 * from other players are checked against the Core's acceptList, which
 * StateSessionSelection.createSession stores when a session is created. A disconnect moves the
 * machine to server selection, and a lost connection lets the user choose whether to reconnect.
 */
package cyvarex.core.states;

import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.db.sessions.Session;

/**
 * Diese Klasse ist analog zur StateWaitBegin Klasse, bietet aber dem Director
 * die Möglichkeit die Session zu schließen und den
 * Beitritt zur Session erst nach erfolgreicher Verifikation zu erlauben.
 *
 */
public class StateSessionAdministration extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "SESION_ADMINISTRATION";

    public StateSessionAdministration(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }

    public void enterState(State preState) {
        core.getGui().gotoSessionAdministration();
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
     * Unlike removeSession, every result here is only logged and the state never changes, so the
     * director stays in administration even after an error.
     */
    public void closeSession() {

        Session mySession = core.getDatabase().getMyself().getSession();
    	if (mySession == null) {
    		return;
    	}
        int sessionID = mySession.getSessionID();
        int rt     = core.getCommunication().closeSession(sessionID);

        switch (rt) {
            case Communication.OK:
            	if(core.getLogLevel() >= 5)
            		System.out.println("ok, session closed");

                break;
            case Communication.INVALID_SESSION_ID:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: "+sessionID+" is an invalid sesion id");
                break;
            case Communication.NOT_DIRECTOR:
            	if(core.getLogLevel() >= 5)
            		System.out.println("error: you are not director of this session");
                break;
            default:
            	if(core.getLogLevel() >= 5)
            		System.out.println("unspecified error received");
        }
    }

    /**
     * Same steps as StateDirectorGame.removeSession. It returns early without a session. After OK
     * it stays here, and any failure code returns the client to session selection.
     */
    public void removeSession() {

        Session mySession = core.getDatabase().getMyself().getSession();
    	if (mySession == null) {
    		return;
    	}
        int sessionID = mySession.getSessionID();
        int rt     = core.getCommunication().removeSession(sessionID);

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

    /**
     * enthaelt ablehnungs/annahme-richtlinien des eigenen spielers
     * akzeptiert den spieler, wenn sein nick in der acceptList steht, sonst wird er abgelehnt
     * 
     * falls acceptList == null akzeptiert das spiel alle spieler
     */
    public void sessionJoinRequest(int id, String nick) {
        // The list is read from the Core on each request, so it always reflects the last
        // successful createSession.
        String[] acceptList = core.acceptList;
        
        core.getGui().printDebug(nick + " wishes to join our session");
        
        // wenn acceptlist nicht gefuellt ist, ist alle welt willkommen
        if (acceptList == null) {
        	if(core.getLogLevel() >= 5)
        		System.out.println("player accepted (no acceptList)");
        	
        	core.getGui().printDebug(nick + " accepted");
        	core.getCommunication().acceptPlayer(id);
        	return;
        }
        
        // pruefen
        if(core.getLogLevel() >= 8)
        	System.out.println("acceptlist size=" + acceptList.length);
        // The list is scanned in order, and the first entry that equals the nick accepts the
        // player and returns. For example, with {"p1","p2"} and nick "p2", entry 0 fails, entry 1
        // matches and acceptPlayer(id) is sent. Matching uses String.equals, so case must agree.
        for(int i = 0; i < acceptList.length; i++) {
        	// Each entry is printed whatever the log level; only the size line above depends on
        	// level 8.
        	System.out.println("acceptlist[" + i + "]=" + acceptList[i]);
        	if (acceptList[i].equals(nick)) {
        		// punkt fuer nick match
        		if(core.getLogLevel() >= 5){
        			System.out.println("player accepted (name found in acceptList)");
        		}

        		core.getGui().printDebug(nick + " accepted");
        		core.getCommunication().acceptPlayer(id);
        		return;
        	}
        }
        
        // sonst lehnt man jemanden ab
        if(core.getLogLevel() >= 5){
            System.out.println("player rejected (name not found in acceptList)");
        }

        core.getGui().printDebug(nick + " rejected");
        // Reached only when no entry matched, so each request gets exactly one answer, accept or
        // reject.
        core.getCommunication().rejectPlayer(id);
    }
}
