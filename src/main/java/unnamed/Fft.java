/*
 * Computes an in-place radix-2 FFT over interleaved real and imaginary parts, with nn = length / 2
 * complex values. It first reorders by bit reversal, then runs butterfly stages of doubling span.
 * The sign of dir picks the direction, and a negative dir also divides by nn. The input array
 * itself is returned.
 */
package unnamed;

/**
 * Finds the Fast Fourier Transform (FFT) of a given sample sequence.
 *
 */
public final class Fft {

	public static double[] fft(double[] data, double dir) {

		int nn = data.length / 2;

		// i2 is the 1-based bit-reversed partner of i; swapping only when i2 > i moves each pair
		// once.
		int i2 = 1;

		for (int i = 1; i < nn; i++) {
			if (i2 > i) {
				double tmp1 = data[2 * (i2 - 1)];
				double tmp2 = data[2 * (i2 - 1) + 1];
				data[2 * (i2 - 1)] = data[2 * (i - 1)];
				data[2 * (i2 - 1) + 1] = data[2 * (i - 1) + 1];
				data[2 * (i - 1)] = tmp1;
				data[2 * (i - 1) + 1] = tmp2;
			}

			int m = nn / 2;

			while (m < i2 && m > 0) {
				i2 -= m;
				m /= 2;
			}

			i2 += m;
		}

		// here begins the Danielson-Lanczos section of the routine
		int mmax = 1;

		while (mmax < nn) {
			int istep = mmax + mmax;
			// cos and sin are computed once per stage; after each m, the twiddle (wr, wi) is
			// rotated by multiplying with (wpr, wpi).
			double theta = Math.PI * dir / mmax;
			double wpr = Math.cos(theta);
			double wpi = Math.sin(theta);
			double wr = 1.0;
			double wi = 0.0;

			for (int m = 0; m < mmax; m++) {
				for (int i = m; i + mmax < nn; i += istep) {
					int j = i + mmax;
					double tmp1 = wr * data[2 * j] - wi * data[2 * j + 1];
					double tmp2 = wr * data[2 * j + 1] + wi * data[2 * j];
					data[2 * j] = data[2 * i] - tmp1;
					data[2 * j + 1] = data[2 * i + 1] - tmp2;
					data[2 * i] = data[2 * i] + tmp1;
					data[2 * i + 1] = data[2 * i + 1] + tmp2;
				}

				double wtemp = wr * wpr - wi * wpi;
				wi = wr * wpi + wi * wpr;
				wr = wtemp;
			}

			mmax = istep;
		}

		if (dir < 0) {
			// scalar
			for (int i = 0; i < nn; i++) {
				data[2 * i] /= nn;
				data[2 * i + 1] /= nn;
			}
		}

		return data;
	}
}
