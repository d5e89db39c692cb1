/*
 * Starts one Core for the whole class and checks three things. The start builds the database, AI,
 * GUI and communication modules and ends in server selection with no session. On a reset board the
 * AI's ways reach every room from each of the six start squares. Bender run in its own JVM from an
 * empty directory reports that the board cannot be read, shuts down and exits with 0.
 */
package cyvarex.core;

import cyvarex.TestSupport;
import cyvarex.ai.Ways;
import cyvarex.db.Database;
import cyvarex.db.game.BoardManagement;
import cyvarex.db.players.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, and the board the game rests on.
 */
public class StartTest {

    /**
     * Set once before all tests and shared by them, so a test sees whatever state earlier tests
     * left behind.
     */
    private static Core core;

    @BeforeClass
    public static void start() {
        core = TestSupport.startCore();
    }

    @Test
    public void startBuildsTheModulesAndReachesServerSelection() {
        assertNotNull(core.getDatabase());
        assertNotNull(core.getAi());
        assertNotNull(core.getGui());
        assertNotNull(core.getCommunication());
        assertEquals(StateMachine.STATE_SERVER_SELECTION, core.getStateMachine().currentState());
        // before a login we have no session, and its six seats are empty
        assertNull(core.getDatabase().getSessionManagement().getMySession());
        // new Player[6] holds six nulls, so this also checks that the list has exactly six seats.
        assertArrayEquals(new Player[6], core.getDatabase().getSessionManagement().getMySessionPlayerList());
    }

    @Test
    public void everyRoomCanBeReachedFromEveryStartSquare() {
        BoardManagement board = core.getDatabase().getBoardManagement();
        Ways ways = core.getAi().getWays();
        // Reset first so the six positions read below are the start squares, whatever the shared
        // core went through before.
        board.reset();
        for (int internalID = 0; internalID < 6; internalID++) {
            ways.setGameBoard(board.getPlayerXPos(internalID), board.getPlayerYPos(internalID));
            for (int room = Database.FIRST_ROOM; room <= Database.LAST_ROOM; room++) {
                // -1 is the distance rejected here as unreachable; the message names the room and
                // the start square that failed.
                assertNotEquals("room " + room + " from start " + internalID, -1, ways.getRoomDistance(room));
            }
        }
    }

    @Test
    public void withoutTheBoardFileBenderShutsDown() throws Exception {
        // An empty temporary directory as the working directory leaves the board file out of
        // reach.
        File empty = Files.createTempDirectory("noboard").toFile();
        String[] result = TestSupport.runJava(empty, 60, "Bender");
        // result[0] must be the exit code "0"; the printed output in result[1] serves as the
        // failure message.
        assertEquals(result[1], "0", result[0]);
        assertTrue(result[1], result[1].contains("error reading board"));
        assertTrue(result[1], result[1].contains("entering state SHUTDOWN"));
    }
}
