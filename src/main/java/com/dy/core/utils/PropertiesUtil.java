/*
 * Loads system.properties from the classpath once, when the class initialises, and serves every
 * lookup from that shared Properties object. A missing file leaves it empty and a read failure is
 * only logged, so lookups then return null.
 */
package com.dy.core.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 读取 classpath 下的 system.properties
 */
public class PropertiesUtil {
    private static final Logger logger = Logger.getLogger(PropertiesUtil.class);

    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream("system.properties")) {
            if (in != null) {
                // Read as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream)
                // assumes, so non-Latin values survive.
                PROPERTIES.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            logger.error("system.properties 读取失败", e);
        }
    }

    /** 取配置值，不存在返回 null */
    public static String getProperty(String key) {
        return key == null ? null : PROPERTIES.getProperty(key);
    }

    /** 图片服务器地址 */
    public static String getImageHost() {
        return getProperty("IMAGE_HOST");
    }
}
