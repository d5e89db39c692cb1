/*
 * Clicks through the menu and options windows of one shared GUI. The credits window must keep its
 * Ok button hidden until the right arrow has been clicked seven times. The info, chat and cards
 * windows must keep fixed offsets to the menu when it is dragged. Quitting runs in a separate JVM
 * through the nested Quit entry point; its output must list the module shutdowns from
 * communication to core in that order, and its exit code must be 0.
 */
package cyvarex.gui;

import cyvarex.TestSupport;
import cyvarex.core.Core;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The credits, the windows around the menu, and quitting.
 */
public class MenuTest {

    private static Gui gui;

    @BeforeClass
    public static void start() {
        gui = TestSupport.startCore().getGui();
    }

    @Test
    public void theCreditsShowOkOnceAllSevenSlidesWereSeen() {
        // Button 4 opens the options window, whose Credits button shows the credits.
        Windows.click(gui.menu1.button[4]);
        Windows.click(Windows.button(gui.options1.getContentPane(), "Credits - who made that thing..."));
        assertTrue(gui.credits1.isShowing());
        // the buttons: Ok, left, right
        javax.swing.AbstractButton right = Windows.find(gui.credits1.getContentPane(), javax.swing.AbstractButton.class, false).get(2);
        // Ok stays hidden through six clicks of the right arrow and appears only with the seventh.
        for (int slide = 1; slide < 7; slide++) {
            Windows.click(right);
            assertFalse(gui.credits1.ok.isVisible());
        }
        Windows.click(right);
        assertTrue(gui.credits1.ok.isVisible());
        Windows.click(gui.credits1.ok);
        assertFalse(gui.credits1.isShowing());
    }

    @Test
    public void theMenuButtonsShowAndHideTheWindowsThatFollowTheMenu() {
        Point menu = gui.menu1.getLocationOnScreen();
        Windows.click(gui.menu1.button[11]);
        assertTrue(gui.info1.isShowing());
        // The info window sits 255 to the right of the menu; after button 7 hides the board, the
        // cards window sits 105 to its left.
        assertEquals(menu.x + 255, gui.info1.getLocationOnScreen().x);
        Windows.click(gui.menu1.button[7]);
        assertFalse(gui.board1.isShowing());
        assertEquals(menu.x - 105, gui.cards1.getLocationOnScreen().x);

        // drag the menu 30 to the right and 40 down
        Windows.onSwing(() -> {
            // A drag to (30, 40) followed by a release moves the menu by that offset; the events
            // are fed to the menu's listener methods on the Swing thread.
            gui.menu1.mouseDragged(new MouseEvent(gui.menu1, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 40, 0, false));
            gui.menu1.mouseReleased(new MouseEvent(gui.menu1, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 40, 1, false));
        });
        // The menu's new location is read only once it has moved, and every following window must
        // keep its offset: info at (+255, 0), chat at (0, +105) and cards at (-105, 0).
        TestSupport.waitFor("menu moved", 10, () -> gui.menu1.getLocationOnScreen().x == menu.x + 30);
        Point moved = gui.menu1.getLocationOnScreen();
        assertEquals(new Point(moved.x + 255, moved.y), gui.info1.getLocationOnScreen());
        assertEquals(new Point(moved.x, moved.y + 105), gui.chat1.getLocationOnScreen());
        assertEquals(new Point(moved.x - 105, moved.y), gui.cards1.getLocationOnScreen());

        // Button 11 hides the info window again, and button 8 hides the chat window.
        Windows.click(gui.menu1.button[11]);
        assertFalse(gui.info1.isShowing());
        Windows.click(gui.menu1.button[8]);
        assertFalse(gui.chat1.isShowing());
    }

    /**
     * Bender started as Bender.main starts it, quit from the menu.
     */
    public static class Quit {
        public static void main(String[] args) {
            Core core = TestSupport.startCore();
            // The start screen's Ok is clicked before menu button 3 quits.
            Windows.click(Windows.button(core.getGui().show1.getContentPane(), "Ok"));
            Windows.click(core.getGui().menu1.button[3]);
            // If the quit does not end the JVM within the sleep, exit code 1 fails the test
            // instead of leaving it hanging.
            TestSupport.sleep(30000);
            System.exit(1);
        }
    }

    @Test
    public void quitClosesTheModulesInReverseOrderAndEndsWithZero() throws Exception {
        // The quit ends its process with an exit code, so it runs in a separate JVM whose code and
        // output are returned.
        String[] result = TestSupport.runJava(new File("."), 60, Quit.class.getName());
        String out = result[1];
        assertEquals(out, "0", result[0]);
        assertTrue(out, out.indexOf("communication shutdown...") < out.indexOf("gui shutdown...")
                && out.indexOf("gui shutdown...") < out.indexOf("ai shutdown...")
                && out.indexOf("ai shutdown...") < out.indexOf("database shutdown...")
                && out.indexOf("database shutdown...") < out.indexOf("core shutdown..."));
        // indexOf gives -1 for a missing line, which would pass the first comparison above, so
        // this check requires communication's line to be present; each later line must follow a
        // found index.
        assertTrue(out, out.indexOf("communication shutdown...") >= 0);
    }
}
