/*
 * HTTP method of a Request.
 */
package com.http.lib.model;

public enum HttpMethod {
    POST
}
