package unnamed;

import tuner.Main;

public final class PitchDetector {

	private Main app = null;

    public PitchDetector(Main app) {
		this.app = app;
	}

	/**
	 * Returns the index of the largest magnitude within stemNote ± 75, not a value in Hz. The
	 * transformed array must be longer than stemNote + 75; for 675 the window is 600 to 750.
	 */
	public final double detectPitch(byte[] notePayload) {

        // convert the byte[] for 'notePayload' to double[] for sounds.
		double[] sound = new double[notePayload.length];
		double[] spectrum = null;

		for (int j = 0; j < sound.length; j++) {
			sound[j] = notePayload[j];
		}
		
		// Make a FFT on the input signal
		spectrum = Fft.fft(sound, 1.0);
        
		double max = 0.0;
		// If no entry in the window is above 0, the result is 0.
		int index = 0;

		// set the range on the frequency
		int freqMin = (int)app.getStemNote() - 38 - 37;
		int freqMax = (int)app.getStemNote() + 38 + 37;
			
	    for(int k = freqMin; k <= freqMax; k++) {
            	if(Math.abs(spectrum[k]) > max) {
            		max = Math.abs(spectrum[k]);
            		index  = k;
            	}
		}
			
		return index;
	}

}
