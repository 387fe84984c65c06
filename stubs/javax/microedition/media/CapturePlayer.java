/*
 * Stand-in for a phone's JSR-135 audio capture: the capture player and its record control.
 * Where a phone hears its microphone, it takes the samples of a WAV file, 8000 a second of the
 * time recorded, from where the previous recording stopped, going round at the file's end. As on a
 * phone, one player at a time holds the microphone, from realize until close.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.control.RecordControl;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.microemu.midp.media.BasicPlayer;

final class CapturePlayer extends BasicPlayer implements RecordControl {

	// where the previous recording stopped, kept from one player to the next
	private static int position = 0;
	private static CapturePlayer holder = null;

	private byte[] samples;
	private AudioFormat format;
	private OutputStream stream;
	private long startTime;

	CapturePlayer(byte[] samples, AudioFormat format) {
		this.samples = samples;
		this.format = format;
	}

	public Control getControl(String controlType) {
		return "RecordControl".equals(controlType) ? this : null;
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public String getContentType() {
		return "audio/x-wav";
	}

	public void realize() throws MediaException {
		if (holder != null && holder != this) {
			throw new MediaException("microphone in use");
		}
		holder = this;
		super.realize();
	}

	public void close() {
		if (holder == this) {
			holder = null;
		}
		setState(CLOSED);
	}

	public void setRecordStream(OutputStream stream) {
		this.stream = stream;
	}

	public void startRecord() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Empty here, so time until commit is still recorded; in JSR-135 stopRecord ends the
	 * recording.
	 */
	public void stopRecord() {
	}

	public void commit() throws IOException {
		int count = (int) ((System.currentTimeMillis() - startTime) * 8);
		byte[] recorded = new byte[count];

		for (int i = 0; i < count; i++) {
			position %= samples.length;
			recorded[i] = samples[position++];
		}

		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(recorded), format, count),
				AudioFileFormat.Type.WAVE, stream);
	}
}
