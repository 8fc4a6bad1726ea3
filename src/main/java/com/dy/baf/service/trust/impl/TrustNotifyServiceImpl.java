package com.dy.baf.service.trust.impl;

import com.dy.baf.service.trust.TrustNotifyService;
import com.dy.core.trust.entity.TrustNotify;
import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * TrustNotifyServiceImpl
 */
@Service
public class TrustNotifyServiceImpl extends BaseTrustServiceImpl implements TrustNotifyService {

    @Override
    public Object register(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object recharge(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object withdraw(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object bindBankCard(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object unBindBankCard(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object unBindBankCard(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object transfer(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object tender(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object tenderRoam(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object completeTransaction(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object autoTransaction(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object creditAssignment(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object repay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object repay(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object advanceRepay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object advanceRepay(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object directTransfer(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object authorizeAutoTransfer(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object cancelAuthorizeAutoTransfer(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object authorizeAutoRepayment(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object cancelAuthorizeAutoTransfer(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object cancelAuthorizeAutoRepayment(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object authorize(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object resetMobile(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object autoTender(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object signLoan(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object corpRegister(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object merchanRecharge(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object merchanWithdraw(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object hqbAutoRepay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object buyHqb(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object vipApply(TrustNotify notify) throws Exception {
        return null;
    }
}
