/*
 * Declares two insert operations: one reports an int and the other a DyResponse.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.common.MallExchange;
import com.dy.baf.entity.common.MallType;
import com.dy.core.entity.DyResponse;

public interface MallService {

    int insertType(MallType record);

    DyResponse insertExchange(MallExchange record);

}
