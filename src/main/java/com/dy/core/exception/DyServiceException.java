/*
 * Checked exception for business failures. The two-argument form keeps the underlying cause, such
 * as a wrapped DataAccessException.
 */
package com.dy.core.exception;

/**
 * 业务异常
 */
public class DyServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public DyServiceException(String message) {
        super(message);
    }

    public DyServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
