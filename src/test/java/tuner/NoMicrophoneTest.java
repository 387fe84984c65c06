package tuner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class NoMicrophoneTest {

	@Test
	public void withoutInputTheErrorAlertShows() throws Exception {
		Phone phone = new Phone(null);
		Phone.await(() -> {
			Displayable shown = Display.getDisplay(phone.main).getCurrent();
			return shown instanceof Alert && "Error: in making player!".equals(shown.getTitle());
		});
	}
}
