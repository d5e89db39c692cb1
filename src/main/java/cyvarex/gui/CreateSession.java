/*
 * Dialog for naming a new session and choosing who may join. Two radio buttons decide whether the
 * player list combo is enabled. Pressing Enter in the player field appends the typed name, and the
 * remove button drops the selected one. Submit passes the session name to gui.createSessionNow
 * along with the entered names when "Select each player" is chosen, or null otherwise. Like
 * cancel, it then re-enables the other windows, hides the dialog and repaints the board.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

class CreateSession extends JWindow {
	Gui gui;

	JTextField SessionName = new JTextField();
	JTextField player = new JTextField();
	JComboBox players = new JComboBox();
	JPanel panel1 = new JPanel(null);
	JRadioButton all = new JRadioButton("Accept all");
	JRadioButton choice = new JRadioButton("Select each player");

	// submit button has been pressed
	ActionListener submitPressed = new ActionListener () { 
		public void actionPerformed(ActionEvent e) {
			// The array is sized to the current item count, so the loop fills it exactly. With
			// "Select each player" chosen and no names entered, an empty array is sent rather than
			// null.
			String [] allowedPlayers = new String[players.getItemCount()];
			int i = 0;

			if (choice.isSelected() == true) { 
				// getItemAt returns null past the last item, which ends the loop: items "a" and
				// "b" stop it at i = 2 and give ["a", "b"].
				while (players.getItemAt(i) != null) {
					allowedPlayers[i] = players.getItemAt(i).toString();
					i++;
				}
				gui.createSessionNow(SessionName.getText(), allowedPlayers);
			} else {
				gui.createSessionNow(SessionName.getText(), null);
			}
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();

		}
	};

	// remove selected button has been pressed
	ActionListener removePressed = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			players.removeItem(players.getSelectedItem());
		}
	}; 
	
	// cancel button was pressed
	ActionListener cancelPressed = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
		}
	};

	// enter player to select session to
	ActionListener playerEntered = new ActionListener () { 
		public void actionPerformed(ActionEvent e) { 
			String text = player.getText();
			// No check is made, so an empty field or a repeated name each adds another entry.
			players.addItem(text);
			player.setText(null);
		}
	};

	ActionListener allSelected = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			// Only the combo is disabled; the player field and remove button stay active, and
			// submit decides from the radio button, not from this state.
			players.setEnabled(false);
		}
	};

	ActionListener ChoiceSelected = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			players.setEnabled(true);
		}
	};

	public CreateSession(Gui gui) {
		super(gui.owner);
		this.gui = gui;
		setLocation(200, 200);
		init();
		hide();
	}

	private void init() {
		// set the window size
		setSize(300, 200);

		// set border and background
		panel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.blue, Color.red));
		panel1.setBackground(Color.black);

		JLabel SessionNameText = new JLabel("1. Please enter your Session Name:");
		JButton submitB = new JButton("submit");
		JButton removeB = new JButton();
		JButton cancelB = new JButton("cancel");
		JLabel playersText = new JLabel("2. Please select the Players for your Session:");
		ButtonGroup sessGroup = new ButtonGroup();

		removeB.setIcon(new ImageIcon ("gfx/buttons/kill.gif"));
		removeB.setRolloverIcon(new ImageIcon ("gfx/buttons/kill-pressed.gif"));


		sessGroup.add(all);
		sessGroup.add(choice);

		// Starts disabled, matching the null list submit sends until "Select each player" is
		// chosen.
		players.setEnabled(false);

		SessionNameText.setForeground(Color.white);
		playersText.setForeground(Color.white);

		all.setForeground(Color.white);
		all.setBackground(Color.black);
		choice.setForeground(Color.white);
		choice.setBackground(Color.black);

		SessionNameText.setBounds(10, 10, 260, 15);
		SessionName.setBounds(20, 40, 130, 15);
		submitB.setBounds(200, 145, 80, 20);
		cancelB.setBounds(200, 170, 80, 20);
		players.setBounds(20, 165, 140, 20);

		playersText.setBounds(10, 80, 260, 15);
		player.setBounds(20, 140, 140, 15);

		all.setBounds(190, 110, 100, 15);
		choice.setBounds(10, 110, 140, 15);
		removeB.setBounds(170, 165, 20, 20);

		panel1.add(SessionName);
		panel1.add(SessionNameText);
		panel1.add(submitB);
		panel1.add(cancelB);
		panel1.add(players);
		panel1.add(all);
		panel1.add(choice);
		panel1.add(playersText);
		panel1.add(player);
		panel1.add(removeB);

		cancelB.addActionListener(cancelPressed);
		submitB.addActionListener(submitPressed);
		player.addActionListener(playerEntered);
		all.addActionListener(allSelected);
		choice.addActionListener(ChoiceSelected);
		removeB.addActionListener(removePressed); 

		// The content pane is set here, after every component has been added and wired.
		setContentPane(panel1); 
	}
}
