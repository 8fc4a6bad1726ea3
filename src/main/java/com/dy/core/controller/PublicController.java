/*
 * Renders a minimal HTML notice page from the status, message and url found in the model. Each
 * value is HTML-escaped before it is placed in the page.
 */
package com.dy.core.controller;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * 公共提示页：显示跳转前放入的 status、message 与链接 url
 */
@Controller
public class PublicController {

    /**
     * The response body is built by hand. An absent model key renders as empty text, so a page
     * with no url shows an empty link.
     */
    @ResponseBody
    @RequestMapping(value = "/public/public/msg", produces = "text/html;charset=UTF-8")
    public String msg(Map<String, Object> model) {
        return "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + text(model.get("status")) + "</title></head><body>"
                + "<h3>" + text(model.get("status")) + "</h3><p>" + text(model.get("message")) + "</p>"
                + "<a href='" + text(model.get("url")) + "'>" + text(model.get("url")) + "</a></body></html>";
    }

    /**
     * Null becomes "" so that string concatenation never prints "null".
     */
    private static String text(Object value) {
        return value == null ? "" : HtmlUtils.htmlEscape(value.toString());
    }
}
