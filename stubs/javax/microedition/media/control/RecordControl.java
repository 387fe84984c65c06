/*
 * Stand-in for a phone's JSR-135 audio capture: the record control of the capture player.
 * MicroEmulator has no capture, so this holds the members that AudioRecorder calls.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Fewer members than JSR-135's RecordControl.
 */
public interface RecordControl extends Control {

	void setRecordStream(OutputStream stream);

	void startRecord();

	void stopRecord();

	void commit() throws IOException, MediaException;
}
