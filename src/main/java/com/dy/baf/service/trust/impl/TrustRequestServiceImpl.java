package com.dy.baf.service.trust.impl;

import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * TrustRequestServiceImpl
 */
@Service
public class TrustRequestServiceImpl extends BaseTrustServiceImpl implements TrustRequestService {

    @Override
    public DyResponse recharge(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse withdraw(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse transfer(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse tender(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse creditAssignment(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse repay(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse advanceRepay(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse resetPassword(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse authorizeAutoRepayment(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse cancelAuthorizeAutoRepayment(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse tenderRoam(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse merchanRecharge(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse authorizeAutoTransfer(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse hqbAutoRepay(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse buyHqb(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public String getSiteDomain() {
        return null;
    }

    @Override
    public DyResponse vipApply(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public BigDecimal getVipFeeScale(Long memberId) throws DyServiceException {
        return null;
    }

    @Override
    public Map<String, Object> getTransferLimiteParam() throws DyServiceException {
        return null;
    }
}
