/*
 * Connects a started Core's Gui to a local GameServer through a Relay, so the test can cut only
 * that link while a second Client stays connected to the server. The first cut is answered Yes and
 * checked by player id, state and a chat from the other client. The second cut is answered No and
 * checked by the return to server selection.
 */
package cyvarex.gui;

import cyvarex.TestSupport;
import cyvarex.TestSupport.Client;
import cyvarex.TestSupport.Relay;
import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.db.Database;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.PlayerLostInfo;
import org.junit.Test;
import standin.GameServer;

import static cyvarex.TestSupport.waitFor;
import static cyvarex.TestSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The connection drops while the stand-in runs on; Yes reconnects as the same player in
 * the same state, No disconnects.
 */
public class ReconnectTest {

    @Test
    public void aLostConnectionIsReconnectedOrDropped() throws Exception {
        Core core = TestSupport.startCore();
        Gui gui = core.getGui();
        GameServer server = TestSupport.startServer();
        Relay relay = new Relay(server.getPort());
        // Connected to the server directly, this client outlives each drop, sees the
        // PlayerLostInfo and later sends the chat.
        Client other = new Client(server.getPort(), "other");
        gui.connectToServerNow("127.0.0.1", "" + relay.port, "lost", "");
        waitForState(core, StateMachine.STATE_SESSION_SELECTION);
        gui.createSessionNow("kept", null);
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);
        // Kept from before the drop; an equal id after reconnecting shows the same player came
        // back, not a newly added one.
        int me = core.getDatabase().getMyPlayerID();

        relay.drop();
        // Waiting here confirms the server noticed the loss before the question is answered.
        other.await(PlayerLostInfo.class, l -> l.lostPlayerId == me);
        waitFor("question", 30, () -> gui.ask1.isShowing());
        Windows.click(Windows.button(gui.ask1.getContentPane(), "Yes"));
        waitFor("reconnected", 30, () -> core.getCommunication().isConnected() && TestSupport.idle(core));
        assertEquals(me, core.getDatabase().getMyPlayerID());
        assertEquals(StateMachine.STATE_SESSION_ADMINISTRATION, core.getStateMachine().currentState());
        // the stand-in reaches us on the new connection
        other.send(new ChatRequestInfo(me, "still there"));
        waitFor("message shown", 30, () -> Windows.text(gui.chat1.getContentPane()).contains("other: still there"));

        relay.drop();
        waitFor("question", 30, () -> gui.ask1.isShowing());
        Windows.click(Windows.button(gui.ask1.getContentPane(), "No"));
        waitFor("server selection", 90, () -> core.getStateMachine().currentState() == StateMachine.STATE_SERVER_SELECTION
                && TestSupport.idle(core));
        // After No, the first menu button must be usable again.
        assertTrue(gui.menu1.button[0].isVisible() && gui.menu1.button[0].isEnabled());
        // a request made now, with no connection, fails and does not wait for an answer
        assertEquals(Communication.UNSPECIFIED_ERROR,
                core.getCommunication().sendSuspicion(Database.FRAU_WEISS, Database.KUECHE, Database.PISTOLE));
    }
}
