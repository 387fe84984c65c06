/*
 * After a first low E reading, checks that the EXIT command stops the tuner being the current
 * MIDlet.
 */
package tuner;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitLeavesTheMidlet() throws Exception {
		Phone phone = new Phone(Phone.tone(Phone.LOW_E));
		Phone.await(() -> !phone.status().equals(""));
		phone.command("EXIT");
		Phone.await(() -> MIDletBridge.getCurrentMIDlet() != phone.main);
	}
}
