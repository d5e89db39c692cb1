package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 *  Credits.java - Shows the credits
 *
 */

class Credits extends JWindow {
	
	/**
	 * Set once by the constructor and used by the OK handler to re-enable the main windows.
	 */
	private Gui						gui = null;	
	private JPanel					panel1 = new JPanel(null);

	JLabel							pic = new JLabel();
	/**
	 * One slide per index 0..6. seen[i] records whether slide i has been shown since the last
	 * playCredits.
	 */
	Icon[]							creditPic = new Icon[7];
	JButton							ok = new JButton("Ok");
	/**
	 * One flag per slide. The OK button appears only when every flag is true.
	 */
	boolean[]						seen = new boolean[7];
	int								index = 0;
	/**
	 * Stays null until playCredits opens a clip; the OK handler checks for this.
	 */
	Clip							cl;
	
	//=================
	// Button pressed
	// (OK)
	//=================	
	ActionListener okPressed =  new ActionListener() {
		// The other windows are re-enabled here because the caller disabled them before showing
		// the credits.
		public void actionPerformed(ActionEvent e) {
			hide();
			gui.enableWindows(true);
			// no clip exists if the sound could not be loaded
			if (cl != null) {
				cl.close();
			}
		}
	};
	
	//===================
	// Left button pressed
	//===================	
	ActionListener leftPressed =  new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Wraps backwards: from slide 0 the next slide is 6 (index becomes 7, then 7 - 1 = 6).
			if (index == 0) {
				index = 7;
			}
			index--;
			pic.setIcon(creditPic[index]);
			// Marks the new slide as seen, so stepping through all seven in either direction
			// reveals OK.
			calculate(false);
		}
	};
	
	//===================
	// Right button pressed
	//===================	
	ActionListener rightPressed =  new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Wraps forwards: from slide 6 the next slide is 0 (index becomes -1, then -1 + 1 =
			// 0).
			if (index == 6) {
				index = -1;
			}
			index++;
			pic.setIcon(creditPic[index]);
			calculate(false);
		}
	};
	
	
	//=======================================
	//Construktor - first init of the GUI
	//=======================================
	
	public Credits(Gui c) {
		gui = c;
		setSize(400, 300);
		setLocation(100, 100);
		// The window stays hidden until playCredits, so building it in the Gui constructor shows
		// nothing.
		hide();
		init();
	}

	//=================
	// init GUI
	//=================
	
	private void init() {
		
		
		Icon left = new ImageIcon("gfx/buttons/left.gif");
		Icon left_act = new ImageIcon("gfx/buttons/left-pressed.gif");
		JButton leftButton = new JButton(left);
		leftButton.setRolloverIcon(left_act);

		Icon right = new ImageIcon("gfx/buttons/right.gif");
		Icon right_act = new ImageIcon("gfx/buttons/right-pressed.gif");
		JButton rightButton = new JButton(right);
		rightButton.setRolloverIcon(right_act);
					
		panel1.setBorder(BorderFactory.createLineBorder(Color.black));

	
		ok.setBounds(175, 270, 50, 20);		
		leftButton.setBounds(5, 270, 15, 15);
		rightButton.setBounds(380, 270, 15, 15);
		// The picture covers the whole 400x300 window. It is added last, so the buttons added
		// before it stay on top in a null layout.
		pic.setBounds(0, 0, 400, 300);
		
		ok.addActionListener(okPressed);
		rightButton.addActionListener(rightPressed);
		leftButton.addActionListener(leftPressed);
			
		setContentPane(panel1);
		
	
		panel1.add(ok);
		panel1.add(leftButton);
		panel1.add(rightButton);
		panel1.add(pic);
		
		
		creditPic[0] = new ImageIcon("gfx/credits/credits1.jpg");
		creditPic[1] = new ImageIcon("gfx/credits/credits2.jpg");
		creditPic[2] = new ImageIcon("gfx/credits/credits3.jpg");
		creditPic[3] = new ImageIcon("gfx/credits/credits4.jpg");
		creditPic[4] = new ImageIcon("gfx/credits/credits5.jpg");
		creditPic[5] = new ImageIcon("gfx/credits/credits6.jpg");
		creditPic[6] = new ImageIcon("gfx/credits/credits7.jpg");
		// index is 0 here, so the first slide is showing before anything is pressed.
		pic.setIcon(creditPic[index]);
		
	}
	//========
	// Start Credits
	//========
	
	
	public void playCredits() {

			// Each run starts at slide 0 with every flag cleared and OK hidden. The user must page
			// through all slides again before leaving.
			index = 0;
			pic.setIcon(creditPic[index]);
			ok.setVisible(false);
			ok.setEnabled(false);
			// Passing true only clears the flags. Slide 0 is not marked seen until the user moves
			// to it and back.
			calculate(true);

			File soundFile = new File("gfx/credits/msc.au");
			AudioInputStream audioInputStream = null;
			AudioFormat format = null;
			try {
				audioInputStream = AudioSystem.getAudioInputStream(soundFile);
				format = audioInputStream.getFormat();
				// convert ULAW/ALAW encoded input to PCM_SIGNED
				if ((format.getEncoding() == (AudioFormat.Encoding.ULAW)) || (format.getEncoding() == (AudioFormat.Encoding.ALAW))) {
					// ok - to change the encoding, a new AudioFormat with resonable parameters
					// has to be built:
					AudioFormat sourceDataLineFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
						format.getSampleRate(), format.getSampleSizeInBits() * 2,
						format.getChannels(), format.getFrameSize() * 2,
						format.getFrameRate(), true);

					// and the audioInputStream has to be converted by using the static method of the AudioSystem class
					audioInputStream = AudioSystem.getAudioInputStream(sourceDataLineFormat, audioInputStream);
					// From here on, format describes the converted PCM stream. The frame size
					// below uses it. Example: 8-bit mono ULAW with 1-byte frames becomes 16-bit
					// frames of 2 bytes.
					format = sourceDataLineFormat;
				}

				// The buffer size is frames times bytes per frame. Example: 44100 frames times 2
				// bytes gives 88200.
				DataLine.Info clipInfo =
					new DataLine.Info(Clip.class, audioInputStream.getFormat(),
									 (int) audioInputStream.getFrameLength() * format.getFrameSize());
				cl = (Clip) AudioSystem.getLine(clipInfo);
				cl.open(audioInputStream);
				// Repeats the clip 100 times after the first play. Closing it in the OK handler
				// stops it early.
				cl.loop(100);
			}
			catch (IOException ioException) {
				// Sound problems are only printed. The credits are still shown without music.
				System.out.println("Fehler beim Einlesen der Sounddatei!");
			}
			catch (UnsupportedAudioFileException notSupportedAudioFileException) {
				System.out.println("Dateityp wird nicht unterstützt!");
			}
			catch (LineUnavailableException lineUnavailableException) {
				System.out.println("Line nicht verfügbar!");
			}
			finally {
				// the clip holds the sound once it is open, so the stream is closed in every case
				try { if (audioInputStream != null) audioInputStream.close(); } catch (IOException e) { }
			}
			// Reached after any of the caught errors as well, so the window appears with or
			// without sound.
			show();

	}

	//=========================
	// false: mark the current pic
	// as seen, show OK once all
	// pics have been seen
	// true: reset all pics
	//=========================
	private void calculate(boolean reset) {
		if (reset == false) {	
			seen[index] = true;	
			// True only after each of the seven slides has been shown since the last reset.
			if (seen[0] == true			
				&& seen[1] == true
				&& seen[2] == true
				&& seen[3] == true
				&& seen[4] == true
				&& seen[5] == true
				&& seen[6] == true ) {

				ok.setVisible(true);
			}
			// This runs on every step. OK stays invisible until all slides are seen.
			ok.setEnabled(true);
		}
		else {
			seen[0] = false;			
			seen[1] = false;			
			seen[2] = false;
			seen[3] = false;
			seen[4] = false;
			seen[5] = false;			
			seen[6] = false;
		}

	}

}
