/*
 * Stand-in for a phone's JSR-135 audio capture: takes the place of MicroEmulator's Manager
 * (stubs/ stands first on the classpath). The microphone is the WAV file named by the system
 * property "microphone"; without one, no player can be made, as on a phone with no microphone.
 */
package javax.microedition.media;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		// Only capture locators here; JSR-135's Manager also plays media URLs.
		if (!locator.startsWith("capture://audio")) {
			throw new MediaException("no player for " + locator);
		}

		String name = System.getProperty("microphone");
		if (name == null) {
			throw new MediaException("no microphone");
		}

		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(name));
			byte[] samples = new byte[(int) in.getFrameLength() * in.getFormat().getFrameSize()];
			new DataInputStream(in).readFully(samples);
			in.close();

			return new CapturePlayer(samples, in.getFormat());
		} catch (Exception e) {
			throw new MediaException("no microphone: " + e);
		}
	}
}
