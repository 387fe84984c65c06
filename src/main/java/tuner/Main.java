/*
 * Runs a MIDlet pitch tuner. The constructor builds the canvas and the detector, and startApp
 * shows the canvas, adds the menu commands and starts one background thread. That thread loops
 * over recording, the silence check, filtering and pitch detection, and sends each reading to the
 * canvas. commandAction switches between the tuning screen and the info screens by setting
 * canvas.mode and the volatile showingInfo flag, which the loop reads before it draws. stemNote is
 * shared: the canvas changes it on key presses, and the detector reads it to pick its search
 * window.
 */
package tuner;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AudioRecorder;
import unnamed.NoteSlider;
import unnamed.PitchDetector;
import unnamed.SampleFilter;
import unnamed.TunerCanvas;

/**
 * The main instance of the tuner. Launches the tuner.
 *
 */
public class Main extends MIDlet implements CommandListener {

	private Display display;
	private PitchDetector detector;
	private TunerCanvas canvas;
	private AudioRecorder recorder;
	private byte[] sample;
	private Thread listener;

	// Commando til menyen
	private Command tuneCommand, tuningCommand, helpCommand, appearanceCommand, aboutCommand, exitCommand;

	/**
	 * Only setStemming and getStemming touch this value.
	 */
	private int stemming = 1;
	/**
	 * Equals the first entry of the canvas step table, where stepIndex starts at 0. PitchDetector
	 * searches bins stemNote - 75 to stemNote + 75, so with 675 it searches 600 to 750.
	 */
	private double stemNote = 675;

	private volatile boolean stopped = false;
	private volatile boolean showingInfo = false;

	public Main() {
		canvas = new TunerCanvas(this);
		detector = new PitchDetector(this);

		tuneCommand = new Command("Tune!", Command.SCREEN, 1);
		helpCommand = new Command("HELP", Command.SCREEN, 2);
		tuningCommand = new Command("Choose Tuning", Command.SCREEN, 3);
		appearanceCommand = new Command("Choose Apperance", Command.SCREEN, 4);
		aboutCommand = new Command("About", Command.SCREEN, 5);
		exitCommand = new Command("EXIT", Command.EXIT, 1);
	}

	public void startApp() {
		if (display == null) {
			display = Display.getDisplay(this);
		}

		this.display.setCurrent(canvas);
		canvas.startTuning();
		canvas.setCommandListener(this);
		canvas.addCommand(helpCommand);
		canvas.addCommand(tuningCommand);
		canvas.addCommand(appearanceCommand);
		canvas.addCommand(aboutCommand);
		canvas.addCommand(exitCommand);

		// listenLoop runs on a thread of its own, started once, so startApp returns and a resume
		// leaves the loop running.
		if (listener == null) {
			listener = new Thread() {
				public void run() {
					listenLoop();
				}
			};
			listener.start();
		}
	}

	/**
	 * Dispatches on label text, so these strings must match the constructor's labels exactly. Each
	 * branch removes the command for the screen it shows and adds the rest. In MIDP, adding a
	 * command the canvas already has does nothing, so only the command removed earlier comes back.
	 */
	public void commandAction(Command c, Displayable s) {
		String label = c.getLabel();

		// remove commands and add them when showing screens here
		if (label.equals("EXIT")) {
			notifyDestroyed();
		} else if (label.equals("Tune!")) {
			canvas.removeCommand(tuneCommand);
			canvas.addCommand(helpCommand);
			canvas.addCommand(tuningCommand);
			canvas.addCommand(appearanceCommand);
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);
			canvas.mode = 0;
			showingInfo = false;
		} else if (label.equals("HELP")) {
			// Set before drawing, so the listener stops calling setPitch, which would paint the
			// tuning screen over the info image.
			showingInfo = true;

			canvas.removeCommand(helpCommand);
			canvas.addCommand(tuneCommand);
			canvas.addCommand(tuningCommand);
			canvas.addCommand(appearanceCommand);
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);
			canvas.mode = 1;
			canvas.showHelp();
		} else if (label.equals("Choose Tuning")) {
			showingInfo = true;

			canvas.removeCommand(tuningCommand);
			canvas.addCommand(tuneCommand);
			canvas.addCommand(helpCommand);
			canvas.addCommand(appearanceCommand);
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);
			canvas.mode = -1;
			canvas.showTuning();
		} else if (label.equals("Choose Apperance")) {
			showingInfo = true;

			canvas.removeCommand(appearanceCommand);
			canvas.addCommand(tuneCommand);
			canvas.addCommand(helpCommand);
			canvas.addCommand(tuningCommand);
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);
			canvas.mode = -1;
			canvas.showAppearance();
		} else if (label.equals("About")) {
			showingInfo = true;

			canvas.removeCommand(aboutCommand);
			canvas.addCommand(tuneCommand);
			canvas.addCommand(helpCommand);
			canvas.addCommand(tuningCommand);
			canvas.addCommand(appearanceCommand);
			canvas.addCommand(exitCommand);
			canvas.mode = -1;
			canvas.showAbout();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	private void listenLoop() {

		recorder = new AudioRecorder(canvas, this.display);
		double lastPitch = 0.0;
		double pitch = 0.0;
		boolean firstCall = true;

		while (!stopped) {
			while (!showingInfo) {
				// The first recording lasts 1100 ms and later ones 700 ms. At 8000 one-byte
				// samples a second, AudioRecorder cuts these to 8192 and 4096 bytes.
				if (firstCall) {
					sample = recorder.recordSample(1100);
					firstCall = false;
				} else {
					sample = recorder.recordSample(700);
				}

				// Null follows a recorder error or an empty recording; the 500 ms pause spaces out
				// the retries.
				if (sample == null || sample.length == 0) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					continue;
				}

				if (sample.length >= 100) {

					// count leading samples that sit at the extreme values
					int i;

					// i stops at the first byte that is not 127 or -128. If bytes 0 to 98 are all
					// extreme, i is at least 99 and the buffer counts as silence; for example, i
					// is 99 when only byte 99 differs.
					for (i = 0; i < 100; i++) {
						if (!(sample[i] == 127 || sample[i] == -128)) {
							break;
						}
					}

					// treated as silence
					if (i >= 99) {
						if (!showingInfo) {
							System.out.println("INGEN LYD!");

							// TunerCanvas.updateNeedle matches this exact value and blanks the
							// status and lamps, so silence moves the needle without a verdict.
							// With stemNote 675 the value is 605.
							double noteBlack = stemNote - 70;
							canvas.setPitch(noteBlack);

							// With lastPitch at 0, the next reading is drawn directly, because a
							// glide needs a change greater than 1 and at most 25.
							lastPitch = 0;
						}

						continue;
					}

					byte[] filtered = SampleFilter.filter(sample);
					pitch = detector.detectPitch(filtered);

					if (!showingInfo) {
						// A change above 1 and up to 25 glides. For example, 670 to 680 steps
						// through 671 to 680 in about one second, and the glide blocks this thread
						// until then. Larger jumps and near-repeats are drawn directly.
						if (Math.abs(pitch - lastPitch) <= 25 && Math.abs(pitch - lastPitch) > 1) {
							glideNote(lastPitch, pitch, 100);
						} else {
							canvas.setPitch(pitch);
						}
					}

					lastPitch = pitch;
				}
			}
		}
	}

	public void Stop() {
		stopped = true;
	}

	public void Start() {
		stopped = false;
	}

	public void setStemming(int newStemming) {
		this.stemming = newStemming;
	}

	public int getStemming() {
		return stemming;
	}

	public void setStemNote(double stemNote) {
		this.stemNote = stemNote;
	}

	public double getStemNote() {
		return stemNote;
	}

	/**
	 * The glide runs on the calling thread, so it finishes before this returns.
	 */
	private void glideNote(double fromNote, double toNote, int delayMs) {
		new NoteSlider(fromNote, toNote, delayMs, canvas).run();
	}

	public Display getDisplay() {
		return display;
	}
}
