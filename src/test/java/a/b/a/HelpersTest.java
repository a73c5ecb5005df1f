package a.b.a;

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
        assertArrayEquals(flags, o.c(o.V0(flags)));
        assertArrayEquals(new int[7], o.c(o.V0(new int[7])));
    }

    @Test
    public void timeFormats() throws Exception {
        assertEquals("25:00", o.P(25 * 60 * 1000L));
        assertEquals("01:05", o.P(65_999L));
        assertEquals("01:01:01", o.B1(3_661_000L));
        assertEquals("00:00:59", o.B1(59_999L));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(3, o.g0(day.parse("2026-03-27"), day.parse("2026-03-30")));
        assertEquals(-1, o.g0(day.parse("2026-01-01"), day.parse("2025-12-31")));

        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 90 * 60_000L)), o.Q(90));
        assertTrue(o.b0().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(o.b0().startsWith(o.a0()));
        assertTrue(o.Z().matches("\\d{14}"));
    }
}
