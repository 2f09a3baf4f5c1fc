/*
 * Checks the date helpers the lists filter by, the distance helper and the UTF-8 URL encoding
 * against the stub server's decoder.
 */
package com.example.thecloudmanagement;

import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.DistanceUtil;
import com.example.thecloudmanagement.utils.TimeUtils;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void dateArithmeticTheListsFilterBy() {
        assertEquals(LocalDate.now().minusDays(30).toString(), TimeUtils.getDateAfter(-30));
        // February 2024 is a leap month, so it ends on the 29th.
        assertEquals("2024-02-01", TimeUtils.getSupportBeginDayofMonth(2024, 2));
        assertEquals("2024-02-29", TimeUtils.getSupportEndDayofMonth(2024, 2));
        // December's end must not roll into the next year.
        assertEquals("2023-12-31", TimeUtils.getSupportEndDayofMonth(2023, 12));
        Calendar c = TimeUtils.getdate("2024-03-05");
        assertEquals(2024, c.get(Calendar.YEAR));
        // Calendar months are 0-based, so March reads as 2.
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void distanceBetweenShopAndDeviceInKm() {
        // Each point is passed longitude first, then latitude. A result of roughly 1067 shows the
        // unit is kilometres.
        double d = DistanceUtil.getDistance(116.4074, 39.9042, 121.4737, 31.2304);
        assertTrue(String.valueOf(d), d > 1060 && d < 1075);
        // Identical points give exactly zero.
        assertEquals(0.0, DistanceUtil.getDistance(121.47, 31.23, 121.47, 31.23), 0);
    }

    @Test
    public void encodedTextIsDecodedByTheServer() {
        String text = "张三 3-502 é";
        String sent = CharToolsUtil.Utf8URLencode(text);
        // Output is percent-encoded UTF-8 with upper-case hex, and the server's decoder must
        // restore the original text.
        assertTrue(sent.startsWith("%E5%BC%A0"));
        assertEquals(text, StubServer.decodeText(sent));
        // Null encodes to the empty string.
        assertEquals("", CharToolsUtil.Utf8URLencode(null));
    }
}
