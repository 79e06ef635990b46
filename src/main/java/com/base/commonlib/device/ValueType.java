/*
 * How DeviceUtil gets a value: REAL_TIME reads it from the system at the call.
 */
package com.base.commonlib.device;

public enum ValueType {
    REAL_TIME
}
