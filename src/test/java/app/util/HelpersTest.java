/*
 * Checks the pure helpers: weekday flags to text and back, countdown and elapsed-time text, day
 * differences, and the clock and timestamp formats.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelpersTest {

    @Test
    public void weekdayFlagsSurviveTheRoundTrip() {
        int[] flags = {1, 0, 0, 1, 0, 1, 1};
        assertArrayEquals(flags, Helpers.weekdayFlags(Helpers.weekdayText(flags)));
        // All-zero flags must come back as seven zeros, not as an empty or shorter array.
        assertArrayEquals(new int[7], Helpers.weekdayFlags(Helpers.weekdayText(new int[7])));
    }

    @Test
    public void timeFormats() throws Exception {
        assertEquals("25:00", Helpers.countdownText(25 * 60 * 1000L));
        // 65 999 ms is 65.999 s; the partial second is dropped, giving 1 minute 5 seconds.
        assertEquals("01:05", Helpers.countdownText(65_999L));
        // 3 661 000 ms is 1 h 1 min 1 s.
        assertEquals("01:01:01", Helpers.elapsedText(3_661_000L));
        // Under a minute, the hours and minutes fields still show as zeros.
        assertEquals("00:00:59", Helpers.elapsedText(59_999L));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(3, Helpers.daysBetween(day.parse("2026-03-27"), day.parse("2026-03-30")));
        // Going backwards across a year boundary counts as minus one day.
        assertEquals(-1, Helpers.daysBetween(day.parse("2026-01-01"), day.parse("2025-12-31")));

        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 90 * 60_000L)), Helpers.endTimeText(90));
        assertTrue(Helpers.now().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(Helpers.now().startsWith(Helpers.today()));
        assertTrue(Helpers.backupTimestamp().matches("\\d{14}"));
    }
}
