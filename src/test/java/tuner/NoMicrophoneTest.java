/*
 * Starts the tuner with the microphone property cleared, so Manager cannot make a capture player,
 * and checks that the error alert appears while the MIDlet stays current.
 */
package tuner;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class NoMicrophoneTest {

	@Test
	public void withoutInputTheErrorAlertShows() throws Exception {
		Phone phone = new Phone(null);
		Phone.await(() -> {
			// The display can still be null before the MIDlet sets it up.
			Displayable shown = phone.main.getDisplay() == null ? null : phone.main.getDisplay().getCurrent();
			return shown instanceof Alert && "Error: in making player!".equals(shown.getTitle());
		});
		// the tuner goes on, trying again
		Thread.sleep(1000);
		assertSame(phone.main, MIDletBridge.getCurrentMIDlet());
	}
}
