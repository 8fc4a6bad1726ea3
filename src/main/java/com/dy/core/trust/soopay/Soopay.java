package com.dy.core.trust.soopay;

import com.dy.core.trust.AbstractTrust;

/**
 * 速付  支付
 *
 */
public abstract class Soopay extends AbstractTrust {



}
