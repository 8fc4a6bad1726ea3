package com.dy.core.trust.sumapay;

import com.dy.core.trust.AbstractTrust;

/**
 * 速众支付通道。
 */
public abstract class Sumapay extends AbstractTrust {

}
