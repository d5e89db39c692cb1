/*
 * Events are plain messages passed from Core to the state machine. The command field holds one of
 * the codes below, and each builder fills only the fields that matter for its code. Every other
 * field keeps the Java default of 0, null or false.
 */
package cyvarex.core;

import cyvarex.core.states.State;

/**
 *  event class for message passing
 */
public class Event {
    
    /**
     * The codes are grouped by tens: state changes, connection, sessions, player info, cards and
     * turns, suspicions and accusations, kick and invite, then chat. An event is identified only
     * by its command, so each value must stay distinct.
     */
    public static final int LEAVE_STATE = 1;
    public static final int ENTER_STATE = 2;
    public static final int QUIT = 5;
    public static final int CONNECT = 11;
    public static final int DISCONNECT = 12;
    public static final int RECONNECT = 13;
    public static final int CONNECTION_LOST = 14;
    public static final int JOIN_SESSION = 21;
    public static final int CREATE_SESSION = 22;
    public static final int CLOSE_SESSION = 23;
    public static final int REMOVE_SESSION = 24;
    public static final int JOIN_REQUEST = 31;
    public static final int PLAYER_JOINED_SESSION = 41;
    public static final int PLAYER_JOINED_SERVER = 42;
    public static final int PLAYER_LEFT_SERVER = 43;
    public static final int PLAYER_LOST = 44;
    public static final int PLAYER_MOVED = 45;
    public static final int PLAYER_DRAW_BEGIN = 46;
    public static final int SESSION_CREATED = 51;
    public static final int SESSION_REMOVED = 52;
    public static final int SESSION_CLOSED = 53;
    public static final int RECEIVED_CARD = 61;
    public static final int ANSWER_SUSPICION = 62;
    public static final int MAKE_TURN = 63;
    public static final int FINISH_TURN = 64;
    public static final int SUSPICION_ANSWERED = 71;
    public static final int ACCUSATION_VOICED = 72;
    public static final int ACCUSATION_RESULT = 73;
    public static final int WINNER_INFO = 74;
    public static final int CRIME_FACT = 75;
    /**
     * Core never builds events with these two codes, because rejecting and confirming a suspicion
     * go straight to the communication module.
     */
    public static final int REJECT_SUSPICION = 76;
    public static final int CONFIRM_SUSPICION = 77;
    public static final int DICE_RESULT = 79;
    public static final int KICK_PLAYER = 81;
    public static final int INVITE_PLAYER = 82;
    public static final int PLAYER_INVITED = 85;
    public static final int PLAYER_KICKED = 86;
    public static final int RECEIVED_PRIVATE_CHAT = 91;
    public static final int RECEIVED_SESSION_CHAT = 92;
    public static final int SEND_PRIVATE_CHAT = 95;
    public static final int SEND_SESSION_CHAT = 96;

    /**
     * Set only by the constructor.
     */
    public int command;
    /**
     * Core never sets these two fields.
     */
    public State newState;
    public State oldState;
    /**
     * An unset ID reads as 0, not -1. Core sets -1 explicitly only for an unknown teamID.
     */
    public int sessionID;
    public String sessionName;
    public int directorID;
    public String directorName;
    public int playerID;
    public String playerName;
    public int teamID;
    public int x;
    public int y;
    public int card;
    /**
     * where, who and how together name a suspicion, accusation or crime triple.
     */
    public int where;
    public int who;
    public int how;
    public int suspectorID;
    public String suspectorName;
    public int answererID;
    public String answererName;
    public String host;
    public int port;
    /**
     * For CONNECT events this already includes the suffix that Core appends.
     */
    public String user;
    public String pwd;
    public boolean result;
    public int diceResult;
    public String chatMessage;
    public String[] acceptList;

    public Event(int command) {
        this.command = command;
    }

}
