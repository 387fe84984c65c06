/*
 * Checks that tuningRange returns the chosen stem note with 38 on each side, for a frequency and
 * an instrument.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TuningTableTest {

	@Test
	public void autoPicksNearestStringAndTieGoesLower() {
		// 788 lies halfway between 675 and 901, so the tie goes to the lower string; 789 goes to
		// 901.
		assertArrayEquals(new double[] {637, 675, 713}, TuningTable.tuningRange(788, 1), 0);
		assertArrayEquals(new double[] {863, 901, 939}, TuningTable.tuningRange(789, 1), 0);
		// 300 is below every string, so the lowest string, 675, is chosen.
		assertArrayEquals(new double[] {637, 675, 713}, TuningTable.tuningRange(300, 1), 0);
	}

	@Test
	public void instrumentThreeUsesGuitarTable() {
		assertArrayEquals(new double[] {72, 110, 148}, TuningTable.tuningRange(100, 3), 0);
	}

	@Test
	public void aboveTheTablesTheLastNoteOtherInstrumentsZero() {
		assertArrayEquals(new double[] {2662, 2700, 2738}, TuningTable.tuningRange(2740, 1), 0);
		// Above its table, instrument 3 keeps its last note, 329.627; instrument 2 gives all
		// zeros.
		assertArrayEquals(new double[] {291.627, 329.627, 367.627}, TuningTable.tuningRange(400, 3), 1e-9);
		assertArrayEquals(new double[] {0, 0, 0}, TuningTable.tuningRange(675, 2), 0);
	}
}
