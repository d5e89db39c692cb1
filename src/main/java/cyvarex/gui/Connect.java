/*
 * Login window that collects host, port, name and password. Both buttons re-enable the other
 * windows through the Gui, hide this window and repaint the board. Submit then hands the four
 * field values to gui.connectToServerNow, with the password turned from its char array into a
 * String. The constructor leaves the window hidden, so the Gui must show it.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

class Connect extends JWindow {

	private Gui gui = null;

	JTextField IpEnter = new JTextField();
	JTextField PortEnter = new JTextField();
	JTextField NameEnter = new JTextField();

	JPasswordField PassEnter = new JPasswordField();

	JPanel panel1 = new JPanel(null);

	ActionListener submitPressed = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			// The dialog is hidden and the board repainted before the connect call, so connecting
			// starts only after this window is gone.
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
			// The port is passed as the raw field text and is not parsed here.
			gui.connectToServerNow(IpEnter.getText(), PortEnter.getText(), NameEnter.getText(), new String(PassEnter.getPassword()));
		}
	};

	ActionListener cancelPressed = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
		}
	};

	public Connect(Gui gui) {
		super(gui.owner);
		this.gui = gui;
		setLocation(200, 200);
		setSize(165, 240);
		init();
		setContentPane(panel1);
		hide();
	}

	private void init() {
		// set border and background
		panel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.blue, Color.red));
		panel1.setBackground(Color.black);

		JLabel IpText = new JLabel("Please enter IP:");
		JLabel PassText = new JLabel("Please enter Password:");
		JLabel PortText = new JLabel("Please enter Port:");
		JLabel NameText = new JLabel("Please enter Name:");

		JButton submitB = new JButton("submit");
		JButton cancelB = new JButton("cancel");

		IpText.setForeground(Color.white);
		IpText.setBounds(10, 10, 130, 15);
		PassText.setForeground(Color.white);
		PassText.setBounds(10, 160, 130, 15);
		PortText.setForeground(Color.white);
		PortText.setBounds(10, 60, 130, 15);
		NameText.setForeground(Color.white);
		NameText.setBounds(10, 110, 130, 15);

		IpEnter.setBounds(25, 30, 100, 15);
		// The setNextFocusableComponent chain gives the tab order IP, port, name, password,
		// submit, cancel, then back to IP.
		IpEnter.setNextFocusableComponent(PortEnter);
		IpEnter.requestFocus();
		PassEnter.setBounds(25, 180, 100, 15);
		PassEnter.setNextFocusableComponent(submitB);
		PortEnter.setBounds(25, 80, 50, 15);
		PortEnter.setNextFocusableComponent(NameEnter);

		NameEnter.setBounds(25, 130, 100, 15);
		NameEnter.setNextFocusableComponent(PassEnter);

		submitB.setBounds(5, 210, 75, 20);
		submitB.setNextFocusableComponent(cancelB);
		cancelB.setBounds(85, 210, 75, 20);
		cancelB.setNextFocusableComponent(IpEnter);

		panel1.add(IpText);
		panel1.add(PassText);
		panel1.add(PortText);
		panel1.add(NameText);
		panel1.add(IpEnter);
		panel1.add(PortEnter);
		panel1.add(NameEnter);
		panel1.add(PassEnter);
		panel1.add(submitB);
		panel1.add(cancelB);

		cancelB.addActionListener(cancelPressed);
		submitB.addActionListener(submitPressed);
	} 
}
