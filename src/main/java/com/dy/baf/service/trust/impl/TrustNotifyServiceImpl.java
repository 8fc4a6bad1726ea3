package com.dy.baf.service.trust.impl;

import com.dy.core.service.impl.BaseServiceImpl;

/**
 * 资金托管异步回调服务
 */
public class TrustNotifyServiceImpl extends BaseServiceImpl {
}
