/*
 * Declares a single void operation that takes only a Long id.
 */
package com.dy.httpinvoker;

public interface ContentService {

    void hitsArticles(Long id);

}
