/*
 * Supplies the header and footer page lists as SitepageTree nodes, and each lookup can throw any
 * Exception.
 */
package com.dy.baf.service.system;

import com.dy.baf.entity.custom.SitepageTree;
import com.dy.core.service.BaseService;

import java.util.List;

public interface SysSitepageService extends BaseService {

    /**
     * 获取网站首部
     * @throws Exception
     */
    List<SitepageTree> getTopSitepageList() throws Exception;

    /**
     * 获取网站尾部
     * @throws Exception
     */
    List<SitepageTree> getFootSitepageList() throws Exception;
}
