/*
 * Shows a modal alert on the given display. With an exception, the body is its toString under an
 * error title; otherwise the body is the message under an info title. FOREVER keeps the alert up
 * until the user dismisses it.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class AlertUtil {

    public static void showAlert(Display display, String message, Exception ex) {

        Alert alert = null;

        if (ex != null) {
            alert = new Alert("Error: " + message, ex.toString(), null, null);
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.ERROR);
        } else {
            alert = new Alert("Msg: ", message, null, null);
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
        }

        display.setCurrent(alert);

    }
}
