/*
 * STAND-IN for the game's server, which is not part of this project and is not rebuilt here.
 * A plain server that keeps players and sessions and routes the program's own messages
 * (CyvarexPDU with cyvarex.info.*) as ../shared/PROTOCOL.md describes, so that Bender can be run
 * and tested on this machine. It checks nothing beyond the error codes named there.
 *
 * usage (from the repository root, where it reads rules/board.txt):
 *     java -cp target/classes standin.GameServer PORT [PASSWORD]
 */
package standin;

import cyvarex.CyvarexPDU;
import cyvarex.com.Communication;
import cyvarex.db.game.BoardManagement;
import cyvarex.db.sessions.SessionManagement;
import cyvarex.info.*;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class GameServer {

    private final ServerSocket serverSocket;
    private final String password;
    private final Map<Integer, Player> players = new TreeMap<>();
    private final Map<Integer, Session> sessions = new TreeMap<>();
    private final Random random = new Random();
    private final BoardManagement board = new BoardManagement(null);
    private int nextPlayerId = 1;
    private int nextSessionId = 1;

    private static class Player {
        int id, privateId, sessionId = -1, seat = -1, x = -1, y = -1;
        String name;
        Connection connection;
        LinkedList<CardInfo> cards = new LinkedList<>();
        boolean out;
    }

    private static class Session {
        int id, state, directorId, drawingSeat = -1, suspectorId = -1;
        String name;
        int[] seats = {-1, -1, -1, -1, -1, -1};
        CardInfo[] solution;
    }

    /**
     * Listens on this machine; port 0 takes a free port.
     */
    public GameServer(int port, String password) throws IOException {
        this.password = password;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // the start squares of the seats, as the program reads them
        board.init();
        board.reset();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Accepts connections in a thread of its own.
     */
    public void start() {
        Thread acceptor = new Thread(this::acceptConnections);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptConnections() {
        try {
            while (true) {
                new Connection(serverSocket.accept()).start();
            }
        } catch (IOException e) {
            System.out.println("stand-in: " + e);
        }
    }

    /**
     * One thread a connection: opens its output before its input, then handles each request.
     */
    private class Connection extends Thread {
        private final Socket socket;
        private ObjectOutputStream out;
        private Player player;

        Connection(Socket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                out = new ObjectOutputStream(socket.getOutputStream());
                out.flush();
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                while (true) {
                    CyvarexPDU pdu = (CyvarexPDU) in.readObject();
                    synchronized (GameServer.this) {
                        handle(this, pdu.getCyvarexInfo());
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                // the connection is gone
            }
            synchronized (GameServer.this) {
                if (player != null && player.connection == this) {
                    player.connection = null;
                    sendToOthers(player, new PlayerLostInfo(player.id));
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void send(CyvarexInfo info) {
            try {
                out.writeObject(new CyvarexPDU(-1, info));
                // every message is written whole, not as a reference to an earlier one
                out.reset();
                out.flush();
            } catch (IOException e) {
                System.out.println("stand-in: sending failed: " + e);
            }
        }
    }

    private void send(Player player, CyvarexInfo info) {
        if (player != null && player.connection != null) {
            player.connection.send(info);
        }
    }

    private void sendToOthers(Player player, CyvarexInfo info) {
        for (Player p : players.values()) {
            if (p != player) {
                send(p, info);
            }
        }
    }

    private void sendToEveryone(CyvarexInfo info) {
        sendToOthers(null, info);
    }

    private void sendToMembers(Session session, CyvarexInfo info) {
        for (int seat = 0; seat < 6; seat++) {
            send(players.get(session.seats[seat]), info);
        }
    }

    private int teamId(Player player) {
        return player.seat < 0 ? -1 : SessionManagement.GAMEORDER[player.seat];
    }

    private PlayerInfo playerInfo(Player p) {
        return new PlayerInfo(p.id, p.name, p.sessionId, teamId(p), p.seat < 0 ? -1 : p.cards.size(), p.x, p.y);
    }

    private SessionInfo sessionInfo(Session s) {
        int[] teamMates = new int[6];
        for (int seat = 0; seat < 6; seat++) {
            teamMates[SessionManagement.GAMEORDER[seat]] = s.seats[seat];
        }
        return new SessionInfo(s.id, s.name, s.state, s.directorId, teamMates);
    }

    /**
     * Seats the player on the lowest free seat, on that seat's start square; false when none is free.
     */
    private boolean seat(Player player, Session session) {
        for (int seat = 0; seat < 6; seat++) {
            if (session.seats[seat] == -1) {
                session.seats[seat] = player.id;
                player.sessionId = session.id;
                player.seat = seat;
                player.x = board.getPlayerXPos(seat);
                player.y = board.getPlayerYPos(seat);
                player.cards.clear();
                player.out = false;
                return true;
            }
        }
        return false;
    }

    private void unseat(Player player) {
        Session session = sessions.get(player.sessionId);
        if (session != null) {
            session.seats[player.seat] = -1;
        }
        player.sessionId = -1;
        player.seat = -1;
        player.x = -1;
        player.y = -1;
        player.cards.clear();
    }

    private static boolean same(CardInfo a, CardInfo b) {
        return a.type == b.type && a.item == b.item;
    }

    private boolean holdsOne(Player player, CardInfo... cards) {
        for (CardInfo held : player.cards) {
            for (CardInfo card : cards) {
                if (same(held, card)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handle(Connection connection, CyvarexInfo info) {
        Player me = connection.player;
        System.out.println("stand-in: " + (me == null ? "new connection" : me.name) + ": " + info.getClass().getSimpleName());

        if (info instanceof PlayerAddRequestInfo) {
            PlayerAddRequestInfo request = (PlayerAddRequestInfo) info;
            if (password != null && !password.equals(request.password)) {
                connection.send(new ErrorInfo(Communication.CONNECTION_REFUSED, "connection refused"));
                return;
            }
            for (Player p : players.values()) {
                if (p.name.equals(request.name)) {
                    connection.send(new ErrorInfo(Communication.PLAYERNAME_EXISTS, "player name exists"));
                    return;
                }
            }
            Player player = new Player();
            player.id = nextPlayerId++;
            player.privateId = random.nextInt(Integer.MAX_VALUE);
            player.name = request.name;
            player.connection = connection;
            connection.player = player;
            players.put(player.id, player);
            connection.send(new PlayerAddConfirmInfo(player.id, player.privateId));
            sendToOthers(player, new PlayerAddedInfo(player.id, player.name));
            return;
        }
        if (info instanceof PlayerReAddRequestInfo) {
            int privateId = ((PlayerReAddRequestInfo) info).privateId;
            for (Player p : players.values()) {
                if (p.privateId == privateId) {
                    p.connection = connection;
                    connection.player = p;
                    connection.send(new PlayerAddConfirmInfo(p.id, p.privateId));
                    return;
                }
            }
            connection.send(new ErrorInfo(Communication.CONNECTION_REFUSED, "unknown player"));
            return;
        }
        if (me == null) {
            return;
        }
        Session mine = sessions.get(me.sessionId);

        if (info instanceof PlayerRemoveRequestInfo) {
            sendToEveryone(new PlayerRemovedInfo(me.id));
            if (mine != null) {
                int seat = me.seat;
                unseat(me);
                handOn(mine, seat);
            }
            players.remove(me.id);
            connection.player = null;
        } else if (info instanceof PlayerListRequestInfo) {
            LinkedList<PlayerInfo> list = new LinkedList<>();
            for (Player p : players.values()) {
                list.add(playerInfo(p));
            }
            connection.send(new PlayerListInfo(list));
        } else if (info instanceof PlayerRequestInfo) {
            Player p = players.get(((PlayerRequestInfo) info).playerId);
            connection.send(p != null ? playerInfo(p) : new ErrorInfo(Communication.UNKNOWN, "unknown player"));
        } else if (info instanceof SessionListRequestInfo) {
            LinkedList<SessionInfo> list = new LinkedList<>();
            for (Session s : sessions.values()) {
                list.add(sessionInfo(s));
            }
            connection.send(new SessionListInfo(list));
        } else if (info instanceof SessionRequestInfo) {
            Session s = sessions.get(((SessionRequestInfo) info).sessionId);
            connection.send(s != null ? sessionInfo(s) : new ErrorInfo(Communication.INVALID_SESSION_ID, "invalid session id"));
        } else if (info instanceof SessionAddRequestInfo) {
            String name = ((SessionAddRequestInfo) info).sessionName;
            for (Session s : sessions.values()) {
                if (s.name.equals(name)) {
                    connection.send(new ErrorInfo(Communication.SESSIONNAME_EXISTS, "session name exists"));
                    return;
                }
            }
            if (mine != null) {
                connection.send(new ErrorInfo(Communication.ALREADY_IN_SESSION, "already in session"));
                return;
            }
            Session session = new Session();
            session.id = nextSessionId++;
            session.name = name;
            session.directorId = me.id;
            sessions.put(session.id, session);
            seat(me, session);
            sendToEveryone(new SessionAddedInfo(session.id, session.name, me.id));
        } else if (info instanceof SessionJoinRequestInfo) {
            Session session = sessions.get(((SessionJoinRequestInfo) info).sessionId);
            if (session == null) {
                connection.send(new ErrorInfo(Communication.INVALID_SESSION_ID, "invalid session id"));
            } else if (session.state != 0) {
                connection.send(new ErrorInfo(Communication.SESSION_ALREADY_CLOSED, "session already closed"));
            } else if (mine != null) {
                connection.send(new ErrorInfo(Communication.ALREADY_IN_SESSION, "already in session"));
            } else {
                send(players.get(session.directorId), new SessionJoinInfo(me.id));
            }
        } else if (info instanceof PlayerNotifyInfo) {
            notify(me, (PlayerNotifyInfo) info);
        } else if (info instanceof SessionRemoveRequestInfo) {
            Session session = directedSession(connection, me, ((SessionRemoveRequestInfo) info).sessionId);
            if (session != null) {
                for (int seat = 0; seat < 6; seat++) {
                    Player member = players.get(session.seats[seat]);
                    if (member != null) {
                        unseat(member);
                    }
                }
                sessions.remove(session.id);
                sendToEveryone(new SessionRemovedInfo(session.id));
            }
        } else if (info instanceof ChatRequestInfo) {
            ChatRequestInfo chat = (ChatRequestInfo) info;
            send(players.get(chat.targetId), new ChatInfo(me.id, chat.message));
        } else if (info instanceof SessionChatRequestInfo) {
            SessionChatRequestInfo chat = (SessionChatRequestInfo) info;
            Session session = sessions.get(chat.sessionId);
            if (session != null) {
                sendToMembers(session, new SessionChatInfo(me.id, chat.message));
            }
        } else if (info instanceof SessionCloseRequestInfo) {
            Session session = directedSession(connection, me, ((SessionCloseRequestInfo) info).sessionId);
            if (session != null) {
                close(session);
            }
        } else if (info instanceof SuspicionCardInfo) {
            // the answer to a suspicion goes to the suspector
            SuspicionCardInfo card = (SuspicionCardInfo) info;
            if (mine != null) {
                send(players.get(mine.suspectorId), new SuspicionCardInfo(me.id, card.type, card.item));
            }
        } else if (mine == null || mine.drawingSeat != me.seat) {
            connection.send(new ErrorInfo(Communication.NOT_ACTIVE_PLAYER, "not active player"));
        } else {
            play(me, mine, info);
        }
    }

    /**
     * The director's answers to join requests, expulsions and invitations.
     */
    private void notify(Player director, PlayerNotifyInfo notify) {
        Player player = players.get(notify.playerId);
        Session session = sessions.get(notify.sessionId);
        if (player == null || session == null) {
            return;
        }
        switch (notify.state) {
            case 0:
                if (seat(player, session)) {
                    sendToEveryone(new PlayerNotifyInfo(player.id, session.id, teamId(player), 0));
                } else {
                    send(player, new PlayerNotifyInfo(player.id, session.id, -1, 1));
                }
                break;
            case 1:
                send(player, new PlayerNotifyInfo(player.id, session.id, -1, 1));
                break;
            case 2:
                int teamId = teamId(player);
                int seat = player.seat;
                unseat(player);
                sendToEveryone(new PlayerNotifyInfo(player.id, session.id, teamId, 2));
                handOn(session, seat);
                break;
            case 3:
                sendToEveryone(new PlayerNotifyInfo(player.id, session.id, -1, 3));
                break;
        }
    }

    /**
     * The session, when it exists and the player directs it; else the error is sent and null returned.
     */
    private Session directedSession(Connection connection, Player me, int sessionId) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            connection.send(new ErrorInfo(Communication.INVALID_SESSION_ID, "invalid session id"));
            return null;
        }
        if (session.directorId != me.id) {
            connection.send(new ErrorInfo(Communication.NOT_DIRECTOR, "not director"));
            return null;
        }
        return session;
    }

    /**
     * Closes the session: one card of each type is the solution, the others are dealt round in
     * seat order, and the first member draws.
     */
    private void close(Session session) {
        session.state = SessionManagement.CLOSED;
        LinkedList<CardInfo> deck = new LinkedList<>();
        session.solution = new CardInfo[3];
        int[] items = {9, 6, 6};
        for (int type = 0; type < 3; type++) {
            LinkedList<CardInfo> ofType = new LinkedList<>();
            for (int item = 0; item < items[type]; item++) {
                ofType.add(new CardInfo(-1, type, item));
            }
            session.solution[type] = ofType.remove(random.nextInt(ofType.size()));
            deck.addAll(ofType);
        }
        Collections.shuffle(deck, random);
        for (int seat = 0; !deck.isEmpty(); seat = (seat + 1) % 6) {
            Player member = players.get(session.seats[seat]);
            if (member != null) {
                member.cards.add(deck.removeFirst());
            }
        }
        sendToEveryone(new SessionClosedInfo(session.id));
        for (int seat = 0; seat < 6; seat++) {
            Player member = players.get(session.seats[seat]);
            if (member != null) {
                send(member, new CardListInfo(new LinkedList<>(member.cards)));
            }
        }
        nextDraw(session);
    }

    /**
     * Hands the turn to the next member in seat order still in the game; when nobody is left, the
     * crime fact ends the game.
     */
    private void nextDraw(Session session) {
        for (int i = 1; i <= 6; i++) {
            int seat = (session.drawingSeat + i + 6) % 6;
            Player member = players.get(session.seats[seat]);
            if (member != null && !member.out) {
                session.drawingSeat = seat;
                sendToMembers(session, new PlayerDrawInfo(member.id));
                return;
            }
        }
        endGame(session);
    }

    /**
     * When the seat that left a closed session was drawing, the turn passes on.
     */
    private void handOn(Session session, int seat) {
        if (session.state == SessionManagement.CLOSED && seat != -1 && session.drawingSeat == seat) {
            nextDraw(session);
        }
    }

    private void endGame(Session session) {
        session.drawingSeat = -1;
        // solution[type]: who is a card of type 1, where of type 0, how of type 2
        sendToMembers(session, new CrimeFactInfo(session.solution[1], session.solution[0], session.solution[2]));
    }

    /**
     * The requests of the drawing player.
     */
    private void play(Player me, Session session, CyvarexInfo info) {
        if (info instanceof DiceRequestInfo) {
            sendToMembers(session, new DiceInfo(me.id, 2 + random.nextInt(6) + random.nextInt(6)));
        } else if (info instanceof PlayerMoveRequestInfo) {
            me.x = ((PlayerMoveRequestInfo) info).x;
            me.y = ((PlayerMoveRequestInfo) info).y;
            sendToMembers(session, new PlayerMovedInfo(me.id, me.x, me.y));
        } else if (info instanceof SuspicionRequestInfo) {
            SuspicionRequestInfo suspicion = (SuspicionRequestInfo) info;
            int answererId = -1;
            for (int i = 1; i < 6 && answererId == -1; i++) {
                Player member = players.get(session.seats[(me.seat + i) % 6]);
                if (member != null && holdsOne(member, suspicion.who, suspicion.where, suspicion.how)) {
                    answererId = member.id;
                }
            }
            session.suspectorId = me.id;
            sendToMembers(session, new SuspicionInfo(me.id, answererId, suspicion.who, suspicion.where, suspicion.how));
        } else if (info instanceof AccusationRequestInfo) {
            AccusationRequestInfo accusation = (AccusationRequestInfo) info;
            sendToMembers(session, new AccusationInfo(me.id, accusation.who, accusation.where, accusation.how));
            boolean correct = same(accusation.who, session.solution[1]) && same(accusation.where, session.solution[0])
                    && same(accusation.how, session.solution[2]);
            sendToMembers(session, new WinnerInfo(session.id, me.id, correct ? 0 : 1));
            if (correct) {
                endGame(session);
            } else {
                me.out = true;
                nextDraw(session);
            }
        } else if (info instanceof DrawFinishedInfo) {
            me.connection.send(new DrawFinishedInfo());
            nextDraw(session);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("stand-in game server listening on 127.0.0.1:" + server.getPort());
        server.acceptConnections();
    }
}
