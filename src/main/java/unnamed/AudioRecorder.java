/*
 * Records a fixed stretch of 8 kHz, 8-bit mono PCM from the capture device into memory. Each
 * recordSample call creates, starts and closes its own player, strips a 44-byte WAV header and
 * returns the largest power-of-two prefix that fits. It returns null, after showing an alert, when
 * the player fails, and null without an alert when nothing follows the header.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public final class AudioRecorder implements PlayerListener {
    
    private ByteArrayOutputStream recordBuffer = null;
	private byte[] audioData = null;

    // Audio properties (WAV PCM 8000 Hz in mono)
    private String locator = null;
    private Player player = null;

    private RecordControl recordControl = null;

    /**
     * Searched from the largest size down, and the final 0 ends the search. For example, 5600 data
     * bytes give 4096, and a single byte gives an empty array.
     */
    private int[] frameSizes = {8192, 4096, 2048, 1024, 512, 256, 128, 64, 32, 16, 8, 4, 2, 0};

    private Display display = null;

    public AudioRecorder(TunerCanvas tuner, Display display) {
        this.display = display;

        locator = "capture://audio?encoding=pcm&channels=1&rate=8000&bits=8";
    }

	public final byte[] recordSample(long time){
    	
        try {
            player = Manager.createPlayer(locator);
            player.addPlayerListener(this);

            // open the device and allocate resources for this player.  
            player.realize();

            // Get the record control.  
            recordControl = (RecordControl)player.getControl("RecordControl");
        } catch(Exception e) {
            AlertUtil.showAlert(display, "in making player!", e);
            return null;
        }

        recordBuffer = new ByteArrayOutputStream();
        // JSR-135 requires a record stream before startRecord; without one, startRecord throws.
        recordControl.setRecordStream(recordBuffer);

        try {
            recordControl.startRecord();
            player.start();
            System.out.println("F\u00f8r sleep..");
            Thread.sleep(time);
            System.out.println("etter sleep..");
            recordControl.commit();
            recordControl.stopRecord();

            audioData = recordBuffer.toByteArray();
        } catch (Exception e) {
            AlertUtil.showAlert(display, "in recording!", e);

            System.out.println("feil");
            return null;
        } finally {
            // Closing in finally releases the capture device even when recording fails, before the
            // next call opens a new player.
            player.close();
        }

		// remove wave-header
		byte[] nohead = new byte[Math.max(audioData.length - 44, 0)];
		
		System.out.println("nohead.length: " + nohead.length + "bytea.length: " + audioData.length);
		
		for(int i=44; i < audioData.length; i++) {
			nohead[i - 44] = audioData[i];
		}
		
		byte[] forNoteSampleBuffer = null;
		int sizeIndex = 0;

		if(nohead.length > 0) {
			while(nohead.length < frameSizes[sizeIndex]) 
				sizeIndex++;

			forNoteSampleBuffer = new byte[frameSizes[sizeIndex]];

			for(int i=0; i < frameSizes[sizeIndex]; i++) {
				forNoteSampleBuffer[i] = nohead[i];
			}
		}

		return forNoteSampleBuffer;
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }
}
