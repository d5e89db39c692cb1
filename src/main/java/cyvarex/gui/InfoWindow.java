/*
 * Shows a side panel with two lookups: a drop-down of session names above a read-only text area
 * for the chosen session's details, and a drop-down of player names above another area for the
 * chosen player's details. The owner refills each drop-down by calling sessionListUpdate or
 * playerListUpdate, which walk the names Gui hands out one at a time until it returns null.
 * Pressing an update button sends the current choice to Gui and puts the returned text in the
 * matching area. setInfosEnabled switches the four controls together, and the window starts
 * hidden.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

class InfoWindow extends JWindow
{

	Gui gui = null;

	JPanel panel1 = new JPanel(null);

	private JComboBox allSessions = new JComboBox();
	private JComboBox sessPlayers = new JComboBox();

	private JTextArea playerInfo = new JTextArea();
	private JTextArea sessionInfo = new JTextArea();

	private JButton updatePlayerInfo = new JButton();
	private JButton updateSessionInfo = new JButton();

	/**
	 * Holds the last name read by either update button; both listeners overwrite it, so it keeps
	 * whichever was pressed most recently.
	 */
	private String selectedItem = null;

	public InfoWindow(Gui gui)
	{
		this.gui = gui;
		// Width 150 and height 480 fit the null layout below: the lower scroll pane ends at
		// y=280+190=470, and the widest controls end at x=10+130=140.
		this.setSize(150,480);
		this.setLocation(840,10);
		init();
		this.setContentPane(panel1);
		hide();
	}

	private void init()
	{
		JScrollPane sessionScroll;
		JScrollPane playerScroll;

		sessionScroll = new JScrollPane(sessionInfo);
		playerScroll = new JScrollPane(playerInfo);

		Font mFont = new Font("courier", Font.PLAIN, 9);

		// One icon pair serves both update buttons, with the pressed image shown on rollover.
		ImageIcon updatePlayer = new ImageIcon("gfx/buttons/update.gif");
		ImageIcon updatePlayerDn = new ImageIcon("gfx/buttons/update-pressed.gif");

		updatePlayerInfo.setIcon(updatePlayer);
		updateSessionInfo.setIcon(updatePlayer);

		updatePlayerInfo.setRolloverIcon(updatePlayerDn);
		updateSessionInfo.setRolloverIcon(updatePlayerDn);

		panel1.setBackground(Color.black);

		playerInfo.setBackground(Color.lightGray);
		sessionInfo.setBackground(Color.lightGray);
		playerInfo.setForeground(Color.black);
		sessionInfo.setForeground(Color.black);

		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
		sessionScroll.setBorder(BorderFactory.createLineBorder(Color.blue));
		playerScroll.setBorder(BorderFactory.createLineBorder(Color.blue));

		// Each update button sits right of its drop-down at the same y (10 and 250), so the
		// session controls fill the top half and the player controls the bottom half.
		allSessions.setBounds(10,10,100,20);
		sessionScroll.setBounds(10,40,130,200);
		sessPlayers.setBounds(10,250,100,20);
		playerScroll.setBounds(10,280,130,190);
		updatePlayerInfo.setBounds(120,250,20,20);
		updateSessionInfo.setBounds(120,10,20,20);

		sessionInfo.setBounds(0,0,130,200);
		playerInfo.setBounds(0,0,130,190);

		playerInfo.setEditable(false);
		sessionInfo.setEditable(false);

		playerInfo.setFont(mFont);
		sessionInfo.setFont(mFont);

		updateSessionInfo.addActionListener(clickedSessionUpdate);
		updatePlayerInfo.addActionListener(clickedPlayerUpdate);

		panel1.add(allSessions);
		panel1.add(updatePlayerInfo);
		panel1.add(updateSessionInfo);
		panel1.add(sessionScroll);
		panel1.add(sessPlayers);
		panel1.add(playerScroll);


	}

	ActionListener clickedPlayerUpdate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Nothing is requested while the drop-down is empty, since getSelectedItem then
			// returns null.
			if(sessPlayers.getSelectedItem() != null)
			{
				selectedItem = sessPlayers.getSelectedItem().toString();
				// request the info of the selected player
				if(selectedItem != null)
				{
					playerInfo.setText(gui.requestPlayerInfo(selectedItem));
				}
			}
		}
	};

	ActionListener clickedSessionUpdate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(allSessions.getSelectedItem() != null)
			{
				selectedItem = allSessions.getSelectedItem().toString();
				// request the info of the selected session
				if(selectedItem != null)
				{
					sessionInfo.setText(gui.requestSessionInfo(selectedItem));
				}
			}
		}
	};

	public void playerListUpdate()
	{
		String nextPlayer;
		// Clears first so names from an earlier fill are not kept; if getFirstPlayerName returns
		// null the list stays empty and the player update button does nothing.
		sessPlayers.removeAllItems();
		nextPlayer = gui.getFirstPlayerName();
		while(nextPlayer != null)
		{
			sessPlayers.addItem(nextPlayer);
			nextPlayer = gui.getNextPlayerName();
		}
	}

	public void sessionListUpdate()
	{
		String nextSession;
		// Same first/next walk as playerListUpdate, over session names; Gui's cursor for sessions
		// is shared with any other caller of getFirstSessName.
		allSessions.removeAllItems();
		nextSession = gui.getFirstSessName();
		while(nextSession != null)
		{
			allSessions.addItem(nextSession);
			nextSession = gui.getNextSessName();
		}

	}

	/**
	 * Leaves the text areas untouched, so text from earlier lookups stays visible while the
	 * controls are disabled.
	 */
	public void setInfosEnabled(boolean state)
	{
		updatePlayerInfo.setEnabled(state);
		updateSessionInfo.setEnabled(state);
		sessPlayers.setEnabled(state);
		allSessions.setEnabled(state);
	}

}
