/*
 * Difficulty dialog: a slider from 1 to 3 picks one of three labels shown in a read-only field.
 * Submit hands the number to Gui, while cancel restores the last submitted value. Both buttons
 * re-enable the other windows, hide this one and repaint the board; the credits button only asks
 * Gui to play the credits.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Options extends JWindow
{
	Gui gui;
	String[] difficulty = new String[]{
		"Fry - Easy",
		"Lila - Medium",
		"Bender - Hardcore"
		};
	JSlider slider = new JSlider();
	JTextField value = new JTextField();
	JPanel panel1 = new JPanel(null);
	/**
	 * Last submitted level, 1 to 3; starts at 3 and is the value cancel rolls the slider back to.
	 */
	int lastValue = 3;

	public Options(Gui gui)
	{
		this.gui = gui;
		this.setLocation(200,200);
		this.setSize(300,100);
		init();
		this.setContentPane(panel1);
		hide();
	}

	private void init()
	{
		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
		panel1.setBackground(Color.black);
		JButton submit = new JButton("submit");
		JButton cancel = new JButton("cancel");
		JButton credits = new JButton("Credits - who made that thing...");
		JLabel diff = new JLabel("Please select the Difficulty!");
		cancel.setBounds(215,35,75,20);
		submit.setBounds(215,10,75,20);
		credits.setBounds(5,75,290,20);
		value.setEditable(false);
		value.setForeground(Color.black);
		value.setBackground(Color.white);
		value.setHorizontalAlignment(SwingConstants.CENTER);
		// Set by hand because the change listener is added only at the end of init; lastValue 3
		// shows difficulty[2].
		value.setText(""+difficulty[lastValue-1]);
		value.setBounds(15,55,190,15);
		diff.setForeground(Color.white);
		diff.setBounds(10,10,150,15);
		slider.setForeground(Color.white);
		slider.setBackground(Color.black);
		// The maximum is set before the minimum while the slider still has its default range;
		// setValue then places it on lastValue.
		slider.setMaximum(3);
		slider.setMinimum(1);
		slider.setValue(lastValue);
		slider.setBounds(12,35,200,15);
		panel1.add(slider);
		panel1.add(diff);
		panel1.add(value);
		panel1.add(submit);
		panel1.add(credits);
		panel1.add(cancel);
		cancel.addActionListener(cancelPressed);
		submit.addActionListener(submitPressed);
		credits.addActionListener(creditsPressed);
		slider.addChangeListener(SliderMoved);
	}

	ActionListener submitPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// lastValue changes only here, so moving the slider and cancelling never alters the
			// stored level.
			lastValue = slider.getValue();
			gui.submitDifficulty(lastValue);
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
		}
	};
	ActionListener creditsPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.playCredits();
		}
	};
	ActionListener cancelPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// Restoring the value fires SliderMoved if it differs, so the field shows the restored
			// label again.
			slider.setValue(lastValue);
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
		}
	};
	ChangeListener SliderMoved = new ChangeListener() {

		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == slider){
				int n = slider.getValue();
				value.setText(null);
				// Slider values 1 to 3 map to array indices 0 to 2; for example value 2 shows
				// difficulty[1].
				value.setText(""+difficulty[n-1]);
			}
		}
	};

}
