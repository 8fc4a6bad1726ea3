/*
 * Declares the string keys of seven top-level modules, from loan to trust.
 */
package com.dy.core.constant;

public class Module {

    /*   普通模块    */
    public final static String LOAN = "loan", MEMBER = "member",
            SYSTEM = "system", CONTENT = "content", FINANCE = "finance",
            MALL = "mall",TRUST="trust";

}
