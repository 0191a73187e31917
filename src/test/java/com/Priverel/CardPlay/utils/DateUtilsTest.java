/*
 * Checks that DateUtils.ispassData turns true only once the given number of whole days has passed
 * since a yyyy-MM-dd date.
 */
package com.Priverel.CardPlay.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Steps back whole calendar days from now and formats the result in the yyyy-MM-dd pattern
     * that the dates are compared in.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** The rating prompt waits 3 days and the update check 1 day from the saved date. */
    @Test
    public void savedDatePassesAfterWholeDays() {
        // Today against 1 day has not passed, but 1 day back has; 2 days back against 3 days has
        // not, but 3 days back has.
        assertFalse(DateUtils.ispassData(DateUtils.getCurrentData(), 1));
        assertTrue(DateUtils.ispassData(daysAgo(1), 1));
        assertFalse(DateUtils.ispassData(daysAgo(2), 3));
        assertTrue(DateUtils.ispassData(daysAgo(3), 3));
    }
}
