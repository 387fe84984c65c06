package tuner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.TunerCanvas;

/** Runs the tuner in MicroEmulator's Headless host and drives it as a user does. */
final class Phone {

	/** Tones that PitchDetector reads at the low E (675) and A (901) string's stem notes. */
	static final double LOW_E = 659.26, A = 880.0;
	/**
	 * Lamp colours as read back by pixel, without alpha.
	 */
	static final int GREEN = 0x00c000, YELLOW = 0xe0c000, RED = 0xe00000;

	final Main main;
	final TunerCanvas canvas;
	final Thread host;

	/** Starts the tuner on the given microphone input, or none. */
	Phone(File microphone) throws Exception {
		if (microphone == null) {
			System.clearProperty("microphone");
		} else {
			System.setProperty("microphone", microphone.getPath());
		}
		// Headless.main returns once startApp does, so it runs on a daemon thread the tests can
		// wait on.
		host = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "tuner.Main"}));
		host.setDaemon(true);
		host.start();
		await(() -> MIDletBridge.getCurrentMIDlet() instanceof Main);
		main = (Main) MIDletBridge.getCurrentMIDlet();
		canvas = (TunerCanvas) field(main, Main.class, "canvas");
	}

	/** Feeds the microphone 2 s of a sine tone, or silence at 0 Hz. */
	static File tone(double hz) throws Exception {
		// 16000 samples at 8000 a second make the 2 s.
		byte[] pcm = new byte[16000];
		for (int i = 0; i < pcm.length; i++) {
			// Unsigned 8-bit around 128, swinging 28 to 228; at 0 Hz every sample is 128.
			pcm[i] = (byte) (128 + Math.round(100 * Math.sin(2 * Math.PI * hz * i / 8000)));
		}
		File wav = File.createTempFile("tone", ".wav");
		wav.deleteOnExit();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false),
				pcm.length), AudioFileFormat.Type.WAVE, wav);
		return wav;
	}

	void hear(double hz) throws Exception {
		// Takes effect when the tuner next makes a player, as the Manager in stubs/ reads the
		// property then.
		System.setProperty("microphone", tone(hz).getPath());
	}

	void command(String label) {
		main.commandAction(new Command(label, Command.SCREEN, 1), canvas);
	}

	void key(int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	String status() {
		return (String) field(canvas, TunerCanvas.class, "statusText");
	}

	/** The colour on the canvas at x, y. */
	int pixel(int x, int y) {
		int[] rgb = new int[1];
		((Image) field(canvas, GameCanvas.class, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops alpha so pixels compare with the RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	/** Waits for the status and the lamp drawn at lampX that a reading shows. */
	void awaitReading(String status, int lampX, int lamp) {
		// The lamp is sampled 6 px right of lampX, on row 92.
		await(() -> status.equals(status()) && pixel(lampX + 6, 92) == lamp);
	}

	static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void await(BooleanSupplier condition) {
		// Twenty seconds, polled every 50 ms, covers the 3 s splash.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
