package unnamed;

public final class TuningTable {

	/**
	 * Returns {center - 38, center, center + 38}. Instrument 1 uses auto and 3 uses gitar; a
	 * frequency above the last entry takes the last entry. Any other instrument gives all zeros.
	 */
	public static double[] tuningRange(double frequency, int instrument) {

		// Frequency midpoints for auto mode
		double[] auto = {675, 901, 1202, 1605, 2022, 2700};

		// Nutes frequencies for gitar and bass
		double[] gitar = {82.406, 110.0, 146.832, 195.997, 246.941, 329.627};

		// PitchDetector's search window uses the same 38 plus a further 37.
		double freqRange = 38;
		double centerFreq = 0;
    	double[] range = new double[3];

		// Iterate through notes
    		if(instrument == 1) {  			
			for (int i = 0; i < auto.length; i++) {
				// where in the scale will this be
				if (frequency <= auto[i] || i == auto.length - 1) {
					// first note in the table
					if (i == 0)
						centerFreq = auto[i];
					else {
						// A tie goes to the lower note: 788 is 113 from both 675 and 901, and 675
						// is picked.
						if (auto[i] - frequency < frequency - auto[i - 1])
							// the upper value was closer
							centerFreq = auto[i];
					   	else
							// the lower value was closer
							centerFreq = auto[i - 1];
					}

					// break from for loop if notes are found
					break;
				}
			}

			// The auto branch fills range and then still passes through the instrument 3 test.
			range[0] = centerFreq - freqRange;
			range[1] = centerFreq;
			range[2] = centerFreq + freqRange;
		}

		if(instrument == 3) {
			for (int i = 0; i < gitar.length; i++) {
				// where in the scale will this be
				if (frequency <= gitar[i] || i == gitar.length - 1) {
					// first note in the table
					if (i == 0)
						centerFreq = gitar[i];
					else {
						if (gitar[i] - frequency < frequency - gitar[i - 1])
							// the upper value was closer
							centerFreq = gitar[i];
					   	else
							// the lower value was closer
							centerFreq = gitar[i - 1];
					}

					// break from for loop if notes are found
					break;
				}

			}

		range[0] = centerFreq - freqRange;
        range[1] = centerFreq;
     	range[2] = centerFreq + freqRange;

		return range;
		}

    	return range;
	}
}
