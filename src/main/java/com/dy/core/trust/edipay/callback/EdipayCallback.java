/*
 * Supplies the edipay hooks required by AbstractTrustCallback; each of the three returns null, so
 * no return data, notify data or initial data is built from the request or the supplied maps.
 */
package com.dy.core.trust.edipay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.AbstractTrustCallback;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EdipayCallback extends AbstractTrustCallback {

	@Override
	public TrustReturn initReturnData(AbstractTrust trust,
			HttpServletRequest request, Map<String, Object> retMap) {
		return null;
	}

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust,
			HttpServletRequest request, Map<String, Object> retMap) {
		return null;
	}

	@Override
	public Object initData(AbstractTrust trust, HttpServletRequest request,
			Map<String, Object> param) {
		return null;
	}

}
