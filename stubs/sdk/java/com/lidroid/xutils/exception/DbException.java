/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.DbException (xUtils 2 is not served by any
 * registry here). A failed DbUtils operation.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
