package cyvarex.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Reaches the program's windows as a user does: their buttons, lists, fields and texts.
 */
public class Windows {

    /**
     * The components of that type in the container, in the order they were added; nested ones
     * too when deep.
     */
    public static <T> List<T> find(Container container, Class<T> type, boolean deep) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            // A matching component is collected but not searched further, so matches nested inside
            // a match are skipped.
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (deep && c instanceof Container) {
                found.addAll(find((Container) c, type, true));
            }
        }
        return found;
    }

    public static void onSwing(Runnable action) {
        try {
            // Blocks until the action has run on the Swing thread; called from that thread itself,
            // invokeAndWait throws an Error.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void click(AbstractButton button) {
        onSwing(button::doClick);
    }

    public static AbstractButton button(Container container, String text) {
        for (AbstractButton b : find(container, AbstractButton.class, true)) {
            // Only an exact text match counts; the first match in added order is returned.
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (JTextComponent t : find(container, JTextComponent.class, true)) {
            // Each text ends with a newline, so an empty container gives an empty string.
            text.append(t.getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Types a message into the chat window for the chosen target and presses enter.
     */
    public static void chat(Gui gui, String target, String message) {
        onSwing(() -> {
            // Only direct children of the content pane are searched; get(0) throws when there are
            // none.
            find(gui.chat1.getContentPane(), JComboBox.class, false).get(0).setSelectedItem(target);
            JTextField field = find(gui.chat1.getContentPane(), JTextField.class, false).get(0);
            field.setText(message);
            // Fires the field's action listeners, as Enter does.
            field.postActionEvent();
        });
    }

    /**
     * Chooses the difficulty in the Options window, opened from the menu, and submits it.
     */
    public static void chooseDifficulty(Gui gui, int level) {
        click(gui.menu1.button[4]);
        onSwing(() -> gui.options1.slider.setValue(level));
        click(button(gui.options1.getContentPane(), "submit"));
    }
}
