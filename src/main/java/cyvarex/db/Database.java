/*
 * Acts as the client's central data facade: it builds six management modules, each given a
 * back-reference to this object, and routes incoming "info..." events and queries to the right
 * module. Players are known by a server player ID and, inside a game session, by an internal ID
 * from 0 to 5. Many methods convert the server ID to the internal ID before touching game state.
 * init() must succeed before board-based positions are usable, and infoGameStart() resets card,
 * flow, board and suspicion state for each new game. Lookups that find nothing return -1 or a
 * bracketed placeholder string instead of null, except the first/next name iterators.
 */
package cyvarex.db;

import cyvarex.core.Core;
import cyvarex.db.game.BoardManagement;
import cyvarex.db.game.CardManagement;
import cyvarex.db.game.GameFlowManagement;
import cyvarex.db.game.Performed;
import cyvarex.db.game.SuspicionManagement;
import cyvarex.db.players.Player;
import cyvarex.db.players.PlayerManagement;
import cyvarex.db.sessions.Session;
import cyvarex.db.sessions.SessionManagement;

public class Database {
	/* card types */
	public final static int FRAEULEIN_GLORIA     = 0;
	public final static int OBERST_VON_GATOW     = 1;
	public final static int FRAU_WEISS           = 2;
	public final static int REVEREND_GRUEN       = 3;
	public final static int BARONIN_VON_PORZ     = 4;
	public final static int PROFESSOR_BLOOM      = 5;
	public final static int ARBEITSZIMMER        = 6;
	public final static int BIBLIOTHEK           = 7;
	public final static int BILLARDZIMMER        = 8;
	public final static int HALLE                = 9;
	public final static int KUECHE              = 10;
	public final static int MUSIKZIMMER         = 11;
	public final static int SALON               = 12;
	public final static int SPEISEZIMMER        = 13;
	public final static int WINTERGARTEN        = 14;
	public final static int DOLCH               = 15;
	public final static int HEIZUNGSROHR        = 16;
	public final static int LEUCHTER            = 17;
	public final static int PISTOLE             = 18;
	public final static int ROHRZANGE           = 19;
	public final static int SEIL                = 20;
	
	/* card ranges */
	public final static int FIRST_PERSON        =  0;
	/**
	 * The range bounds are inclusive. For example, rooms span 6 to 14, which gives NUM_ROOMS = 14
	 * - 6 + 1 = 9, and NUM_CARDS = LAST_ITEM + 1 = 21.
	 */
	public final static int LAST_PERSON          = 5;
	public final static int FIRST_ROOM           = 6;
	public final static int LAST_ROOM           = 14;
	public final static int FIRST_ITEM          = 15;
	public final static int LAST_ITEM           = 20;
	public final static int NUM_CARDS           = 21;
	public final static int NUM_ROOMS            = 9;
	public final static int NUM_PERSONS          = 6;
	public final static int NUM_ITEMS            = 6;
	
	/**
	 * UNKNOWN and NONE share the value -1, so code cannot tell them apart by value. The ID lookups
	 * in this class also use -1 as their "not found" result.
	 */
	public final static int UNKNOWN             = -1;
	public final static int NONE                = -1;
	
	/* names of card types */
	private final static String CARD_NAME[] =
		{"Miss Scarlet (red)",
		 "Colonel Mustard (yellow)",
		 "Mrs. White (white)",
		 "Mr Green (green)",
		 "Mrs. Peacock (blue)",
		 "Professor Plum (purple)",
		 "Studyroom",
		 "Library",
		 "Billiardroom",
		 "Entrancehall",
		 "Kitchen",
		 "Ballroom",
		 "Lounge",
		 "Diningroom",
		 "Veranda",
		 "Dagger",
		 "Leadpipe",
		 "Candlestick",
		 "Revolver",
		 "Wrench",
		 "Rope"
		};

	private Core core = null;
	private SessionManagement sessionManagement = null;
	private PlayerManagement playerManagement = null;
	private CardManagement cardManagement = null;
	private BoardManagement boardManagement = null;
	private GameFlowManagement gameFlowManagement = null;
	private SuspicionManagement suspicionManagement = null;

	/**
	 * The constructor only wires up the modules and does not read the board; that happens in
	 * init().
	 */
	public Database(Core core) {
		System.out.println("init database v0.2");
		
		this.core = core;
		
		/* init managing modules */
		sessionManagement = new SessionManagement(this);
		playerManagement = new PlayerManagement(this);
		cardManagement = new CardManagement(this);
		boardManagement = new BoardManagement(this);		
		gameFlowManagement = new GameFlowManagement(this);
		suspicionManagement = new SuspicionManagement(this);
	}

	/* initalizes the database
	 *  - reads the board information from the board file
	 */
	public boolean init() {
		// Only board loading can fail here; false means the board file could not be read.
		if (!boardManagement.init()){
			return false;
		}

		return true;
	}

	public void deinit() {
		// Only the session and player modules get a deinit call; the game modules keep their
		// state.
		sessionManagement.deinit();
		playerManagement.deinit();
	}
	
	public PlayerManagement getPlayerManagement(){
		return(playerManagement);
	}
	
	public SessionManagement getSessionManagement(){
		return(sessionManagement);
	}
	
	public CardManagement getCardManagement(){
		return(cardManagement);
	}
	
	public BoardManagement getBoardManagement(){
		return(boardManagement);
	}
	
	public SuspicionManagement getSuspicionManagement(){
		return(suspicionManagement);
	}
	
	public GameFlowManagement getGameFlowManagement(){
		return(gameFlowManagement);
	}
	
	/* marks the player with the given name as the client itself */
	public void enteredServer(String myName){
		playerManagement.setMyself(myName);
	}
	
	public int getXPosByInternalID(int internalID){
		// Resolves through the player list of the client's own session, so it returns -1 for an
		// internal ID with no player there.
		Player player = sessionManagement.getMySessionPlayerByInternalID(internalID);
		if(player == null){
			return(-1);
		}
		return(player.getXPos());
	}
	
	public int getYPosByInternalID(int internalID){
		Player player = sessionManagement.getMySessionPlayerByInternalID(internalID);
		if(player == null){
			return(-1);
		}
		return(player.getYPos());
	}
	
	public void receivedCard(int cardID){
		// Records the card in the client's own knowledge row (who = me) under itself as holder
		// (holder = me). Both indices therefore come from the same internal ID.
		cardManagement.setCardKnowledge(sessionManagement.getMyInternalID(), sessionManagement.getMyInternalID(), cardID, CardManagement.HASCARD);
	}
	
	public void infoPlayerMove(int playerID, int xPos, int yPos){
		// The Player record is keyed by server player ID, but the board position is keyed by
		// internal ID. If the player ID is unknown, the internal ID becomes -1 and
		// BoardManagement.setPlayerPos ignores it.
		playerManagement.move(playerID, xPos, yPos);
		infoMySessionPlayerMoved(this.getInternalIDByPlayerID(playerID), xPos, yPos);
	}
	
	public void infoSuspicionAnswered(int actorPlayerID, int who, int where, int how, int reactorPlayerID){
		Performed performed = new Performed();
		performed.actor = this.getInternalIDByPlayerID(actorPlayerID);
		performed.circumstances.who = who;
		performed.circumstances.where = where;
		performed.circumstances.how = how;
		// A reactor ID of -1 means nobody disproved the suspicion. For example, reactor 7 maps to
		// its internal ID and rejected = true, while -1 stays -1 with rejected = false.
		if(reactorPlayerID == -1){
			performed.reactor = -1;
			performed.rejected = false;
		} else {
			performed.reactor = this.getInternalIDByPlayerID(reactorPlayerID);
			performed.rejected = true;
		}
		gameFlowManagement.addSuspicion(performed);
		
		// TODO: not always true??? assumption: because this player was sussepcted, he was in the suspected room or just entered it by using secret passage
		boardManagement.setPlayerPos(who, boardManagement.getRoom(where).getX(), boardManagement.getRoom(where).getY());
		Player player = sessionManagement.getMySessionPlayerByInternalID(who);
		// The Player record is moved only when a player in the client's session holds that
		// internal ID; the board cache above is updated either way.
		if(player != null) {
			playerManagement.move(player.getPlayerID(), boardManagement.getRoom(where).getX(), boardManagement.getRoom(where).getY());
		}
	}
	
	public void infoAccusationAnswered(int actorPlayerID, int who, int where, int how, boolean rejected){
		Performed performed = new Performed();
		performed.actor = this.getInternalIDByPlayerID(actorPlayerID);
		performed.circumstances.who = who;
		performed.circumstances.where = where;
		performed.circumstances.how = how;
		// Unlike a suspicion, the rejected flag comes straight from the caller, and reactor is not
		// assigned.
		performed.rejected = rejected;
		gameFlowManagement.addAccusation(performed);
	}

	public void infoGameStart(){
		// CardManagement.reset reads the client's internal ID and session player list, so session
		// membership must be known first. BoardManagement.reset scans the grid loaded by init()
		// for start markers.
		cardManagement.reset();
		gameFlowManagement.reset();
		boardManagement.reset();
		suspicionManagement.reset();
	}
	
	public void infoMySessionPlayerMoved(int internalID, int xPos, int yPos){
		boardManagement.setPlayerPos(internalID, xPos, yPos);
	}

	/**
	 * Reads BoardManagement's per-internal-ID position cache. getXPosByInternalID reads the Player
	 * record instead.
	 */
	public int getPlayerXPos(int internalID){
		return(boardManagement.getPlayerXPos(internalID));
	}
	
	public int getPlayerYPos(int internalID){
		return(boardManagement.getPlayerYPos(internalID));
	}
	
	/* infoPlayerJoinedServer
	 *  -> in waiting room
	 */
	public void infoPlayerJoinedServer(int playerID, String name){
		playerManagement.add(playerID, name);
	}
	
	/* infoPlayerLeftServer
	 *  -> in waiting room/lobby
	 */
	public void infoPlayerLeftServer(int playerID){
		playerManagement.remove(playerID);
	}

	public void infoPlayerLost(int playerID){
		playerManagement.markLost(playerID);
	}
	
	public void infoPlayerKicked(int playerID, int sessionID){
		playerManagement.kick(playerID);
		// The kicked player is dropped from both the global player list and the given session's
		// member list.
		sessionManagement.removePlayer(sessionID, playerID);
	}
	
	/* infoPlayerJoinedSession
	 *  -> in session
	 */
	public void infoPlayerJoinedSession(int playerID, int sessionID, int internalID){
		playerManagement.joinSession(playerID, sessionID, internalID);
	}
	
	/* infoSessionAdded
	 *  - waiting room/lobby
	 */
	public void infoSessionAdded(int sessionID, String name, int ownerPlayerID){
		System.out.println("DEBUG: " + sessionID + " " + name + " " + ownerPlayerID);
		sessionManagement.add(sessionID, name, ownerPlayerID);
		// The owner is entered into the new session with internal ID -1.
		playerManagement.joinSession(ownerPlayerID, sessionID, -1);
	}
	
	public void infoSessionRemoved(int sessionID){
		sessionManagement.remove(sessionID);
	}
	
	public void infoSessionClosed(int sessionID){
		sessionManagement.close(sessionID);
	}
	
	/**
	 * Clears the player list, presumably before addPlayer refills it.
	 */
	public void clearPlayerList(){
		playerManagement.reset();
	}
		
	/* addPlayer
	 *  -> waiting room
	 */
	public void addPlayer(int playerID, String name, int internalID, int sessionID, int xPos, int yPos, int numCards){
		System.out.println("DEBUG addPlayer " + playerID + " " + name + " " + internalID + " " + sessionID + " " + xPos + " " + yPos + " " + numCards);
		playerManagement.add(playerID, name, internalID, sessionID, xPos, yPos, numCards);
	}
	
	public void addSession(int sessionID, String name, int ownerPlayerID, int status, int playerID[]){
		sessionManagement.add(sessionID, name, ownerPlayerID, status, playerID);
	}
	
	public void clearSessionList(){
		sessionManagement.reset();
	}
	
	/**
	 * Returns "<unknown>" instead of null when the player ID is not found.
	 */
	public String getPlayerNameByPlayerID (int playerID) {
		Player player = playerManagement.getPlayerByPlayerID(playerID);
		if(player != null){
			return(player.getName());
		} else {
			return("<unknown>");
		}
	}
	
	public int getPlayerIDByName(String playerName){
		Player player = playerManagement.getPlayerByName(playerName);
		if(player != null){
			return(player.getPlayerID());
		}
		return(-1);
	}
		
	/**
	 * getFirstPlayerName followed by repeated getNextPlayerName calls walks PlayerManagement's
	 * first/next cursor; null marks the end of the list.
	 */
	public String getFirstPlayerName(){
		Player player = playerManagement.getFirstPlayer();
		if (player != null){
			return(player.getName());
		} else {
			return(null);
		}
	}
	
	public String getNextPlayerName(){
		Player player = playerManagement.getNextPlayer();
		if (player != null){
			return(player.getName());
		} else {
			return(null);
		}
	}
	
	public Player getMyself(){
		return(playerManagement.getMyself());
	}
	
	public int getMyPlayerID(){
		Player player = getMyself();
		// Returns -1 while no player has been marked as the client through enteredServer.
		if (player == null) {
			return(-1);
		}
		return(player.getPlayerID());
	}
	
	public int getMySessionID(){
		Player player = getMyself();
		if (player == null){
			return(-1);
		}
		return(player.getSessionID());
	}

	public String getMySessionName(){
		Player player = getMyself();
		
		// Both a missing self and a self without a session give the same placeholder text.
		if ((player == null) || (player.getSession() == null)) {
			return("<not in session>");
		}
		return((player.getSession()).getName());
	}
	
	public void printPlayerList(){
		System.out.println("player list");
		for(Player player = playerManagement.getFirstPlayer(); player != null; player = playerManagement.getNextPlayer()){
			System.out.println(" " + player);
		}
		System.out.println("");
	}	
	
	public String getPlayerInfo(String playerName){
		Player player = playerManagement.getPlayerByName(playerName);
		if (player != null){
			return(player.info());
		} else {
			return("player not found");
		}
	}

	public String getSessionNameBySessionID (int sessionID) {
		Session session = sessionManagement.getSessionBySessionID(sessionID);
		if(session != null){
			return(session.getName());
		} else {
			return("<not found>");
		}
	}

	public int getSessionIDByName(String sessionName){
		Session session = sessionManagement.getSessionByName(sessionName);
		if(session != null){
			return(session.getSessionID());
		}
		return(-1);
	}

	public String getFirstSessionName(){
		Session session = sessionManagement.getFirstSession();
		if (session != null){
			return(session.getName());
		} else {
			return(null);
		}
	}
	
	public String getNextSessionName(){
		Session session = sessionManagement.getNextSession();
		if (session != null){
			return(session.getName());
		} else {
			return(null);
		}
	}
	
	public void printSessionList(){
		System.out.println("session list");
		for(Session session = sessionManagement.getFirstSession(); session != null; session = sessionManagement.getNextSession()){
			System.out.println(" " + session);
		}
		System.out.println("");
	}	
		
	public String getSessionInfo(String sessionName){
		Session session = sessionManagement.getSessionByName(sessionName);
		if (session != null){
			return(session.info());
		} else {
			return("session not found");
		}
	}
	
	/**
	 * Returns -1 for an unknown player ID; callers such as infoSuspicionAnswered store that value
	 * unchanged.
	 */
	public int getInternalIDByPlayerID(int playerID){
		Player player = playerManagement.getPlayerByPlayerID(playerID);
		if(player == null){
			return(-1);
		}
		return(player.getInternalID());
	}
	
	public int getMyInternalID(){
		return(sessionManagement.getMyInternalID());
	}
	
	public String getCardName(int cardID){
		// Out-of-range IDs, including UNKNOWN (-1) and NUM_CARDS (21), yield "<unknown>" instead
		// of an array exception.
		if((cardID >= 0) && (cardID < Database.NUM_CARDS)){
			return(Database.CARD_NAME[cardID]);
		}
		return("<unknown>");
	}
}
