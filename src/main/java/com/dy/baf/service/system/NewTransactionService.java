/*
 * Declares loan completion and error-log writes, both reporting failures as DyServiceException.
 */
package com.dy.baf.service.system;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

/**
 * 需要开启新事物的业务
 */
public interface NewTransactionService extends BaseService {

    /**
     * 完结借款
     * @param loanId
     * @param type
     * @throws DyServiceException
     */
    Integer updateLoanStatus(Long loanId, Integer type) throws DyServiceException;

    /**
     * Records an error entry from an id, an error code string, the member's id and name, and a
     * message.
     */
    Long addHqbErrorLog(int id, String hqb_trustcode_generate_error, Long memberId, String memberName, String errorMessage) throws DyServiceException;
}
