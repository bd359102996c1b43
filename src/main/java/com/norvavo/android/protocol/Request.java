/*
 * Request bodies serialize to the JSON string that BaseApiAdapter sends.
 */
package com.norvavo.android.protocol;

public interface Request {
    String toJson();
}
