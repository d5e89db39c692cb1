/*
 * Turns calls from the network, GUI and AI side into Event objects and queues them on a
 * StateMachine, so the game logic runs in the state machine's handlers rather than in the caller.
 * The constructor creates and starts the state machine at once, and init() must run afterwards to
 * build the database, AI, GUI and communication modules. Most event builders read player and
 * session names from the database, so they need a successful init. A few methods skip the queue
 * and call the communication module directly, returning its answer to the caller. shutdown() tears
 * the modules down in the reverse of the order init() builds them.
 */
package cyvarex.core;

import cyvarex.ai.Ai;
import cyvarex.com.Communication;
import cyvarex.core.states.State;
import cyvarex.db.Database;
import cyvarex.db.players.Player;
import cyvarex.gui.Gui;

import java.util.LinkedList;

/**
 * Core class: this is where everything begins and ends...
 */
public class Core {

    /**
     * Every event builder enqueues through this reference. restartEventHandler replaces it and
     * shutdown sets it to null.
     */
    private StateMachine stateMachine = null;
    /**
     * The four module references stay null until init() assigns them, and shutdown() sets them
     * back to null.
     */
    private Communication communication = null;
    private Database database = null;
    private Gui gui = null;
    private Ai ai = null;
    private String version = "0.4";
    /**
     * Given to the constructor and printed to the GUI debug output once init() has built the GUI.
     */
    private String benderVersion = null;
    // last accusation data
    private int lastAccusationWho = -1;
    /**
     * These three are written by infoAccusation and read by infoAccusationResult, whose arguments
     * carry only the accuser, the session and the outcome. They stay -1 until the first accusation
     * arrives.
     */
    private int lastAccusationWhere = -1;
    private int lastAccusationHow = -1;
    /**
     * Nothing in this class reads or writes this field. createSession puts its list on the event
     * instead.
     */
    public String[] acceptList = null;

    /**
     * Only stored here and returned by getLogLevel.
     */
    private int logLevel = 0;

    /**
     * The state machine is built, initialised and started before any module exists, so events can
     * be queued from this point on.
     */
    public Core(String benderVersion, int logLevel) {
        this.benderVersion = benderVersion;
        this.logLevel = logLevel;

        System.out.println("init core v"+version);
        stateMachine = new StateMachine(this);
        stateMachine.init();
        stateMachine.startEventHandler();
    }

    /**
     * The database is built first, and a failed database.init() returns false before the AI, GUI
     * or communication module is created. Those three then stay null, and shutdown's null checks
     * skip them.
     */
    public boolean init() {
        database = new Database(this);
        if (!database.init()) {
            return false;
        }
        ai = new Ai(this);
        gui = new Gui(this);
        communication = new Communication(this);
        // Runs after the GUI is created, because printDebug needs it.
        gui.printDebug(benderVersion);
        gui.printDebug("all modules initialized successfully");
        return true;
    }

    /**
     * Each module is deinitialised and cleared only if it is non-null, so this works after a
     * failed init and when called twice. Once stateMachine is null, every event-building method
     * here fails on enqueue.
     */
    public void shutdown() {

        if (communication != null) {
            System.out.println("communication shutdown...");
            communication.deinit();
            communication = null;
        }

        if (gui != null) {
            System.out.println("gui shutdown...");
            gui.deinit();
            gui = null;
        }

        if (ai != null) {
            System.out.println("ai shutdown...");
            ai.deinit();
            ai = null;
        }

        if (database != null) {
            System.out.println("database shutdown...");
            database.deinit();
            database = null;
        }

        System.out.println("core shutdown...");
        stateMachine = null;
    }

    /**
     * A new state machine takes over the given queue and state, so pending events and the current
     * state carry on instead of starting fresh.
     */
    public void restartEventHandler(LinkedList eventQueue, State state) {
        stateMachine = new StateMachine(this);
        stateMachine.init();
        stateMachine.restartEventHandler(eventQueue, state);
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Like the other module getters, this returns null before init() and after shutdown().
     */
    public Communication getCommunication() {
        return communication;
    }

    public Database getDatabase() {
        return database;
    }

    public Gui getGui() {
        return gui;
    }

    public Ai getAi() {
        return ai;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    /*
     * the following methods build events and enqueue them in the state machine
     */
    public void quit() {
        Event event = new Event(Event.QUIT);
        stateMachine.enqueueEvent(event);
    }

    public void connectToServer(String host, int port, String userName, String pwd) {
        // Sets the host, port, user and password fields that a connect needs.
        Event event = new Event(Event.CONNECT);
        event.host = host;
        event.port = port;
        // A suffix is added to the login name, so a user name of "bot" is sent as "bot
        // <benderbot>".
        event.user = userName+" <benderbot>";
        event.pwd = pwd;
        stateMachine.enqueueEvent(event);
    }

    public void reconnect() {
        Event event = new Event(Event.RECONNECT);
        stateMachine.enqueueEvent(event);
    }

    public void disconnectFromServer() {
        Event event = new Event(Event.DISCONNECT);
        stateMachine.enqueueEvent(event);
    }

    public void connectionLost() {
        Event event = new Event(Event.CONNECTION_LOST);
        // This is the only builder here that uses the priority enqueue instead of the normal one.
        stateMachine.enqueuePriorityEvent(event);
    }

    public void joinSession(String sessionName) {
        // A result of -1 is treated as an unknown session: the name is printed and nothing is
        // queued.
        int sessionID = database.getSessionIDByName(sessionName);
        if (sessionID == -1) {
            System.out.println("unknown session: "+sessionName);
        } else {
            Event event = new Event(Event.JOIN_SESSION);
            event.sessionID = sessionID;
            // The name is read back from the database instead of copied from the argument, so the
            // event carries the name as the database stores it.
            event.sessionName = database.getSessionNameBySessionID(sessionID);
            stateMachine.enqueueEvent(event);
        }
    }

    /**
     * Unlike the name-based overload, this one does not check the ID before queuing.
     */
    public void joinSession(int sessionID) {
        Event event = new Event(Event.JOIN_SESSION);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        stateMachine.enqueueEvent(event);
    }

    public void createSession(String sessionName) {
        Event event = new Event(Event.CREATE_SESSION);
        event.sessionName = sessionName;
        // Set to null explicitly to mark a create request without an accept list.
        event.acceptList = null;
        stateMachine.enqueueEvent(event);
    }

    public void createSession(String sessionName, String[] acceptList) {
        Event event = new Event(Event.CREATE_SESSION);
        event.sessionName = sessionName;
        event.acceptList = acceptList;
        stateMachine.enqueueEvent(event);
    }

    public void closeSession() {
        Event event = new Event(Event.CLOSE_SESSION);
        stateMachine.enqueueEvent(event);
    }

    public void removeSession() {
        Event event = new Event(Event.REMOVE_SESSION);
        stateMachine.enqueueEvent(event);
    }

    public void sessionJoinRequest(int playerID) {
        Event event = new Event(Event.JOIN_REQUEST);
        event.playerID = playerID;
        // Names are looked up when the event is built, so handlers get the name as known at
        // enqueue time.
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        stateMachine.enqueueEvent(event);
    }

    public void receivedPrivateChatMessage(int senderID, String message) {
        Event event = new Event(Event.RECEIVED_PRIVATE_CHAT);
        event.playerID = senderID;
        event.playerName = database.getPlayerNameByPlayerID(senderID);
        event.chatMessage = message;
        stateMachine.enqueueEvent(event);
    }

    public void receivedSessionChatMessage(int senderID, String message) {
        Event event = new Event(Event.RECEIVED_SESSION_CHAT);
        event.playerID = senderID;
        event.playerName = database.getPlayerNameByPlayerID(senderID);
        event.chatMessage = message;
        stateMachine.enqueueEvent(event);
    }

    /**
     * Private helper behind sendPrivateChatMessage and sendServerChatMessage. It returns without
     * queuing when the message is empty or the name is unknown.
     */
    private void sendPlayerChatMessage(String playerName, String message) {
        int playerID = database.getPlayerIDByName(playerName);
        if (message.equals("")) {
            return;
        }

        if (playerID != -1) {
            Event event = new Event(Event.SEND_PRIVATE_CHAT);
            event.playerID = playerID;
            event.playerName = database.getPlayerNameByPlayerID(playerID);
            event.chatMessage = message;
            stateMachine.enqueueEvent(event);
        } else {
            System.out.println("unknown player: "+playerName);
        }
    }

    /**
     * After queuing the send, it also queues a received-chat event under our own player ID, so our
     * message shows in the private chat too. An empty message or an unknown player queues neither.
     */
    public void sendPrivateChatMessage(String playerName, String message) {
        // This check is needed here as well as in the helper, because otherwise an empty message
        // would still be echoed below.
        if (message.equals("")) {
            return;
        }

        sendPlayerChatMessage(playerName, message);
        // The lookup is repeated because the helper does not report whether it queued anything.
        if (database.getPlayerIDByName(playerName) != -1)
            receivedPrivateChatMessage(database.getMyPlayerID(), message);
    }

    /**
     * Unlike the overload without a session name, this one addresses any session by its name.
     */
    public void sendSessionChatMessage(String sessionName, String message) {
        int sessionID = database.getSessionIDByName(sessionName);
        if (message.equals("")) {
            return;
        }

        if (sessionID != -1) {
            Event event = new Event(Event.SEND_SESSION_CHAT);
            event.sessionID = sessionID;
            event.sessionName = database.getSessionNameBySessionID(sessionID);
            event.chatMessage = message;
            stateMachine.enqueueEvent(event);
        } else {
            System.out.println("unknown session: "+sessionName);
        }
    }

    public void sendServerChatMessage(String message) {
        // Walks the database's first/next player cursor until it returns null, queuing one private
        // message per player. An empty player list queues nothing, and there is no local echo as
        // in sendPrivateChatMessage.
        String curPlayerName = database.getFirstPlayerName();
        if (message.equals("")) {
            return;
        }

        while (curPlayerName != null) {
            sendPlayerChatMessage(curPlayerName, message);
            curPlayerName = database.getNextPlayerName();
        }
    }

    public void sendAllSessionsChatMessage(String message) {
        // Same first/next walk as sendServerChatMessage, but over sessions, queuing one session
        // message for each.
        String curSessionName = database.getFirstSessionName();
        if (message.equals("")) {
            return;
        }

        while (curSessionName != null) {
            sendSessionChatMessage(curSessionName, message);
            curSessionName = database.getNextSessionName();
        }
    }

    public void sendSessionChatMessage(String message) {
        // Targets our own session. A -1 ID means we are not in one, so only a notice is printed.
        int sessionID = database.getMySessionID();
        if (message.equals("")) {
            return;
        }

        if (sessionID != -1) {
            Event event = new Event(Event.SEND_SESSION_CHAT);
            event.sessionID = sessionID;
            event.sessionName = database.getSessionNameBySessionID(sessionID);
            event.chatMessage = message;
            stateMachine.enqueueEvent(event);
        } else {
            System.out.println("not in session");
        }
    }

    public void receivedCard(int cardID) {
        Event event = new Event(Event.RECEIVED_CARD);
        event.card = cardID;
        stateMachine.enqueueEvent(event);
    }

    public void finishTurn() {
        Event event = new Event(Event.FINISH_TURN);
        stateMachine.enqueueEvent(event);
    }

    /**
     * The caller supplies the name here, because a player who has just joined the server may not
     * have a name in the database yet.
     */
    public void infoPlayerJoinedServer(int playerID, String playerName) {
        Event event = new Event(Event.PLAYER_JOINED_SERVER);
        event.playerID = playerID;
        event.playerName = playerName;
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerLeftServer(int playerID) {
        Event event = new Event(Event.PLAYER_LEFT_SERVER);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerLost(int playerID) {
        Event event = new Event(Event.PLAYER_LOST);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerJoinedSession(int playerID, int sessionID, int teamID) {
        Event event = new Event(Event.PLAYER_JOINED_SESSION);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        event.teamID = teamID;
        stateMachine.enqueueEvent(event);
    }

    public void infoSessionAdded(int sessionID, String sessionName, int directorID) {
        Event event = new Event(Event.SESSION_CREATED);
        event.sessionID = sessionID;
        event.sessionName = sessionName;
        event.directorID = directorID;
        event.directorName = database.getPlayerNameByPlayerID(directorID);
        stateMachine.enqueueEvent(event);
    }

    public void infoSessionRemoved(int sessionID) {
        Event event = new Event(Event.SESSION_REMOVED);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        stateMachine.enqueueEvent(event);
    }

    public void infoSessionClosed(int sessionID) {
        Event event = new Event(Event.SESSION_CLOSED);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerMoved(int playerID, int posX, int posY) {
        Event event = new Event(Event.PLAYER_MOVED);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.x = posX;
        event.y = posY;
        stateMachine.enqueueEvent(event);
    }

    /**
     * Besides queuing the event, this records the answer in the database and refreshes the GUI
     * right away, not through the event handler.
     */
    public void infoSuspicionAnswered(int suspectorID, int who, int where, int how, int answererID) {
        Event event = new Event(Event.SUSPICION_ANSWERED);
        event.suspectorID = suspectorID;
        event.suspectorName = database.getPlayerNameByPlayerID(suspectorID);
        event.answererID = answererID;
        event.answererName = database.getPlayerNameByPlayerID(answererID);
        event.who = who;
        event.where = where;
        event.how = how;
        stateMachine.enqueueEvent(event);
        database.infoSuspicionAnswered(event.suspectorID, event.who, event.where, event.how, event.answererID);
        gui.updatePositions();
        gui.displayCurrentSuspicion(event.suspectorName, event.who, event.where, event.how);
    }

    public void answerSuspicion(int suspectorID, int who, int where, int how) {
        Event event = new Event(Event.ANSWER_SUSPICION);
        event.suspectorID = suspectorID;
        event.suspectorName = database.getPlayerNameByPlayerID(suspectorID);
        event.who = who;
        event.where = where;
        event.how = how;
        stateMachine.enqueueEvent(event);
    }

    public void infoAccusation(int accuserID, int who, int where, int how) {
        // Stored so that infoAccusationResult can attach the accused triple to the result.
        lastAccusationWho = who;
        lastAccusationWhere = where;
        lastAccusationHow = how;
        Event event = new Event(Event.ACCUSATION_VOICED);
        event.playerID = accuserID;
        event.playerName = database.getPlayerNameByPlayerID(accuserID);
        event.who = who;
        event.where = where;
        event.how = how;
        stateMachine.enqueueEvent(event);
    }

    public void infoAccusationResult(int accuserID, int sessionID, boolean result) {
        Event event = new Event(Event.ACCUSATION_RESULT);
        event.playerID = accuserID;
        event.playerName = database.getPlayerNameByPlayerID(accuserID);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        // Takes the most recent accusation. With no accusation yet all three are -1, and if two
        // accusations come before one result, the later one is used.
        event.who = lastAccusationWho;
        event.where = lastAccusationWhere;
        event.how = lastAccusationHow;
        event.result = result;
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerDraw(int playerID) {
        Event event = new Event(Event.PLAYER_DRAW_BEGIN);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        // teamID becomes -1 when the player is not found in player management.
        Player player = database.getPlayerManagement().getPlayerByPlayerID(playerID);
        if (player != null) {
            event.teamID = player.getTeamID();
        } else {
            event.teamID = -1;
        }
        stateMachine.enqueueEvent(event);
    }

    public void makeTurn() {
        Event event = new Event(Event.MAKE_TURN);
        stateMachine.enqueueEvent(event);
    }

    /**
     * This method and the ones below it up to confirmSuspicion bypass the event queue. They call
     * the communication module at once and return its answer to the caller.
     */
    public boolean sendAccuse(int who, int where, int how) {
        System.out.println("sending accusation: "+who+"/"+where+"/"+how);
        boolean result = communication.sendAccuse(who, where, how);
        System.out.println("our accusation was "+(result?"correct":"wrong"));
        return result;
    }

    public int getDiceResult() {
        System.out.println("getting dice result...");
        return communication.getDiceResult();
    }

    /**
     * Always returns true, whatever the communication module does.
     */
    public boolean moveGuy(int x, int y) {
        System.out.println("moving guy to ("+x+","+y+")");
        communication.moveGuy(x, y);
        return true;
    }

    public boolean sendSuspicion(int who, int where, int how) {
        // True only when the send returns Communication.OK.
        return communication.sendSuspicion(who, where, how) == Communication.OK;
    }

    public boolean rejectSuspicion(int cardID) {
        // The card name is logged before the rejection is sent.
        gui.printDebug("rejected suspicion with "+database.getCardName(cardID));
        return communication.rejectSuspicion(cardID) == Communication.OK;
    }

    public boolean confirmSuspicion() {
        return communication.confirmSuspicion() == Communication.OK;
    }

    /**
     * The player is looked up first. Then the checks run in order: we must be director, the player
     * must exist, the player must be in a session, and that session must be ours. Only when all
     * pass is a kick queued.
     */
    public void kickPlayer(String playerName) {
        Player player = database.getPlayerManagement().getPlayerByName(playerName);

        if (!database.getMyself().isDirector()) {
            System.out.println("not dirctor");
            return;
        }
        if (player == null) {
            System.out.println("unknown player: "+playerName);
            return;
        }
        if (player.getSession() == null) {
            System.out.println("player ist not in session");
            return;
        }
        if (database.getMySessionID() == player.getSession().getSessionID()) {
            Event event = new Event(Event.KICK_PLAYER);
            event.playerID = player.getPlayerID();
            event.playerName = player.getName();
            event.sessionID = player.getSession().getSessionID();
            event.sessionName = player.getSession().getName();
            stateMachine.enqueueEvent(event);
        } else {
            System.out.println("player not in our session: "+playerName);
        }
    }

    public void invitePlayer(String playerName) {
        // Only a player who is in no session can be invited. The event names our own session as
        // the target.
        Player player = database.getPlayerManagement().getPlayerByName(playerName);

        if (!database.getMyself().isDirector()) {
            System.out.println("not dirctor");
            return;
        }
        if (player == null) {
            System.out.println("unknown player: "+playerName);
            return;
        }
        if (player.getSession() != null) {
            System.out.println("player already in session");
            return;
        }

        Event event = new Event(Event.INVITE_PLAYER);
        event.playerID = player.getPlayerID();
        event.playerName = player.getName();
        event.sessionID = database.getMySessionID();
        event.sessionName = database.getMySessionName();
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerInvited(int playerID, int sessionID, int teamID) {
        Event event = new Event(Event.PLAYER_INVITED);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        // The director's ID and name are taken from the session's director object in session
        // management.
        event.directorID = database.getSessionManagement().getSessionBySessionID(sessionID).getDirector().getPlayerID();
        event.directorName = database.getSessionManagement().getSessionBySessionID(sessionID).getDirector().getName();
        event.teamID = teamID;
        stateMachine.enqueueEvent(event);
    }

    public void infoPlayerKicked(int playerID, int sessionID) {
        Event event = new Event(Event.PLAYER_KICKED);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        event.directorID = database.getSessionManagement().getSessionBySessionID(sessionID).getDirector().getPlayerID();
        event.directorName = database.getSessionManagement().getSessionBySessionID(sessionID).getDirector().getName();
        stateMachine.enqueueEvent(event);
    }

    public void winnerInfo(int sessionID, int playerID, boolean result) {
        Event event = new Event(Event.WINNER_INFO);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.sessionID = sessionID;
        event.sessionName = database.getSessionNameBySessionID(sessionID);
        event.result = result;
        stateMachine.enqueueEvent(event);
    }

    public void crimeFact(int who, int where, int how) {
        Event event = new Event(Event.CRIME_FACT);
        event.who = who;
        event.where = where;
        event.how = how;
        stateMachine.enqueueEvent(event);
    }

    /**
     * Like infoPlayerDraw, this falls back to teamID -1 when the player is unknown.
     */
    public void diceInfo(int playerID, int diceResult) {
        Event event = new Event(Event.DICE_RESULT);
        event.playerID = playerID;
        event.playerName = database.getPlayerNameByPlayerID(playerID);
        event.diceResult = diceResult;
        Player player = database.getPlayerManagement().getPlayerByPlayerID(playerID);
        if (player != null) {
            event.teamID = player.getTeamID();
        } else {
            event.teamID = -1;
        }
        stateMachine.enqueueEvent(event);
    }

    /*
     * pass a suspicion answer (answerer and shown card) on to the ai
     */
    public void evaluateSuspicion(int who, int where, int how, int answererID, int cardID) {
        // The AI receives the database's internal ID for the answerer instead of the server player
        // ID.
        int answererInternalID = database.getInternalIDByPlayerID(answererID);
        System.out.println("suspicion answer: answerer="+answererInternalID+" card="+cardID+" suspicion="+who+"/"+where+"/"+how);
        ai.evaluateSuspicion(who, where, how, answererInternalID, cardID);
    }

}
