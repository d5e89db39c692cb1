package cyvarex.com;

import cyvarex.CyvarexPDU;
import cyvarex.core.Core;
import cyvarex.db.players.Player;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.DiceInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerAddConfirmInfo;
import cyvarex.info.PlayerAddRequestInfo;
import cyvarex.info.PlayerInfo;
import cyvarex.info.PlayerListInfo;
import cyvarex.info.PlayerListRequestInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.PlayerMovedInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.PlayerReAddRequestInfo;
import cyvarex.info.PlayerRemoveRequestInfo;
import cyvarex.info.PlayerRequestInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionChatRequestInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionClosedInfo;
import cyvarex.info.SessionInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SessionListInfo;
import cyvarex.info.SessionListRequestInfo;
import cyvarex.info.SessionRemoveRequestInfo;
import cyvarex.info.SessionRemovedInfo;
import cyvarex.info.SessionRequestInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.SuspicionRequestInfo;
import cyvarex.info.WinnerInfo;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;

/** Client side communication with the cyvarex server.
 */
public class Communication
{
	// static information
	private String version = "0.3";

	// ERROR CODES
	public static final int OK = 0;
	public static final int PLAYERNAME_EXISTS   = -2;
	/**
	 * CONNECTION_REFUSED, NONE and UNKNOWN all equal -1, so a switch on a result cannot tell them
	 * apart.
	 */
	public static final int CONNECTION_REFUSED  = -1;
	public static final int UNSPECIFIED_ERROR   = -13;
	public static final int ALREADY_IN_SESSION  = -4;
	public static final int INVALID_SESSION_ID  = -6;
	public static final int SESSION_ALREADY_CLOSED  = -8;
	public static final int NOT_DIRECTOR  = -7;
	public static final int SESSIONNAME_EXISTS= -3;

	public static final int NONE = -1;
	
	/**
	 * Seconds, compared against elapsed milliseconds in execute().
	 */
	private final double TIME_OUT = 20.0;
	private final double NO_TIME_OUT = -1.0;

	public static final int UNKNOWN = -1;

	public static final int NOT_ACTIVE_PLAYER = -10;
	public static final int INVALID_CARD = -12;
	public static final int INVALID_MOVE = -11;
	public static final int NETWORK_ERROR = -1000;
	public static final int NOT_CONNECTED = -1001;
	public static final int REJECTED = -1050;
	public static final int UNABLE_TO_CONNECT = -1100;

	// references to other objects
	private Core core;
	private MessageListener messageListener = null;
	private Thread socketListener = null;

	private Socket socket = null;
	private ObjectInputStream inStream;
	private ObjectOutputStream outStream;

	// misc
	private boolean connected = false;
	private String serverName = null;
	private int serverPort = 0;
	private boolean loggedIn = false;
	private boolean joinedSession = false;
	private boolean closedSession = false;
	private boolean removedSession = false;
	private String username = null;
	private String password = null;
	
	private int playerID = -1;
	private int privateID;
	private int requesterID;
	private int directorID;
        
        /** constructor
		*/
	public Communication (Core core)
	{
		this.core = core;
		System.out.println("init com v" + version);
	}

	// deinit method
	public void deinit()
	{
		disconnect();
	}

	protected ObjectInputStream getInStream()
	{
		return inStream;
	}

	protected Socket getSocket()
	{
		return socket;
	}

	/* ======================== conversion functions ========================== */

	/** get internal card ID.
		A card number not found for its type falls through to the following card types.
	 */
	public int getInternalCardID(int cardType, int cardNr)
	{
		switch(cardType)
		{
			// character
			case 1:
				switch(cardNr)
				{
					case 0: return 4;
					case 1: return 0;
					case 2: return 2;
					case 3: return 1;
					case 4: return 5;
					case 5: return 3;
				}

			// room
			case OK:
				switch(cardNr)
				{
					case 0: return 6;
					case 1: return 7;
					case 2: return 8;
					case 3: return 9;
					case 4: return 10;
					case 5: return 11;
					case 6: return 12;
					case 7: return 13;
					case 8: return 14;
				}

			// weapon
			case 2:
				switch(cardNr)
				{
					case 0: return 15;
					case 1: return 16;
					case 2: return 17;
					case 3: return 18;
					case 4: return 19;
					case 5: return 20;
				}
				break;
		}
		return -1;
	}

	/** get card type whith card ID */
	public int getCardType(int internCardID)
	{
		switch (internCardID)
		{
			// Any ID outside 0-20 gives -1, and so does getCardItem for the same IDs.
			case 0: case 1: case 2: case 3: case 4:	case 5: 
				return 1;
			case 6: case 7: case 8: case 9:	case 10: case 11: case 12: case 13: 
			case 14:
				return 0;
			case 15: case 16: case 17: case 18:	case 19: case 20: 
				return 2;
		}
		return -1;
	}

	/** get card item number whith card ID */
	public int getCardItem(int internCardID)
	{
		switch (internCardID)
		{
			case 0: return 1;
			case 1: return 3;
			case 2: return 2;
			case 3: return 5;
			case 4: return 0;
			case 5: return 4;
			case 6: return 0;
			case 7: return 1;
			case 8: return 2;
			case 9: return 3;
			case 10: return 4;
			case 11: return 5;
			case 12: return 6;
			case 13: return 7;
			case 14: return 8;
			case 15: return 0;
			case 16: return 1;
			case 17: return 2;
			case 18: return 3;
			case 19: return 4;
			case 20: return 5;
		}
		return -1;
	}

	/* ================================= methods ================================ */

	/** send a PDU to to the remote server.
		@param info information packet
	 */
	private int sendPDU (CyvarexInfo info)
	{
		// create a new PDU and add the CyvarexInfo
		CyvarexPDU pdu = new CyvarexPDU(playerID, info);

		// This check must stay ahead of messageListener.isAlive(). disconnect() sets
		// messageListener to null and connected to false, so a send after a disconnect returns
		// here instead of dereferencing null.
		if(!connected)
		{
			return NOT_CONNECTED;
		}

		// A dead listener is replaced so the answer to this PDU can still be picked up by
		// execute().
		if(!messageListener.isAlive())
		{
			if(core.getLogLevel() > 0) System.out.println("restarting messageListener");
			messageListener = new MessageListener(core);
			messageListener.start();
		}

		try
		{
			// write the pdu to the stream
			outStream.writeObject(pdu);
		}
		catch (IOException ex)
		{
			if(core.getLogLevel() > 0)
				System.out.println("error sending pdu: " + info);

			return NETWORK_ERROR;
		}

		if(core.getLogLevel() >= 5)
				System.out.println("% communication: pdu sent: " + info);
		return OK;
	}

	/** send a PDU with a given CyvarexInfo. When the given time-out period is reached the operation will 
		be aborted and null is returned.  
		@param info CyvarexInfo to be sent
		@param timeout timeout in seconds
		@return supposed return information object or null
	 */
	private CyvarexInfo execute(CyvarexInfo info, double timeout)
	{
		// sending-chars
		char[] sendChars = {'|','/','-','\\'};
		int sendCharsPtr = 0;
		
		// reset variables
		CyvarexInfo retInfo = null;
		if(!connected)
			return null;
		// Any earlier answer is cleared before sending, so a stale reply is not taken as the
		// answer to this request.
		messageListener.resetLastReturnInfo();
		long startTime = new Date().getTime();

		// send the pdu; no answer comes to a pdu that was not sent
		if(sendPDU(info) != OK)
		{
			messageListener.getLastReturnInfo();
			return null;
		}

		do
		{
			// debug
			if(core.getLogLevel() >= 5)
			{
				// The spinner cycles through the 4 characters: index 0,1,2,3,0,...
				System.out.print(sendChars[sendCharsPtr] + "\b");
				sendCharsPtr++;
				sendCharsPtr %= sendChars.length;
			}

			// check time-out timer
			if(timeout != NO_TIME_OUT)
			{
				// Timeout is in seconds. TIME_OUT 20.0 gives 20000 ms. NO_TIME_OUT (-1.0) skips
				// this check, so the loop waits until an answer arrives.
				if(new Date().getTime() - startTime > timeout * 1000.0)
				{
					// time-out
					if(core.getLogLevel() > 0)
						System.out.println("timeout while waiting for server answer");
        
					return null;
				}
			}

			// check return-CyvarexInfo vector
			retInfo = messageListener.getLastReturnInfo();

			// sleep
			core.getStateMachine().sleepMode(50);
		}
		while(retInfo == null);
		
		// debug
		if(core.getLogLevel() >= 5)
		{
			System.out.println(" ");
		}
		
		// return the retval number
		return retInfo;
	}

	/** get confirm from the server if account can be created with the given player-name and the password
	 */
	private int login (String playerName, String password)
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new PlayerAddRequestInfo (playerName, password), TIME_OUT);

		if (retInfo instanceof PlayerAddConfirmInfo)
		{
			playerID = ((PlayerAddConfirmInfo) retInfo).playerId;
			privateID = ((PlayerAddConfirmInfo) retInfo).privateId;
			this.username = playerName;
			this.password = password;
			loggedIn = true;
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}
		
		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** log in at the server using the playerID and the privateID
	 */
	private int relogin()
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new PlayerReAddRequestInfo (core.getDatabase().getMyPlayerID(), privateID), TIME_OUT);

		if (retInfo instanceof PlayerAddConfirmInfo)
		{
			playerID = ((PlayerAddConfirmInfo) retInfo).playerId;
			privateID = ((PlayerAddConfirmInfo) retInfo).privateId;
			loggedIn = true;
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** log out at the server
	 */
	private void logout()
	{
		// only logout when still connected
		if(!connected || !loggedIn)
			return;

		// check if we are director
		Player myself = core.getDatabase().getMyself();
		if(myself != null)
			if(myself.isDirector())
		{
			// The session is removed while still connected and logged in, because execute()
			// returns null once connected is false.
			removeSession(myself.getSession().getSessionID());
		}

		// request message
		System.out.println("logging out user");
		// The reply is ignored; the local login state is cleared whatever the server answers.
		execute(new PlayerRemoveRequestInfo (), TIME_OUT);

		username = null;
		password = null;
		loggedIn = false;
	}

	/** connect to a specific server
		@param serverName remote server name
		@param serverPort remote server port
		@return Return value
	 */
	private int connect(String serverName, int serverPort)
	{
		try
		{
			// create new socket
			System.out.println("creating socket...");
			socket = new Socket (serverName, serverPort);
			// Linger 0 makes close() reset the connection at once, and any unsent data is dropped.
			// That is why disconnect() flushes outStream before closing anything.
			socket.setSoLinger(true, 0);
		}
		catch (ConnectException ex)
		{
			// connection error
			System.out.println("connecting: " + ex.toString());
			disconnectFromServer();

			// connection refused
			return UNABLE_TO_CONNECT;
		}
		catch (IOException ex)
		{
			// socket error
			System.out.println("connecting: " + ex.toString());
			disconnectFromServer();

			return NETWORK_ERROR;
		}

		try
		{
			// create new stream
			System.out.println("plugging in outStream...");
			// The output stream must be created before the input stream. The ObjectInputStream
			// constructor blocks until it reads the peer's stream header, and the
			// ObjectOutputStream constructor writes our header. In the other order, both ends can
			// wait on each other forever.
			outStream = new ObjectOutputStream(socket.getOutputStream());

			System.out.println("plugging in inStream...");
			inStream = new ObjectInputStream(socket.getInputStream());
			// only the protocol's own classes may be read from the server
			inStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("cyvarex.**;java.util.LinkedList;java.lang.*;!*"));
		}
		catch (IOException ex)
		{
			// socket error
			System.out.println("streams: " + ex.toString());
			disconnectFromServer();

			return NETWORK_ERROR;
		}

		// start messageListener
		System.out.println("starting up messageListener...");
		messageListener = new MessageListener(core);
		messageListener.start();
		
		// save the server's name and port
		this.serverName = serverName;
		this.serverPort = serverPort;
		
		// save the connection state
		connected = true;
		
		return OK;
	}

	/** coonect to server with a socket
	 */
	public int connectToServer (String serverName, int serverPort, String playerName, String password)
	{
		// deinit com after a network error
		disconnect();
		
		// connect to server:port
		int ret;
		if( (ret = connect(serverName, serverPort)) != OK)
		{
			// if unsuccessful: return error code
			return ret;
		}
		else
		{
			System.out.println("connected: " +
				socket.getLocalAddress() + ":" + socket.getLocalPort() + " -> " +
				this.serverName + ":" + this.serverPort);
		}

		// register client with server
		playerID = -1;
		switch(login(playerName, password))
		{
			case PLAYERNAME_EXISTS:
				System.out.println("error logging in: playername already exists");
				disconnect();
				return PLAYERNAME_EXISTS;

			case CONNECTION_REFUSED:
				System.out.println("error logging in: connection refused");
				disconnect();
				return CONNECTION_REFUSED;
				
			case OK:
				// debug
				System.out.println("logged in: name=" + playerName + " playerID=" + playerID + " privateID=" + privateID);
				// confirm login
				loggedIn = true;
				core.getGui().printDebug("connected: " +
					socket.getLocalAddress() + ":" + socket.getLocalPort() + " -> " +
					this.serverName + ":" + this.serverPort);
				
				return OK;

			default:
				System.out.println("login: unknown result");
				disconnect();
				return UNSPECIFIED_ERROR;
		}
	}

	/** disconnect the current connection (e.g. network error)
	 */
	private void disconnect()
	{
		// close the stream
		if(outStream != null)
		{
			// close the output stream
			System.out.println("closing outStream");
			try
			{
				// Flushing first matters because linger 0 on the socket discards anything still
				// unsent when it closes.
				outStream.flush();
				outStream.close();
				outStream = null;
				if(socket != null)
					socket.shutdownOutput();
			}
			catch (IOException ex) { };
		}

		if(inStream != null)
		{
			// close the input stream
			System.out.println("closing inStream");
			try
			{
				inStream.close();
				inStream = null;
				if(socket != null)
					socket.shutdownInput();
			}
			catch (IOException ex) { };
		}
		
		if(socket != null)
		{
			// close socket
			System.out.println("closing socket");
			try
			{
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
				socket = null;
			}
			catch (IOException ex) { };
		}

		// deactivate messageListener
		if(messageListener != null)
		{
			// wait for the messageListener to end
			System.out.print("shutting down messageListener");
			// The wait is bounded. i counts from 100 until it drops below 0, so there are at most
			// 101 sleeps of 100 ms, about 10 s. After that the reference is dropped even if the
			// thread still runs.
			int i=100;
			while(messageListener.isAlive())
			{
				System.out.print(".");
				core.getStateMachine().sleepMode(100);
				i--;
				if(i<0) break;
			}
			messageListener = null;
		}
				
		System.out.println("disconnected");
		// This is set only at the end, after the streams, socket and listener have been released.
		connected = false;
	}

	/** close the current connection, log out the user and remove the session (if director)
	 */
	public int disconnectFromServer()
	{
		// log out at server
		logout();

		// close the connection
		disconnect();
		
		return OK;
	}

	/** send a private chat message to a player.
		@param targetPlayerID ID of the receiving player
		@param message message string
	 */
	public void sendPrivateChatMessage(int targetPlayerID, String message)
	{
		sendPDU(new ChatRequestInfo(targetPlayerID, message));
	}

	/** Send a session chat message to a session
		@param targetSessionID ID of the receiving session
		@param message message string
	 */
	public void sendSessionChatMessage(int targetSessionID, String message)
	{
		sendPDU(new SessionChatRequestInfo(targetSessionID, message));
	}
	
	/** join a session
	 */
	public int joinSession(int targetSessionID)
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new SessionJoinRequestInfo (targetSessionID), TIME_OUT);

		if (retInfo instanceof PlayerNotifyInfo)
		{
			// State 0 means accepted and 1 means rejected. Any other state falls through to
			// UNSPECIFIED_ERROR.
			switch (((PlayerNotifyInfo) retInfo).state)
			{
				case 0: // accepted invitation
					joinedSession=true;
					return OK;
				case 1: // rejected invitation
					joinedSession=false;
					return REJECTED;
			}
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}
	
	/** close a session Director only
	 */
	public int closeSession(int targetSessionID)
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new SessionCloseRequestInfo (targetSessionID), TIME_OUT);

		if (retInfo instanceof SessionClosedInfo)
		{
			// save information
			closedSession = true;
			
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** remove a session. Director only
	 */
	public int removeSession(int targetSessionID)
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new SessionRemoveRequestInfo (targetSessionID), TIME_OUT);

		if (retInfo instanceof SessionRemovedInfo)
		{
			// save infomation
			removedSession = true;
			
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** create a new session 
	 */
	public int createSession (String newSessionName)
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new SessionAddRequestInfo (newSessionName), TIME_OUT);

		if (retInfo instanceof SessionAddedInfo)
		{
			//save informations
			directorID = ((SessionAddedInfo) retInfo).directorId;
		
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return ((ErrorInfo) retInfo).errNo;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** send a request for an update of the sessionList to the server and processes it
	 */
	public int updateSessionList()
	{
		LinkedList list;
		
		// execute monitored request
		CyvarexInfo retInfo = execute(new SessionListRequestInfo(), TIME_OUT);

		if (retInfo instanceof SessionListInfo)
		{
			list = ((SessionListInfo) retInfo).sessionList;

			// clear session list
			core.getDatabase().clearSessionList();
			
			// add each session from list to database
			for (int i=0; i<list.size(); i++)
			{
				SessionInfo session = (SessionInfo) list.get(i);
				core.getDatabase().addSession(session.sessionId, session.sessionName, session.state, session.directorId, session.teamMates);
			}
			
			return OK;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** update a single session
	 */
	public int updateSession(int sessionId)
	{
		CyvarexInfo retInfo;

		// execute monitored request
		retInfo = execute(new SessionRequestInfo(sessionId), TIME_OUT);
		
		if (retInfo instanceof SessionInfo)
		{
			SessionInfo session = (SessionInfo) retInfo;
			core.getDatabase().addSession(session.sessionId, session.sessionName, session.state, session.directorId, session.teamMates);

			// update teammates
			for(int i=0; i<session.teamMates.length; i++)
				if(session.teamMates[i] >= 0)
					updatePlayer(session.teamMates[i]);

			return OK;
		}

		return UNSPECIFIED_ERROR;
	}

	/** update player list
	 */
	public int updatePlayerList()
	{
		LinkedList list;
		PlayerInfo player;
		CyvarexInfo retInfo;

		// execute monitored request
		retInfo = execute(new PlayerListRequestInfo (), TIME_OUT);

		if (retInfo instanceof PlayerListInfo)
		{
			list = ((PlayerListInfo) retInfo).playerList;

			// clear player list
			core.getDatabase().clearPlayerList();

			// add each player from list to database
			for (int i=0; i<list.size(); i++)
			{
				player = (PlayerInfo) list.get(i);
				core.getDatabase().addPlayer(player.playerId, player.name, player.sessionId, player.teamId, player.numberOfCards, player.x, player.y); 
			}
			
			return OK;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** update a single player
	 */
	public int updatePlayer(int playerId)
	{
		PlayerInfo player;
		CyvarexInfo retInfo;

		// execute monitored request
		retInfo = execute(new PlayerRequestInfo(playerId), TIME_OUT);

		if (retInfo instanceof PlayerInfo)
		{
			player = (PlayerInfo) retInfo;
			core.getDatabase().addPlayer(player.playerId, player.name, player.sessionId, player.teamId, player.numberOfCards, player.x, player.y); 

			return OK;
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** Player accuses another player. Returns true if the player accused the
	    correct things and false if not
	 */
	public boolean sendAccuse (int cardNr0, int cardNr1, int cardNr2)
	{
		// convert cards to cluedoinfo
		CardInfo cardInfo0 = new CardInfo (-1, getCardType(cardNr0), getCardItem(cardNr0));
		CardInfo cardInfo1 = new CardInfo (-1, getCardType(cardNr1), getCardItem(cardNr1));
		CardInfo cardInfo2 = new CardInfo (-1, getCardType(cardNr2), getCardItem(cardNr2));

		// execute monitored request
		CyvarexInfo retInfo = execute(new AccusationRequestInfo (cardInfo0, cardInfo1, cardInfo2), TIME_OUT);
  
		if (retInfo instanceof WinnerInfo)
		{
			// state 0: successful accuse
			return ((WinnerInfo) retInfo).state == 0;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			// error - no true accuse
			System.out.println("It's not your turn!");
		}
		return false;
	}

	/** Player suspects another player. Returns a card (cardID).
	 */
	public int sendSuspicion (int cardNr0, int cardNr1, int cardNr2)
	{
		// convert cards to cluedoinfo
		CardInfo cardInfo0 = new CardInfo (-1, getCardType(cardNr0), getCardItem(cardNr0));
		CardInfo cardInfo1 = new CardInfo (-1, getCardType(cardNr1), getCardItem(cardNr1));
		CardInfo cardInfo2 = new CardInfo (-1, getCardType(cardNr2), getCardItem(cardNr2));

		// No timeout is used, because the reply may depend on another player answering. The call
		// blocks until a reply arrives.
		CyvarexInfo retInfo = execute(new SuspicionRequestInfo (cardInfo0, cardInfo1, cardInfo2), NO_TIME_OUT);

		if (retInfo instanceof SuspicionInfo) // get request if no auswering player
		{
			// execute gui callback
			core.evaluateSuspicion(cardNr0, cardNr1, cardNr2, -1, -1);

			return OK;
		}
		else if (retInfo instanceof SuspicionCardInfo) // request if auswer from other player
		{
			int ownerID = ((SuspicionCardInfo) retInfo).ownerId;
			int cardType = ((SuspicionCardInfo) retInfo).type;
			int cardItem = ((SuspicionCardInfo) retInfo).item;

			// execute gui callback
			core.evaluateSuspicion(cardNr0, cardNr1, cardNr2, ownerID, getInternalCardID(cardType, cardItem));
			return OK;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			// if not your turn
			int error = ((ErrorInfo) retInfo).errNo;
			switch(error)
			{
				case NETWORK_ERROR: return NETWORK_ERROR;
				case NOT_ACTIVE_PLAYER: System.out.println("It's  not your turn!"); return NOT_ACTIVE_PLAYER;
				case INVALID_CARD: System.out.println("invalid card"); return INVALID_CARD;
				default: System.out.println("unknown error"); return UNSPECIFIED_ERROR;
			}
		}

		// signal error
		return UNSPECIFIED_ERROR;
	}
	
	/** player rolls dice, if it's his turn 
	 */
	public int getDiceResult()
	{
		// execute monitored request
		CyvarexInfo retInfo = execute(new DiceRequestInfo(), TIME_OUT);

		if (retInfo instanceof DiceInfo)
		{
			// success
			return ((DiceInfo) retInfo).dice;
		}
		// error
		else if (retInfo instanceof ErrorInfo)
			return ((ErrorInfo) retInfo).errNo;
		
		// signal error
		return UNSPECIFIED_ERROR;
	}

	/** player moves guy 
	 */
	public boolean moveGuy(int x, int y) 
	{
		CyvarexInfo retInfo;

		// execute monitored request
		retInfo = execute(new PlayerMoveRequestInfo(x, y), TIME_OUT);

		if (retInfo instanceof PlayerMovedInfo)
		{
			// update the player's position in the database
			PlayerMovedInfo playerMoved = (PlayerMovedInfo) retInfo;
			core.getDatabase().infoPlayerMove(playerMoved.playerId, playerMoved.x, playerMoved.y);
			return true;
		}
		else if (retInfo instanceof ErrorInfo)
		{
			return false;
		}

		return false;
	}

	/** player finishes his move 
	 */
	public void finishDraw()
	{
		// execute request
		CyvarexInfo retInfo = execute(new DrawFinishedInfo(), TIME_OUT);
		
		// The server confirms by sending a DrawFinishedInfo back.
		if(retInfo instanceof DrawFinishedInfo)
		{
			// ok: continue
		}
		else if(retInfo instanceof ErrorInfo)
		{
			// check error
			switch(((ErrorInfo) retInfo).errNo)
			{
				case NOT_ACTIVE_PLAYER: System.out.println("not active player"); break;
			}
		}
	}

	/** accept a player for the session
	@param playerId player to be accepted 
	 */
	public void acceptPlayer(int playerId)
	{
		PlayerNotifyInfo playerNotify;
		// The last argument is the notify state: 0 accept, 1 reject, 2 expel, 3 invite. This
		// matches the 0/1 states read in joinSession. These notifications are sent without waiting
		// for an answer.
		playerNotify = new PlayerNotifyInfo (playerId, core.getDatabase().getMySessionID(), -1,0);
		System.out.println("sending playerAcception: player=" + playerId + " session=" + core.getDatabase().getMySessionID());
		sendPDU(playerNotify);
	}

	/** reject a player for the session
	@param playerID player to be rejected
	 */
	public void rejectPlayer(int playerID)
	{
		sendPDU(new PlayerNotifyInfo(playerID, core.getDatabase().getMySessionID(), -1,1));
	}

	/** expell a player from  the session
	@param playerID player to be expelled
	 */
	public void expellPlayer(int playerID)
	{
		sendPDU(new PlayerNotifyInfo(playerID, core.getDatabase().getMySessionID(), -1,2));
	}

	/** invite a player for the session
	@param playerID player to be invited
	 */
	public void invitePlayer(int playerID)
	{
		sendPDU(new PlayerNotifyInfo(playerID, core.getDatabase().getMySessionID(), -1,3));
	}

	/** returns true if connected to server, false if not
	 */
	public boolean isConnected()
	{
		// Connected and logged in must both hold. A socket that is open before login reports
		// false.
		return(connected & loggedIn);
	}

	/** Suspected player can reject a suspicion
	 */
	public int rejectSuspicion (int discardCardID)
	{
		int suspectedPlayersID = core.getDatabase().getMyPlayerID();
		int type = getCardType(discardCardID);
		int item = getCardItem(discardCardID);

		// This returns the send result only; no answer is awaited.
		return sendPDU(new SuspicionCardInfo (suspectedPlayersID, type, item));
	}
	
	/** Suspecting player can confirm a reaction-card of another player.
	 */
	public int confirmSuspicion ()
	{
		return OK;
	}

	/** reconnect to the same server 
	 */
	public int reconnect()
	{
		// deinit com after a network error
		connected = false;
		disconnect();
		
		// connect to server:port
		int ret;
		if( (ret = connect(serverName, serverPort)) != OK)
		{
			// if unsuccessful: return error code
			return ret;
		}
		
		// register client with server
		playerID = -1;
		switch(relogin())
		{
			case PLAYERNAME_EXISTS:
				System.out.println("error logging in: playername already exists");
				disconnect();
				return PLAYERNAME_EXISTS;

			case CONNECTION_REFUSED:
				System.out.println("error logging in: connection refused");
				disconnect();
				return CONNECTION_REFUSED;
				
			case OK:
				// debug
				System.out.println("relogged in");
				// confirm login
				loggedIn = true;
				core.getGui().printDebug("connected: " +
					socket.getLocalAddress() + ":" + socket.getLocalPort() + " -> " +
					serverName + ":" + serverPort);
				
				return OK;

			// Unlike connectToServer, this path leaves the new connection open.
			default:
				System.out.println("login: unknown result");
				return UNSPECIFIED_ERROR;
		}
	}
}
