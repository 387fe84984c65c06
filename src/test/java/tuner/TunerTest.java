/*
 * Drives one shared tuner through tuning readings, silence, string choice, help pages and info
 * screens. Because the tests share state, each test ends by restoring the tuning screen, the low E
 * string and the low E tone.
 */
package tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.TunerCanvas;

/**
 * The tuner's jobs, in one MicroEmulator started on the low E string's tone. Each test waits for
 * the first reading: the string table is set only after the 3 s splash.
 */
public class TunerTest {

	/**
	 * RGB colours read at sample pixels: the tuning screen, help, About, and the screen shared by
	 * the two Choose commands.
	 */
	static final int BACKGROUND = 0xf0f0e8, INFO_BACK = 0xd8e0f0, ABOUT = 0xfff0c0, LATER = 0xc0f0f0;
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = new Phone(Phone.tone(Phone.LOW_E));
	}

	@After
	public void backToLowE() throws Exception {
		phone.command("Tune!");
		while (phone.main.getStemNote() > 675) {
			phone.key(Canvas.DOWN);
		}
		phone.hear(Phone.LOW_E);
	}

	@Test
	public void startShowsTunerAndFirstReading() {
		Phone.await(() -> !phone.status().equals(""));
		// startApp has returned to the host
		Phone.await(() -> !phone.host.isAlive());
		assertSame(phone.canvas, phone.main.getDisplay().getCurrent());
		assertEquals(BACKGROUND, phone.pixel(5, 5));
	}

	@Test
	public void tuneShowsStatusAndLamp() throws Exception {
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		// Against the 675 stem, 680 Hz reads sharp and lights the red lamp at 116, while 640 Hz
		// reads flat and lights the yellow lamp at 57.
		phone.hear(680);
		phone.awaitReading("Too high!", 116, Phone.RED);
		phone.hear(640);
		phone.awaitReading("Too low!", 57, Phone.YELLOW);
	}

	@Test
	public void silenceClearsStatus() throws Exception {
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		phone.hear(0);
		// Pixel x 93 is the centre lamp (87 + 6), so background there means no lamp is drawn.
		Phone.await(() -> phone.status().equals("") && phone.pixel(93, 92) == BACKGROUND);
	}

	@Test
	public void upAndDownChooseTheString() throws Exception {
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		phone.key(Canvas.DOWN);
		assertEquals(675, phone.main.getStemNote(), 0);
		phone.key(Canvas.UP);
		assertEquals(901, phone.main.getStemNote(), 0);
		assertEquals(0x2050c0, phone.pixel(25, 100));
		phone.hear(Phone.A);
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		// Five UPs from 901 reach 2700; one DOWN then gives 2022, the note below it.
		for (int i = 0; i < 5; i++) {
			phone.key(Canvas.UP);
		}
		assertEquals(2700, phone.main.getStemNote(), 0);
		phone.key(Canvas.DOWN);
		assertEquals(2022, phone.main.getStemNote(), 0);
	}

	@Test
	public void helpPagesAndTuneReturns() throws Exception {
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		phone.command("HELP");
		// Mode 1 is help, where the keys page the sprite instead of changing the string.
		assertEquals(1, phone.canvas.mode);
		Sprite help = (Sprite) Phone.field(phone.canvas, TunerCanvas.class, "sprite");
		phone.key(Canvas.DOWN);
		assertEquals(1, help.getFrame());
		// UP goes from frame 1 to 0 and then wraps to frame 3.
		phone.key(Canvas.UP);
		phone.key(Canvas.UP);
		assertEquals(3, help.getFrame());
		assertEquals(675, phone.main.getStemNote(), 0);

		// While help shows, the new tone leaves the help background in place; the Too high reading
		// appears only after Tune!.
		phone.hear(680);
		Thread.sleep(2000);
		assertEquals(INFO_BACK, phone.pixel(5, 5));
		phone.command("Tune!");
		assertEquals(0, phone.canvas.mode);
		phone.awaitReading("Too high!", 116, Phone.RED);
	}

	@Test
	public void infoScreensIgnoreTuningKeys() throws Exception {
		phone.awaitReading("Perfect!", 87, Phone.GREEN);
		String[] labels = {"About", "Choose Tuning", "Choose Apperance"};
		int[] screens = {ABOUT, LATER, LATER};
		// Each info screen sets mode -1, shows its own colour and ignores UP.
		for (int i = 0; i < labels.length; i++) {
			phone.command(labels[i]);
			assertEquals(-1, phone.canvas.mode);
			assertEquals(screens[i], phone.pixel(30, 30));
			phone.key(Canvas.UP);
			assertEquals(675, phone.main.getStemNote(), 0);
			phone.command("Tune!");
			assertEquals(0, phone.canvas.mode);
			Phone.await(() -> phone.pixel(5, 5) == BACKGROUND);
		}
	}
}
