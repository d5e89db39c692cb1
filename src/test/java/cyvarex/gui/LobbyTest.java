/*
 * Drives Bender's lobby through the GUI's ...Now methods and its window buttons, against one game
 * server with test clients as the other players and directors. The Core, Gui, Database and server
 * are created once and shared by every test. Each test first returns Bender to server selection,
 * so a test may end connected or seated in a session. No test closes its clients, and each uses
 * player and session names that no other test uses. The helpers build a client that directs a
 * session and answers join requests with a fixed state, seat Bender in such a session, and wait
 * for quiet. The tests cover connecting and its errors, disconnecting, creating and joining
 * sessions, invitations, kicks, removal, chat and the info window.
 */
package cyvarex.gui;

import cyvarex.TestSupport;
import cyvarex.TestSupport.Client;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.db.Database;
import cyvarex.info.ChatInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.PlayerRemovedInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionChatInfo;
import cyvarex.info.SessionJoinInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SessionRemoveRequestInfo;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.GameServer;

import java.net.ServerSocket;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import static cyvarex.TestSupport.waitFor;
import static cyvarex.TestSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lobby, Bender against the stand-in and small clients of the test.
 */
public class LobbyTest {

    /**
     * Set once in start and kept for all tests.
     */
    private static Core core;
    private static Gui gui;
    private static Database db;
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        core = TestSupport.startCore();
        gui = core.getGui();
        db = core.getDatabase();
        server = TestSupport.startServer();
    }

    @Before
    public void backToServerSelection() {
        // Disconnects only when needed, since every test begins by connecting from server
        // selection.
        if (core.getStateMachine().currentState() != StateMachine.STATE_SERVER_SELECTION) {
            gui.disconnectServerNow();
            waitForState(core, StateMachine.STATE_SERVER_SELECTION);
        }
    }

    private static void connect(String name) {
        TestSupport.connect(core, server, name);
    }

    /**
     * A client directing a session of its own that answers every join request with the given state.
     */
    private static Client director(String name, String session, int answer) throws Exception {
        Client client = new Client(server.getPort(), name);
        // One-element holder so the handler can read the session ID, which is set only after
        // SessionAddedInfo arrives; until then it holds 0.
        int[] sessionId = new int[1];
        client.handler = info -> {
            if (info instanceof SessionJoinInfo) {
                // The tests use answer 0 to accept and 1 to reject a join.
                client.send(new PlayerNotifyInfo(((SessionJoinInfo) info).requesterId, sessionId[0], -1, answer));
            }
        };
        client.send(new SessionAddRequestInfo(session));
        // Filtering on the director ID ignores sessions added by other clients on the shared
        // server.
        sessionId[0] = client.await(SessionAddedInfo.class, s -> s.directorId == client.playerId).sessionId;
        return client;
    }

    /**
     * Bender connected under the name, a member of the session of a client that directs it.
     */
    private static Client member(String director, String session, String name) throws Exception {
        // The director accepts with 0, so Bender's join ends in WAIT_BEGIN.
        Client client = director(director, session, 0);
        connect(name);
        gui.joinSessionNow(session);
        waitForState(core, StateMachine.STATE_WAIT_BEGIN);
        return client;
    }

    /**
     * Waits until a request that should change nothing was answered.
     */
    private static void settle() {
        // A state check made right after a refused request would pass even before the answer
        // arrived, so waiting for an idle core is what gives that check meaning.
        waitFor("idle", 40, () -> TestSupport.idle(core));
    }

    @Test
    public void connectFetchesPlayersAndSessions() throws Exception {
        Client anna = director("anna", "annas", 0);
        connect("bert");
        // Both lists count as shown once the names appear in a combo box of the chat and session
        // windows.
        waitFor("lists shown", 30, () -> find(gui.chat1, "anna") && find(gui.session1, "annas"));
        // The name given at connect gets " <benderbot>" appended.
        assertEquals("bert <benderbot>", db.getMyself().getName());
        assertEquals(anna.playerId, db.getPlayerIDByName("anna"));
        assertTrue(db.getSessionIDByName("annas") != -1);
    }

    private static boolean find(javax.swing.JWindow window, String item) {
        // Items are compared with equals against the text, so only an equal String item matches;
        // the first match returns true.
        for (JComboBox<?> box : Windows.find(window.getContentPane(), JComboBox.class, true)) {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (item.equals(box.getItemAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void connectErrorsArePoppedUp() throws Exception {
        // A client already logged in as "cleo <benderbot>" makes Bender's login as cleo clash with
        // that name.
        new Client(server.getPort(), "cleo <benderbot>");
        gui.connectToServerNow("127.0.0.1", "" + server.getPort(), "cleo", "");
        waitFor("pop-up", 30, () -> gui.pop1.isShowing() && Windows.text(gui.pop1.getContentPane()).contains("already exists"));
        // The pop-up is dismissed before the next attempt looks for a new one.
        Windows.click(Windows.button(gui.pop1.getContentPane(), "Ok!"));

        int port;
        // Port 0 binds a free port, and closing the socket right away leaves nothing listening
        // there, so the connect must fail.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        gui.connectToServerNow("127.0.0.1", "" + port, "cleo", "");
        waitFor("pop-up", 30, () -> gui.pop1.isShowing() && Windows.text(gui.pop1.getContentPane()).contains("Unable to connect"));
        // A failed connect leaves Bender in server selection.
        assertEquals(StateMachine.STATE_SERVER_SELECTION, core.getStateMachine().currentState());
    }

    @Test
    public void disconnectLogsOutAndClearsTheLists() throws Exception {
        Client carl = director("carl", "carls", 0);
        connect("dora");
        int me = db.getMyPlayerID();
        // Button 10 is Disconnect; carl then waits for the server's removal notice for dora's ID.
        Windows.click(gui.menu1.button[10]);
        waitForState(core, StateMachine.STATE_SERVER_SELECTION);
        carl.await(PlayerRemovedInfo.class, r -> r.removedPlayerId == me);
        assertNull(db.getFirstSessionName());
        assertNull(db.getPlayerManagement().getFirstPlayer());
        assertTrue(gui.menu1.button[0].isVisible() && gui.menu1.button[0].isEnabled());
    }

    @Test
    public void createSessionMakesUsDirectorUnlessTheNameIsTaken() throws Exception {
        director("emil", "taken", 0);
        connect("eva");
        // "taken" already belongs to emil's session, so the request is refused and Bender stays in
        // session selection.
        gui.createSessionNow("taken", null);
        settle();
        assertEquals(StateMachine.STATE_SESSION_SELECTION, core.getStateMachine().currentState());

        gui.createSessionNow("evas", null);
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);
        waitFor("director", 30, () -> db.getMyself().isDirector());
        assertEquals("evas", db.getMySessionName());
    }

    @Test
    public void joinRequestsAreAnsweredByTheAcceptList() throws Exception {
        connect("fay");
        gui.createSessionNow("fays", new String[] {"gil"});
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);
        // An ID above 0 shows that the server's answer with the new session has arrived.
        waitFor("session", 30, () -> db.getMySessionID() > 0);
        int session = db.getMySessionID();

        Client gil = new Client(server.getPort(), "gil");
        Client hal = new Client(server.getPort(), "hal");
        // Waits for hal, the later of the two logins, so Bender knows both players before any
        // request comes in.
        waitFor("players known", 30, () -> db.getPlayerIDByName("hal") == hal.playerId);
        gil.send(new SessionJoinRequestInfo(session));
        // gil is on the accept list and gets 0; hal is not, so it gets 1.
        assertEquals(0, gil.await(PlayerNotifyInfo.class, n -> n.playerId == gil.playerId).state);

        hal.send(new SessionJoinRequestInfo(session));
        assertEquals(1, hal.await(PlayerNotifyInfo.class, n -> n.playerId == hal.playerId).state);
    }

    @Test
    public void joinASessionThatAcceptsOrRejects() throws Exception {
        // kim rejects every join with 1, while ida accepts with 0.
        director("kim", "kims", 1);
        director("ida", "idas", 0);
        connect("jan");
        gui.joinSessionNow("kims");
        settle();
        assertEquals(StateMachine.STATE_SESSION_SELECTION, core.getStateMachine().currentState());

        gui.joinSessionNow("idas");
        waitForState(core, StateMachine.STATE_WAIT_BEGIN);
        assertEquals("idas", db.getMySessionName());
    }

    @Test
    public void anInvitedBenderJoinsByItself() throws Exception {
        Client lea = director("lea", "leas", 0);
        connect("max");
        int session = db.getSessionIDByName("leas");
        // State 3 sent for Bender's ID is an invitation, and Bender joins without any GUI action.
        lea.send(new PlayerNotifyInfo(db.getMyPlayerID(), session, -1, 3));
        waitForState(core, StateMachine.STATE_WAIT_BEGIN);
        assertEquals(session, db.getMySessionID());
    }

    @Test
    public void theDirectorInvitesAndKicksAMember() throws Exception {
        connect("olga");
        gui.createSessionNow("olgas", null);
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);
        Client pit = new Client(server.getPort(), "pit");
        pit.handler = info -> {
            // pit answers an invitation (state 3) with a join request to the session named in it.
            if (info instanceof PlayerNotifyInfo && ((PlayerNotifyInfo) info).state == 3) {
                pit.send(new SessionJoinRequestInfo(((PlayerNotifyInfo) info).sessionId));
            }
        };
        waitFor("pit known", 30, () -> db.getPlayerIDByName("pit") == pit.playerId);

        // the chat window's buttons: kill, invite, talk
        java.util.List<AbstractButton> buttons = Windows.find(gui.chat1.getContentPane(), AbstractButton.class, false);
        // pit is selected in the chat window's first combo box on the Swing thread; the invite
        // button then sends the invitation that pit's handler answers.
        Windows.onSwing(() -> Windows.find(gui.chat1.getContentPane(), JComboBox.class, false).get(0).setSelectedItem("pit"));
        Windows.click(buttons.get(1));
        pit.await(PlayerNotifyInfo.class, n -> n.state == 0 && n.playerId == pit.playerId);
        waitFor("pit seated", 30, () -> db.getPlayerManagement().getPlayerByName("pit").getSessionID() == db.getMySessionID());

        Windows.click(buttons.get(0));
        // Kill comes to pit as state 2, after which Bender's database shows pit without a session.
        pit.await(PlayerNotifyInfo.class, n -> n.state == 2 && n.playerId == pit.playerId);
        waitFor("pit left", 30, () -> db.getPlayerManagement().getPlayerByName("pit").getSession() == null);
    }

    @Test
    public void removingTheSessionSendsEveryMemberBack() throws Exception {
        Client quin = member("quin", "quins", "rob");
        // The director removes its own session, which sends Bender as a member back to session
        // selection.
        quin.send(new SessionRemoveRequestInfo(db.getMySessionID()));
        waitForState(core, StateMachine.STATE_SESSION_SELECTION);

        // the director's Remove button
        gui.createSessionNow("robs", null);
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);
        // Remove is clicked only once it is enabled in the new session.
        waitFor("remove enabled", 30, () -> gui.menu1.button[5].isEnabled());
        Windows.click(gui.menu1.button[5]);
        waitForState(core, StateMachine.STATE_SESSION_SELECTION);
        // -1 means the session name is no longer known.
        assertEquals(-1, db.getSessionIDByName("robs"));
    }

    @Test
    public void chatMessagesReachTheirReceivers() throws Exception {
        Client sam = member("sam", "sams", "tim");
        int tim = db.getMyPlayerID();

        // As sam sees them, messages to a player name and to "Server" arrive as ChatInfo, while
        // messages to "Session Members", to "All Sessions" and from sendChatMessage arrive as
        // SessionChatInfo.
        Windows.chat(gui, "sam", "hello sam");
        assertEquals("hello sam", sam.await(ChatInfo.class, c -> c.senderId == tim).message);
        Windows.chat(gui, "Session Members", "hello session");
        assertEquals("hello session", sam.await(SessionChatInfo.class, c -> c.senderId == tim).message);
        gui.sendChatMessage("to the session");
        assertEquals("to the session", sam.await(SessionChatInfo.class, c -> c.senderId == tim).message);
        Windows.chat(gui, "All Sessions", "hello sessions");
        assertEquals("hello sessions", sam.await(SessionChatInfo.class, c -> c.senderId == tim).message);
        Windows.chat(gui, "Server", "hello server");
        assertEquals("hello server", sam.await(ChatInfo.class, c -> c.senderId == tim).message);
        // an empty message is not sent
        Windows.chat(gui, "sam", "");
        Windows.chat(gui, "sam", "after");
        assertEquals("after", sam.await(ChatInfo.class, c -> c.senderId == tim).message);

        sam.send(new ChatRequestInfo(tim, "hi tim"));
        // An incoming chat is shown in the window as "sender: message".
        waitFor("message shown", 30, () -> Windows.text(gui.chat1.getContentPane()).contains("sam: hi tim"));
    }

    @Test
    public void theInfoWindowShowsPlayerAndSessionDetails() throws Exception {
        Client uma = director("uma", "umas", 0);
        connect("vic");
        java.util.List<JComboBox> boxes = Windows.find(gui.info1.getContentPane(), JComboBox.class, false);
        java.util.List<AbstractButton> buttons = Windows.find(gui.info1.getContentPane(), AbstractButton.class, false);
        // Both selections are made on the Swing thread, and both buttons are clicked before the
        // pane text must hold uma's player ID and the umas session line.
        Windows.onSwing(() -> {
            boxes.get(0).setSelectedItem("umas");
            boxes.get(1).setSelectedItem("uma");
        });
        Windows.click(buttons.get(0));
        Windows.click(buttons.get(1));
        String text = Windows.text(gui.info1.getContentPane());
        assertTrue(text, text.contains("playerID = " + uma.playerId));
        assertTrue(text, text.contains("session umas"));
    }
}
