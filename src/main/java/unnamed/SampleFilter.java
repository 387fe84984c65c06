package unnamed;

/**
 * Centres the recorder's unsigned 8-bit PCM on zero, as PitchDetector reads signed samples.
 *
 */
public final class SampleFilter {

	/**
	 * Returns a new array of the same length, each sample less 128 (silence at 0).
	 */
	public static byte[] filter(byte[] sample) {
		byte[] centred = new byte[sample.length];

		for (int i = 0; i < sample.length; i++) {
			// Masking first reads the byte as 0..255, so 200 gives 72 and 0 gives -128.
			centred[i] = (byte) ((sample[i] & 0xFF) - 128);
		}

		return centred;
	}
}
