/*
 * Declares one operation for changing an administrator record's status, with failures reported as
 * DyServiceException.
 */
package com.dy.baf.service.member;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

public interface SysAdminService extends BaseService{
    public void updateAdminStatus(Long id, String type, Integer status) throws DyServiceException;
}
