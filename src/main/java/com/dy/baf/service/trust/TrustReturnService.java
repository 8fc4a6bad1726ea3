package com.dy.baf.service.trust;

import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.TrustReturn;

/**
 * 资金托管同步回调服务
 */
public interface TrustReturnService extends BaseTrustService {

    /**
     * 解绑卡
     * @param trustReturn 托管同步回调请求参数
     * @return 响应
     */
    DyResponse unBindBankCard(TrustReturn trustReturn);

    /**
     * 会员申请
     * @param trustReturn 托管同步回调请求参数
     * @return 响应
     */
    DyResponse vipApply(TrustReturn trustReturn);


}
