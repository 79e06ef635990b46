/*
 * Kind of a tracked SDK event.
 */
package com.calvalio.base.constants;

public enum EventType {
    API
}
