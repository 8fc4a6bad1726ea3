/*
 * Converts between dotted IPv4 strings and a numeric form, placing each octet in its own 8 bits of
 * a long and extracting them again.
 */
package com.dy.core.utils;

import org.apache.commons.lang.StringUtils;

public class IpUtil {
    /**
     * 将ip地址转换成整型数
     *
     * @param ipAddress ip地址
     * @return 整型数
     */
    public static Long ipStrToLong(String ipAddress) {
        if (StringUtils.isEmpty(ipAddress)) {
            return 0L;
        }
        if (ipAddress.indexOf(",") > 0) {
            ipAddress = ipAddress.substring(0, ipAddress.indexOf(","));
        }
        String[] ipArray = ipAddress.split("\\.");
        if (ipArray.length < 4) {
            return 0L;
        }
        Long ip = Long.parseLong(ipArray[0]) << 24;
        ip += Long.parseLong(ipArray[1]) << 16;
        ip += Long.parseLong(ipArray[2]) << 8;
        ip += Long.parseLong(ipArray[3]);
        return ip;
    }

    /**
     * 将整型数转换成ip地址
     *
     * @param ipAddress 整型数
     * @return ip地址
     */
    public static String ipLongToStr(Long ipAddress) {
        String ip = ((ipAddress & 0xff000000) >> 24) + ".";
        ip += ((ipAddress & 0xff0000) >> 16) + ".";
        ip += ((ipAddress & 0xff00) >> 8) + ".";
        ip += (ipAddress & 0xff);
        return ip;
    }
}
