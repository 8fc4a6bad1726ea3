/*
 * BigDecimal arithmetic, rounding and formatting helpers that treat a null operand as zero through
 * nvl, so callers can combine optional amounts without checks. Rounding is HALF_UP in round,
 * format and the fixed-scale div, and format renders two decimals by default.
 */
package com.dy.core.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数值工具类，null 按 0 计算
 */
public class NumberUtils {

    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /** 两位小数的格式 */
    public static final String FORMAT = "0.00";

    public static String format(Double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 formats as 2.68,
        // whereas new BigDecimal(2.675) would hold 2.67499… and round to 2.67.
        return format(value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value), FORMAT);
    }

    public static String format(BigDecimal value) {
        return format(value, FORMAT);
    }

    /** 按格式输出，如 "0.00"，四舍五入 */
    public static String format(BigDecimal value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(nvl(value));
    }

    /** 转换失败返回 0 */
    public static Double toDouble(String value) {
        try {
            // Null input throws inside the try and, like unparsable text, yields 0.
            return Double.valueOf(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static BigDecimal round(BigDecimal value) {
        return round(value, 2);
    }

    public static BigDecimal round(BigDecimal value, int scale) {
        return nvl(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal mul(BigDecimal a, BigDecimal b) {
        return nvl(a).multiply(nvl(b));
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return nvl(a).add(nvl(b));
    }

    public static BigDecimal sub(BigDecimal a, BigDecimal b) {
        return nvl(a).subtract(nvl(b));
    }

    /** 除法，保留 16 位有效数字 */
    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        // The divisor must be non-null and non-zero; DECIMAL64 keeps 16 significant digits with
        // HALF_EVEN, so 1 / 3 gives 0.3333333333333333.
        return nvl(a).divide(b, MathContext.DECIMAL64);
    }

    public static BigDecimal div(BigDecimal a, BigDecimal b, int scale) {
        // Fixed scale instead of precision: dividing 1 by 3 at scale 2 gives 0.33.
        return nvl(a).divide(b, scale, RoundingMode.HALF_UP);
    }

    public static boolean greaterThanZero(BigDecimal value) {
        return value != null && value.compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean greaterThan(BigDecimal a, BigDecimal b) {
        return nvl(a).compareTo(nvl(b)) > 0;
    }

    private static BigDecimal nvl(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
