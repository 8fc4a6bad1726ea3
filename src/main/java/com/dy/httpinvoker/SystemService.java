/*
 * Declares two lookups that each return a List of SitepageTree, and one status update that returns
 * a DyResponse.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.custom.SitepageTree;
import com.dy.core.entity.DyResponse;

import java.util.List;

public interface SystemService {

    List<SitepageTree> getTopSitepageList();

    List<SitepageTree> getFootSitepageList();

    DyResponse updateAdminStatus(Long id, String type, Integer status);
}
