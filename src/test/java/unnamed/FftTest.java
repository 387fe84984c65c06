/*
 * Checks that Fft.fft with sign 1.0 and then -1.0 gives back a 16-point input to within 1e-9.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FftTest {

	@Test
	public void inverseGivesBackTheInput() {
		double[] input = new double[16];
		for (int i = 0; i < input.length; i++) {
			input[i] = Math.sin(i) * 10 + i % 3;
		}
		double[] data = (double[]) input.clone();
		Fft.fft(data, 1.0);
		Fft.fft(data, -1.0);
		assertArrayEquals(input, data, 1e-9);
	}
}
