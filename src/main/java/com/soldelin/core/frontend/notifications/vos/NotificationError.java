/*
 * Immutable pair of an integer error code and a message, passed to onInitFailed; the tests expect
 * codes 10, 5 and 102 for different init failures.
 */
package com.soldelin.core.frontend.notifications.vos;

public class NotificationError
{
    private final int code;
    private final String message;

    public NotificationError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "NotificationError{code=" + code + ", message='" + message + "'}";
    }
}
