package com.dy.baf.service.trust.impl;

import com.dy.baf.service.trust.TrustReturnService;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.TrustReturn;
import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * TrustReturnServiceImpl
 */
@Service
public class TrustReturnServiceImpl extends BaseTrustServiceImpl implements TrustReturnService {

    @Override
    public DyResponse unBindBankCard(TrustReturn trustReturn) {
        return null;
    }

    @Override
    public DyResponse vipApply(TrustReturn trustReturn) {
        return null;
    }
}
