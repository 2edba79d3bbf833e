/*
 * Checks isRangoFcValid with a seven-day maximum: a one-day range and a seven-day range across
 * February 2026 pass, while eight days, reversed dates, another format and day 32 fail.
 */
package gui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	@Test
	public void elRangoDeFechasRespetaOrdenYMaximo() {
		assertTrue(Util.isRangoFcValid(7, "01-12-2026", "01-12-2026"));
		assertTrue(Util.isRangoFcValid(7, "28-02-2026", "07-03-2026"));
		assertFalse(Util.isRangoFcValid(7, "28-02-2026", "08-03-2026"));
		assertFalse(Util.isRangoFcValid(7, "05-12-2026", "04-12-2026"));
		assertFalse(Util.isRangoFcValid(7, "2026-12-01", "02-12-2026"));
		assertFalse(Util.isRangoFcValid(7, "32-12-2026", "02-12-2026"));
	}
}
