/*
 * Chat window with a target selector, a read-only styled log, and buttons to kick or invite a
 * player. The selector's first three entries are fixed targets (server, all sessions, own
 * session). Entries after those are player names that playerListUpdate fills from the Gui's
 * first/next name iteration. The send listener routes the typed text by selected index. setText
 * appends text to the log in a given colour and italic state and scrolls to the end. Kill and
 * invite act on whatever entry is selected, and their enabled state is set from outside.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

class Chat extends JWindow { 
   private Gui gui = null;

   private JButton invite = new JButton();
   private JButton kill = new JButton();
   private JButton talk = new JButton();

   /**
    * Until playerListUpdate runs, this holds only "Not Connected" at index 0, so a message sent
    * then takes the server route.
    */
   private JComboBox sessPlayers = new JComboBox();
   private JTextField textEnter1 = new JTextField();
   private JPanel panel1  = new JPanel(null);
   private StyledDocument doc1  = new DefaultStyledDocument();
   private JTextPane chatArea1  = new JTextPane (doc1);
 
   ActionListener textEntered = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			// The index picks the route: 0 server, 1 all sessions, 2 own session, and anything
			// higher is a player name messaged privately. With nothing selected the index is -1,
			// no route matches, and the field is still cleared.
			int chatSelected = sessPlayers.getSelectedIndex();
			
			if (chatSelected == 0) gui.sendServerChatMessage( textEnter1.getText());
			if (chatSelected == 1) gui.sendAllSessionsChatMessage( textEnter1.getText());
			if (chatSelected == 2) gui.sendSessionChatMessage( textEnter1.getText());
			if (chatSelected > 2) {
			    gui.sendPrivateChatMessage (sessPlayers.getSelectedItem().toString(), textEnter1.getText());
			}

	    	textEnter1.setText(null);
		}
    };
	
    ActionListener killClicked = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			// Passes the selected entry's text unchanged, even when it is one of the three fixed
			// targets rather than a player name.
			gui.kickPlayerNow(sessPlayers.getSelectedItem().toString());
		}
    };

    ActionListener inviteClicked = new ActionListener () {
    	public void actionPerformed(ActionEvent e) {
    		gui.invitePlayerNow(sessPlayers.getSelectedItem().toString());
    	}
    };

    /** Creates new form Chat */
    public Chat( Gui gui ) {
    	// Makes the Gui's owner frame the parent window of this one.
    	super(gui.owner);
    	this.gui = gui;
    	setSize( 250, 375 );
    	setLocation( 585, 115 );
    	init();
    	setContentPane(panel1);
	}


    private void init() {
    	kill.setIcon(new ImageIcon ("gfx/buttons/kill.gif"));
    	kill.setRolloverIcon(new ImageIcon ("gfx/buttons/kill-pressed.gif"));
    	talk.setIcon(new ImageIcon ("gfx/buttons/talk.gif"));
    	talk.setRolloverIcon(new ImageIcon ("gfx/buttons/talk-pressed.gif"));
    	invite.setIcon(new ImageIcon ("gfx/buttons/invite.gif"));
    	invite.setRolloverIcon(new ImageIcon ("gfx/buttons/invite-pressed.gif"));

    	JScrollPane chat = new JScrollPane(chatArea1);

    	panel1.setBackground(Color.black);
    	chatArea1.setBackground(Color.lightGray);

    	panel1.setBorder (BorderFactory.createLineBorder(Color.blue));
    	chat.setBorder (BorderFactory.createLineBorder(Color.blue));
    	textEnter1.setBorder (BorderFactory.createLineBorder(Color.blue));

    	chatArea1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    	chat.setBounds(10, 40, 230, 295);
    	sessPlayers.setBounds(10, 10, 170, 20);
    	kill.setBounds(190, 10, 20, 20);
    	textEnter1.setBounds(10, 345, 200, 20);
    	talk.setBounds(220, 345, 20, 20);
    	chatArea1.setBounds(0, 0, 230, 295);
    	invite.setBounds(220, 10, 20, 20);

    	textEnter1.addActionListener(textEntered);
    	// Pressing Enter in the field and clicking talk share one listener, so both send the same
    	// way.
    	talk.addActionListener(textEntered);
    	kill.addActionListener(killClicked);
    	invite.addActionListener(inviteClicked);

    	sessPlayers.addItem("Not Connected");

    	// Explicit tab order cycles selector, kill, invite, input, talk and back to the selector.
    	sessPlayers.setNextFocusableComponent(kill);
    	kill.setNextFocusableComponent(invite);
    	invite.setNextFocusableComponent(textEnter1);
    	textEnter1.setNextFocusableComponent(talk);
    	talk.setNextFocusableComponent(sessPlayers);


    	chatArea1.setEditable(false);

    	panel1.add(chat);
    	panel1.add(kill);
    	panel1.add(textEnter1);
    	panel1.add(sessPlayers);
    	panel1.add(invite);
    	panel1.add(talk);
    }

    public void setText(String text, Color color, boolean italic )
    {
		SimpleAttributeSet attrset = new SimpleAttributeSet();
		StyleConstants.setForeground(attrset, color);
		if ( italic )
		{
			// Italic is written explicitly in both branches, true or false, so the applied
			// attribute set always states it.
			attrset.addAttribute(StyleConstants.FontConstants.Italic, new Boolean (true));
		}
		else
		{
			attrset.addAttribute(StyleConstants.FontConstants.Italic, new Boolean (false));
		}
		try
		{
			// The text goes in unstyled, then the attributes are applied to exactly its range
			// (document length minus text length, to the end). The replace flag set to true drops
			// any earlier attributes on that range.
			doc1.insertString( doc1.getLength(), text, null );
		}
		catch( BadLocationException e )
		{
			System.out.println("Internal Chat Error");
		}
		// Style the text just the way the user requested
		doc1.setCharacterAttributes( 
			doc1.getLength() - text.length(),
			text.length(),
			attrset,
			true );
		// Always scroll the TextArea to the end when updated
		chatArea1.setCaretPosition(doc1.getLength()-1);
    }

    public void setKillEnabled(boolean value) {
    	kill.setEnabled(value);
    }

    public void setInviteEnabled(boolean value) {
    	invite.setEnabled(value);
    }
    
	/**
	 * Rebuilds the selector from scratch with the three fixed targets first, then each name the
	 * Gui yields until it returns null. Name entries therefore always start at index 3.
	 */
	public void playerListUpdate() {
		String playerName;
		sessPlayers.removeAllItems();
		
		sessPlayers.addItem("Server");
		sessPlayers.addItem("All Sessions");
	    sessPlayers.addItem("Session Members");
		playerName = gui.getFirstPlayerName();
		while (playerName != null) { 
			sessPlayers.addItem(playerName);
			playerName = gui.getNextPlayerName();
		}
	}
}
