/*
 * Runs the client's event loop on its own thread. Producers such as the user interface and the
 * communication layer push Event objects onto a shared queue, and run() takes them one at a time.
 * Each event is either handed to the current State object or handled directly against the core's
 * database, GUI, communication and AI. The eight state objects live in static fields built by
 * init(), which must run before startEventHandler(); that method starts the thread and queues the
 * move into the init state. State changes go through gotoState(), and every enqueue checks that
 * the thread is alive, otherwise asking the core to restart it with the same queue and state;
 * entering the shutdown state ends the loop and exits the process.
 */
package cyvarex.core;

import cyvarex.core.states.StateDirectorGame;
import cyvarex.core.states.StateGame;
import cyvarex.core.states.StateInit;
import cyvarex.core.states.StateServerSelection;
import cyvarex.core.states.StateSessionAdministration;
import cyvarex.core.states.StateSessionSelection;
import cyvarex.core.states.StateShutdown;
import cyvarex.core.states.StateWaitBegin;
import cyvarex.db.Database;
import cyvarex.db.players.Player;

import java.util.LinkedList;

public class StateMachine extends Thread
{

	/**
	 * Static, so every instance and every comparison in run() share these objects; they stay null
	 * until init() runs.
	 */
	public static cyvarex.core.states.State STATE_INIT;
	public static cyvarex.core.states.State STATE_SERVER_SELECTION;
	public static cyvarex.core.states.State STATE_SESSION_SELECTION;	  
	public static cyvarex.core.states.State STATE_WAIT_BEGIN;
	public static cyvarex.core.states.State STATE_SESSION_ADMINISTRATION;
	public static cyvarex.core.states.State STATE_GAME;
	public static cyvarex.core.states.State STATE_DIRECTOR_GAME;
	public static cyvarex.core.states.State STATE_SHUTDOWN;
	
	private Core core = null;
	/**
	 * Only the handler thread changes this, when it handles an ENTER_STATE event; it is null from
	 * startEventHandler() until the first enter event is handled.
	 */
	private cyvarex.core.states.State currentState;
	/**
	 * Raw list of Event objects that is both the queue and the lock for enqueue and dequeue; it is
	 * handed over whole on restart so pending events carry over.
	 */
	private LinkedList eventQueue;
	
	public StateMachine (Core theCore)
	{
		core = theCore;
	}
	
	/**
	 * Must run before startEventHandler(): with STATE_INIT still null, gotoState(STATE_INIT) would
	 * queue no event at all, since both of its branches skip null states.
	 */
	public void init ()
	{		
		if (core.getLogLevel() >= 5)
			System.out.println ("# initialising eventhandler...");
		
		STATE_INIT					= new StateInit (core);
		STATE_SERVER_SELECTION		= new StateServerSelection (core);
		STATE_SESSION_SELECTION		= new StateSessionSelection (core);
		STATE_WAIT_BEGIN			= new StateWaitBegin (core);
		STATE_SESSION_ADMINISTRATION= new StateSessionAdministration (core);
		STATE_GAME					= new StateGame (core);
		STATE_DIRECTOR_GAME			= new StateDirectorGame (core);
		STATE_SHUTDOWN				= new StateShutdown (core);
	}
	
	public void startEventHandler ()
	{
		if (core.getLogLevel() >= 5)
			System.out.println ("# starting eventhandler...");
		
		// A fresh queue and no current state, so the first transition produces an enter event and
		// no leave event.
		eventQueue = new LinkedList ();
		currentState = null;
		// The thread is started before the first event is queued because enqueuePriorityEvent()
		// calls checkThread(), which would see a thread that has not started as dead and ask the
		// core to restart it.
		start ();

		// With currentState null this queues only ENTER_STATE from null to STATE_INIT; run() picks
		// it up within one 100 ms idle wait.
		gotoState (STATE_INIT);		
	}
	
	/**
	 * Resumes with an existing queue and state instead of calling gotoState(), so no enter event
	 * is replayed and pending events keep their order.
	 */
	public void restartEventHandler (LinkedList theEventQueue, cyvarex.core.states.State theCurrentState)
	{
		if (core.getLogLevel() >= 5)
			System.out.println ("# restarting eventhandler...");
		
		eventQueue = theEventQueue;
		currentState = theCurrentState;
		start ();
	}

	public cyvarex.core.states.State currentState ()
	{
		return currentState;
	}
	
	/**
	 * Called after every enqueue; if run() has returned or ended by an exception, the core gets
	 * the live queue and current state so a new handler can carry on from there.
	 */
	public void checkThread ()
	{
		if (!isAlive ())
		{
			if (core.getLogLevel() >= 5)
				System.out.println ("# eventhandler has died, trying to restart...");
			
			core.restartEventHandler (eventQueue, currentState);
		}
	}

	/**
	 * The idle wait in run() when the queue is empty; an interrupt only cuts the wait short and is
	 * otherwise ignored.
	 */
	public void sleepMode (int milli)
	{
		try
		{
			Thread.sleep (milli);
		} catch (InterruptedException e)
		{
		}
	}

	/**
	 * Example: going from STATE_INIT to STATE_SERVER_SELECTION pushes ENTER first, then pushes
	 * LEAVE in front of it, so the queue head reads LEAVE, ENTER, followed by any events already
	 * waiting. A null newState queues only a leave event, and a null current state queues only an
	 * enter event.
	 */
	public void gotoState (cyvarex.core.states.State newState)
	{
		cyvarex.core.states.State oldState = currentState;
		Event newEvent;

		// both go to the front of the queue, so the leave event is handled before the enter event
		if (newState != null)
		{
			newEvent = new Event (Event.ENTER_STATE);
			newEvent.oldState = oldState;
			newEvent.newState = newState;
			enqueuePriorityEvent (newEvent);
		}

		if (oldState != null)
		{
			newEvent = new Event (Event.LEAVE_STATE);
			newEvent.oldState = oldState;
			newEvent.newState = newState;
			enqueuePriorityEvent (newEvent);
		}
	}
	
	/**
	 * The queue is a plain LinkedList; every change to it and dequeue's check and removal hold
	 * the queue's lock, as producers and the handler thread use it at the same time.
	 */
	public boolean isEmpty ()
	{
		if (eventQueue.size () > 0)
			return false;
		return true;
	}

	/**
	 * Returns null rather than blocking when the queue is empty; run() then sleeps and polls
	 * again.
	 */
	public Event dequeue ()
	{
		synchronized (eventQueue)
		{
			if (this.isEmpty ())
				return null;
			return (Event) eventQueue.removeFirst ();
		}
	}
	
	/**
	 * Normal events go to the tail and are handled in arrival order, after any priority events
	 * that sit ahead of them.
	 */
	public void enqueueEvent (Event newEvent)
	{
		synchronized (eventQueue)
		{
			eventQueue.addLast (newEvent);
		}
		checkThread();
	}

	/**
	 * Pushes to the head, so of two priority events the later one is handled first; gotoState()
	 * depends on this to put leave before enter.
	 */
	public void enqueuePriorityEvent (Event newEvent)
	{
		synchronized (eventQueue)
		{
			eventQueue.addFirst (newEvent);
		}
		checkThread();
	}
	
	/**
	 * Handles one event to completion before taking the next, so a handler that calls gotoState()
	 * puts the transition ahead of every event still waiting. The loop ends only after the
	 * shutdown state has been entered.
	 */
	public void run ()
	{
		Event newEvent;
		boolean finished = false;
		int internalID;
		Player player;
		
		if (core.getLogLevel() >= 5)
			System.out.println ("# eventhandler started");
			
		while (!finished)
		{
			if ((newEvent = dequeue ()) != null)
			{
				// At log level 5 and above, the state name and command are printed without a
				// newline, and the case's own println completes the line.
				if (core.getLogLevel() >= 5)
				{
					if (currentState != null)
						System.out.print ("# " + currentState.getStateName () + " : ");
					else
						System.out.print ("# ");
					System.out.print ("(" + newEvent.command + ") ");
				}
				
				switch (newEvent.command)
				{
		
				// ---------------------
				// generic states events
				// ---------------------
													
				case Event.LEAVE_STATE: // leave state
					if (core.getLogLevel() >= 5) System.out.println ("leaving state " + currentState.getStateName ());
					// Calls leaveState() on currentState rather than on newEvent.oldState, and
					// passes the target state so the outgoing state knows where the machine is
					// going.
					currentState.leaveState (newEvent.newState);
					break;
					
				case Event.ENTER_STATE: // enter state
					// The current state changes only here, before enterState() runs, so anything
					// enterState() queues or reads through currentState() already sees the new
					// state.
					currentState = newEvent.newState;
					if (core.getLogLevel() >= 5) System.out.println ("entering state " + currentState.getStateName ());
					currentState.enterState (newEvent.oldState);
					// Reference comparison with the shared shutdown object; once it matches, the
					// loop exits after this event and any events still queued are not handled.
					if (currentState == StateMachine.STATE_SHUTDOWN)
						finished = true;
					break;				

				// -------------------------------
				// gui Events (from user interface)
				// -------------------------------

				case Event.QUIT: // quit
					core.getGui ().printDebug ("quitting...");
					if (core.getLogLevel() >= 5) System.out.println ("quit");
					// Leave and enter go to the head of the queue, so shutdown is processed next,
					// ahead of everything else queued.
					gotoState (StateMachine.STATE_SHUTDOWN);
					break;
					
				case Event.CONNECT: // connect
					core.getGui ().printDebug ("connecting to " + newEvent.host + ":" + newEvent.port);
					if (core.getLogLevel() >= 5) System.out.println ("connect");
					// The current state's connectToServer() decides what connecting means in that
					// state.
					currentState.connectToServer (newEvent.host, newEvent.port, newEvent.user, newEvent.pwd);
					break;
					
				case Event.DISCONNECT: // disconnect
					core.getGui ().printDebug ("disconnecting...");
					if (core.getLogLevel() >= 5) System.out.println ("disconnect");
					currentState.disconnectFromServer ();
					break;

				case Event.RECONNECT: // reconnect
					core.getGui ().printDebug ("reconnecting to " + newEvent.host + ":" + newEvent.port);
					if (core.getLogLevel() >= 5) System.out.println ("reconnect");
					// A non-zero result from reconnect() counts as failure and is reported to the
					// core as a lost connection.
					if (core.getCommunication ().reconnect () != 0)
						core.connectionLost ();
					break;

				case Event.CONNECTION_LOST: // connection lost
					core.getGui ().printDebug ("lost connection to server");
					if (core.getLogLevel() >= 5) System.out.println ("connection lost");
					// currentState() returns the same field the other cases read directly.
					currentState ().connectionLost ();
					break;
					
				case Event.JOIN_SESSION: // join session
					if (core.getLogLevel() >= 5) System.out.println ("join session " + newEvent.sessionID);
					currentState.joinSession (newEvent.sessionID);
					break;
					
				case Event.CREATE_SESSION: // create session
					if (core.getLogLevel() >= 5) System.out.println ("create session " + newEvent.sessionName);
					currentState.createSession (newEvent.sessionName, newEvent.acceptList);
					break;
					
				case Event.CLOSE_SESSION: // close session
					if (core.getLogLevel() >= 5) System.out.println ("close this session");
					currentState.closeSession ();
					break;
					
				case Event.REMOVE_SESSION: // remove session
					if (core.getLogLevel() >= 5) System.out.println ("remove this session");
					currentState.removeSession ();
					break;

				// -----------------------       
				// communication events
				// -----------------------

				case Event.JOIN_REQUEST: // join session request
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") wishes to join our session");
					currentState.sessionJoinRequest (newEvent.playerID, newEvent.playerName);
					break;
					
				case Event.PLAYER_JOINED_SESSION: // player joined session
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") joined the session " + newEvent.sessionName + "(" + newEvent.sessionID + ")");
					// The debug line appears only for our own session, but the session is
					// refreshed from the server for every join.
					if (newEvent.sessionID == core.getDatabase ().getMySessionID ())
						core.getGui().printDebug (newEvent.playerName + " joined our session");
					core.getCommunication ().updateSession (newEvent.sessionID);
					core.getDatabase ().printPlayerList ();
					core.getDatabase ().printSessionList ();
					break;
					
				case Event.PLAYER_JOINED_SERVER: // player joined server
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") joined the server");
					core.getGui().printDebug (newEvent.playerName + " joined the server");
					// The database is updated before the player list is printed and redrawn, so
					// both show the new player.
					core.getDatabase ().infoPlayerJoinedServer (newEvent.playerID, newEvent.playerName);
					core.getDatabase ().printPlayerList ();
					core.getGui ().updatePlayerList ();
					break;
					
				case Event.PLAYER_LEFT_SERVER: // player left server
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") left the server");
					core.getGui().printDebug (newEvent.playerName + " left the server");
					core.getDatabase ().infoPlayerLeftServer (newEvent.playerID);
					core.getDatabase ().printPlayerList ();
					core.getGui ().updatePlayerList ();
					break;
					
				case Event.PLAYER_LOST: // player lost
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") lost");
					core.getGui().printDebug (newEvent.playerName + " lost");
					core.getDatabase ().infoPlayerLost (newEvent.playerID);
					core.getGui ().updatePlayerList ();
					core.getDatabase ().printPlayerList ();
					break;
					
				case Event.PLAYER_MOVED: // player moved
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") moved to (" + newEvent.x + "," + newEvent.y + ")");
					core.getGui().printDebug (newEvent.playerName + " moved");
					// Positions are stored first, then the GUI redraws all positions from the
					// database.
					core.getDatabase ().infoPlayerMove (newEvent.playerID, newEvent.x, newEvent.y);
					core.getGui ().updatePositions ();
					break;
								
				case Event.PLAYER_DRAW_BEGIN: // player's turn
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ", teamID=" + newEvent.teamID + ") begins his turn");
					// The card name is looked up by first mapping the network player ID to the
					// database's internal ID.
					core.getGui().printDebug ("it's " + newEvent.playerName + "'s (" + core.getDatabase ().getCardName (core.getDatabase ().getInternalIDByPlayerID (newEvent.playerID)) + ") turn");
					// Every client sees each turn begin, but only the client whose own player ID
					// matches takes the turn.
					if (newEvent.playerID == core.getDatabase ().getMyPlayerID ())
						core.makeTurn ();
					break;
					
				case Event.SESSION_CREATED: // session created
					if (core.getLogLevel() >= 5) System.out.println ("session " + newEvent.sessionName + "(" + newEvent.sessionID + ") added by " + newEvent.directorName + "(" + newEvent.directorID + ")");
					core.getGui().printDebug ("session " + newEvent.sessionName + " added by " + newEvent.directorName);
					core.getCommunication ().updateSession (newEvent.sessionID);
					core.getDatabase ().printSessionList ();
					core.getDatabase ().printPlayerList ();
					core.getGui ().updateSessionList ();
					break;
					
				case Event.SESSION_REMOVED: // session removed
					if (core.getLogLevel() >= 5) System.out.println ("session " + newEvent.sessionName + " (" + newEvent.sessionID + ") removed");
					core.getGui().printDebug ("session " + newEvent.sessionName + " removed");
					// The database drops the session before the lists are printed and redrawn; if
					// it was our session, the client falls back to session selection.
					core.getDatabase ().infoSessionRemoved (newEvent.sessionID);
					core.getDatabase ().printSessionList ();
					core.getDatabase ().printPlayerList ();
					core.getGui ().updateSessionList ();
					if (newEvent.sessionID == core.getDatabase ().getMySessionID ())
						gotoState (STATE_SESSION_SELECTION);
					break;
					
				case Event.SESSION_CLOSED: // session closed, game begins
					if (core.getLogLevel() >= 5) System.out.println ("session " + newEvent.sessionName + "(" + newEvent.sessionID + ") closed");
					// update session management information
					core.getCommunication ().updateSession (newEvent.sessionID);
					core.getDatabase ().printSessionList ();
					// Session data is refreshed and marked closed before the role check below,
					// which reads our own director flag to pick between the director game state
					// and the normal game state.
					core.getDatabase ().infoSessionClosed (newEvent.sessionID);

					// output players and their teams
					for (internalID=0; internalID < Database.NUM_PERSONS; internalID++)
					{
						// Tries every internal ID from 0 to NUM_PERSONS - 1 and prints only the
						// slots that hold a player of our session; a null result means an empty
						// slot and is skipped.
						if ((player = core.getDatabase ().getSessionManagement ().getMySessionPlayerByInternalID (internalID)) != null)
						{
							core.getGui ().printDebug (player.getName () + " is playing " + core.getDatabase ().getCardName (internalID));
							if (core.getLogLevel() >= 5) System.out.println (player.getName () + " is playing " + core.getDatabase ().getCardName (internalID));
						}
					}
					
					// if we are in the selected session, change state
					if (newEvent.sessionID == core.getDatabase ().getMySessionID ())
					{
						// check if we are in the director group
						if (core.getDatabase ().getMyself ().isDirector ())
							gotoState (STATE_DIRECTOR_GAME);
						else
							gotoState (STATE_GAME);
					}
					break;

				case Event.RECEIVED_CARD: // card received
					if (core.getLogLevel() >= 5) System.out.println ("received card, ID=" + newEvent.card);
					// The card is stored before the GUI is told, so the redraw includes it.
					core.getDatabase ().receivedCard (newEvent.card);
					core.getGui ().ownCardsChanged ();
					break;
					
				case Event.ANSWER_SUSPICION: // suspicion voiced
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.suspectorName + "(" + newEvent.suspectorID + ") voiced a suspicion: " + newEvent.who + "/" + newEvent.where + "/" + newEvent.how);
					core.getGui().printDebug (newEvent.suspectorName + " voiced a suspicion: " + core.getDatabase ().getCardName (newEvent.who) + "/" + core.getDatabase ().getCardName (newEvent.where) + "/" + core.getDatabase ().getCardName (newEvent.how));
					core.getGui().printDebug ("I can reject the suspicion");
					// The AI gets the suspector as an internal ID, converted from the network
					// player ID, together with the three suspected cards.
					core.getAi ().answerSuspicion (core.getDatabase ().getInternalIDByPlayerID (newEvent.suspectorID), newEvent.who, newEvent.where, newEvent.how);
					break;
									
				case Event.MAKE_TURN: // make turn
					// Turn logic is left to the current state, so the same event can act
					// differently from state to state.
					currentState.makeTurn ();
					break;
					
				case Event.FINISH_TURN: // finish my move
					core.getGui().printDebug ("finished my move");
					if (core.getLogLevel() >= 5) System.out.println ("end of turn");
					// Tells the server our turn is over; nothing changes locally here.
					core.getCommunication ().finishDraw ();
					break;
				
				case Event.SUSPICION_ANSWERED: // suspicion answered
					if (core.getLogLevel() >= 5) System.out.println (newEvent.suspectorName + "(" + newEvent.suspectorID + ")'s suspicion (" + newEvent.who + "/" + newEvent.where + "/" + newEvent.how + ") answered by " + newEvent.answererName + "(" + newEvent.answererID + ")");
					core.getGui().printDebug (newEvent.suspectorName + " voiced a suspicion: " + core.getDatabase ().getCardName (newEvent.who) + "/" + core.getDatabase ().getCardName (newEvent.where) + "/" + core.getDatabase ().getCardName (newEvent.how));
					// An answerer ID of -1 means no player rejected the suspicion.
					if (newEvent.answererID != -1)
						core.getGui().printDebug ("suspicion was rejected by " + newEvent.answererName);
					else
						core.getGui().printDebug ("all players confirmed the suspicion");
					break;

				case Event.ACCUSATION_VOICED: // accusation voiced
					core.getGui().printDebug ("accusation voiced by " + newEvent.playerName + ":" + core.getDatabase ().getCardName (newEvent.who) + "/" + core.getDatabase ().getCardName (newEvent.where) + "/" + core.getDatabase ().getCardName (newEvent.how));
					if (core.getLogLevel() >= 5) System.out.println ("accusation voiced by " + newEvent.playerName + "(" + newEvent.playerID + "): " + newEvent.who + "/" + newEvent.where + "/" + newEvent.how);
					core.getGui ().displayCurrentSuspicion (newEvent.playerName, newEvent.who, newEvent.where, newEvent.how);
					break;
					
				case Event.ACCUSATION_RESULT: // accusation answered
					core.getGui().printDebug (newEvent.playerName + "'s accuse was " + (newEvent.result ? "correct" : "wrong"));
					if (core.getLogLevel() >= 5) System.out.println ("accuse " + newEvent.who + "/" + newEvent.where + "/" + newEvent.how + ") by " + newEvent.playerName + "(" + newEvent.playerID + ") in session " + newEvent.sessionName + "(" + newEvent.sessionID + ") was " + (newEvent.result ? "correct" : "wrong"));
					
					// Only accusations in our own session reach the database, and the result flag
					// is passed negated.
					if (newEvent.sessionID == core.getDatabase ().getMySessionID ())
						core.getDatabase ().infoAccusationAnswered (newEvent.playerID, newEvent.who, newEvent.where, newEvent.how, !newEvent.result);
					break;
					
				case Event.WINNER_INFO: // game ended
					core.getGui().printDebug ("player " + newEvent.playerName + " " + (newEvent.result ? "won" : "lost") + " the game");
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") in session " + newEvent.sessionName + "(" + newEvent.sessionID + ") " + (newEvent.result ? "won" : "lost") + " the game");

					// A false result produces only the debug line; the won or lost view appears
					// only when some player won, depending on whether that player is us.
					if (newEvent.result)
					{
						if (newEvent.playerID == core.getDatabase ().getMyPlayerID ())
						{
							if (core.getLogLevel() >= 5) System.out.println ("we won!");
							core.getGui().displayWonGame ();
						}
						else
						{
							if (core.getLogLevel() >= 5) System.out.println ("we lost - waiting for the game to end");
							core.getGui().displayLostGame ();
						}
					}
					break;

				case Event.CRIME_FACT: // crime fact
					core.getGui().printDebug ("crime fact is: " + core.getDatabase ().getCardName (newEvent.who) + "/" + core.getDatabase ().getCardName (newEvent.where) + "/" + core.getDatabase ().getCardName (newEvent.how));
					if (core.getLogLevel() >= 5) System.out.println ("crime fact is: " + newEvent.who + "/" + newEvent.where + "/" + newEvent.how);
					// The crime fact reuses the suspicion display, with a fixed label in place of
					// a player name.
					core.getGui ().displayCurrentSuspicion ("the crime", newEvent.who, newEvent.where, newEvent.how);
					break;

				case Event.DICE_RESULT: // dice result
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ", teamID=" + newEvent.teamID + ") got a dice result of " + newEvent.diceResult);
					core.getGui().printDebug (newEvent.playerName + "got a dice result of " + newEvent.diceResult);
					break;
					
				case Event.KICK_PLAYER: // kick player
					if (core.getLogLevel() >= 5) System.out.println ("kicking " + newEvent.playerName + "(" + newEvent.playerID + ") from our session");
					core.getGui().printDebug ("kicking " + newEvent.playerName);
					// Only sends the request; the local database is changed in the PLAYER_KICKED
					// case, not here.
					core.getCommunication ().expellPlayer (newEvent.playerID);
					break;					

				case Event.INVITE_PLAYER: // invite player
					if (core.getLogLevel() >= 5) System.out.println ("inviting " + newEvent.playerName + "(" + newEvent.playerID + ") to our session");
					core.getGui().printDebug ("inviting " + newEvent.playerName);
					// Only sends the invitation request to the server by player ID; the name is
					// used just for output.
					core.getCommunication ().invitePlayer (newEvent.playerID);
					break;					
															
				case Event.PLAYER_INVITED: // invited to session
					if (core.getLogLevel() >= 5) System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") invited to session " + newEvent.sessionName + "(" + newEvent.sessionID + ") by " + newEvent.directorName + "(" + newEvent.directorID + ")");
					// Invitations for other players are only logged; an invitation for our own
					// player goes to the current state's invited().
					if (newEvent.playerID == core.getDatabase ().getMyPlayerID ())
					{
						core.getGui().printDebug ("you were invited to session " + newEvent.sessionName + " by " + newEvent.directorName);
						currentState.invited (newEvent.sessionID, newEvent.sessionName, newEvent.directorID, newEvent.directorName);
					}
					break;					

				case Event.PLAYER_KICKED: // kicked from session
					if (core.getLogLevel() >= 5)
						System.out.println ("player " + newEvent.playerName + "(" + newEvent.playerID + ") was kicked from session " + newEvent.sessionName + "(" + newEvent.sessionID + ") by " + newEvent.directorName + "(" + newEvent.directorID + ")");
					// The database is updated for any kicked player; only a kick of our own player
					// also reaches the current state.
					core.getDatabase ().infoPlayerKicked (newEvent.playerID, newEvent.sessionID);
					if (newEvent.playerID == core.getDatabase ().getMyPlayerID ())
						currentState.kicked (newEvent.directorID, newEvent.directorName);
					break;					

				case Event.RECEIVED_PRIVATE_CHAT: // private chat message received
					if (core.getLogLevel() >= 5) System.out.println ("private chat message received from " + newEvent.playerName + " (" + newEvent.playerID + "): " + newEvent.chatMessage);
					// Incoming chat is passed straight to the GUI with the sender's name; the ID
					// is only logged.
					core.getGui ().receivedPrivateChatMessage (newEvent.playerName, newEvent.chatMessage);
					break;

				case Event.RECEIVED_SESSION_CHAT: // session chat message received
					if (core.getLogLevel() >= 5) System.out.println ("session chat message received from " + newEvent.playerName + " (" + newEvent.playerID + "): " + newEvent.chatMessage);
					core.getGui ().receivedSessionChatMessage (newEvent.playerName, newEvent.chatMessage);
					break;
					
				case Event.SEND_PRIVATE_CHAT: // send private chat message
					if (core.getLogLevel() >= 5) System.out.println ("sending message to player " + newEvent.playerName + ": " + newEvent.chatMessage);
					// Sending uses the target's player ID; the name appears only in the log line.
					core.getCommunication ().sendPrivateChatMessage (newEvent.playerID, newEvent.chatMessage);
					break;
					
				case Event.SEND_SESSION_CHAT: // send session chat message
					if (core.getLogLevel() >= 5) System.out.println ("sending message to session " + newEvent.sessionName + ": " + newEvent.chatMessage);
					// Sent by session ID; the session name appears only in the log line.
					core.getCommunication ().sendSessionChatMessage (newEvent.sessionID, newEvent.chatMessage);
					break;
					
				default:
					// Unknown commands are reported at any log level above zero and otherwise
					// dropped, and the loop keeps running.
					if (core.getLogLevel() > 0)
						System.out.println ("unknown event in event queue\n# command=" + newEvent.command);
				}
			}
			else
				sleepMode (100);
		}
		
		if (core.getLogLevel() >= 2)
			System.out.println ("# eventhandler stopped");
				
		// Ends the whole JVM, not just this thread, once the shutdown state has been entered.
		System.exit (0);
	}

}
