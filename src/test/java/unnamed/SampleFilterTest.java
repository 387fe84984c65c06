/*
 * Checks that each unsigned byte loses 128: 128 gives 0, 255 gives 127, 0 gives -128.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SampleFilterTest {

	@Test
	public void centresUnsignedSamplesOnZero() {
		byte[] unsigned = {(byte) 128, (byte) 255, 0, 127};
		assertArrayEquals(new byte[] {0, 127, -128, -1}, SampleFilter.filter(unsigned));
	}
}
