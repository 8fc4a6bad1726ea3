/*
 * Checks IpUtil's conversion of IPv4 text to a number and back, including a list input and a
 * non-address.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IpUtilTest {

    @Test
    public void convertsBothWays() {
        // Only the first address of the comma list counts: 192·2^24 + 168·2^16 + 1·2^8 + 1 =
        // 3232235777.
        assertEquals(Long.valueOf(3232235777L), IpUtil.ipStrToLong("192.168.1.1, 10.0.0.1"));
        assertEquals("192.168.1.1", IpUtil.ipLongToStr(3232235777L));
        // Text that is not an address converts to 0.
        assertEquals(Long.valueOf(0), IpUtil.ipStrToLong("unknown"));
    }
}
