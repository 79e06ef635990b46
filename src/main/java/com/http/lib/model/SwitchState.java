/*
 * What switchLines reports: success on the first host, success after switching hosts, or every
 * host failed.
 */
package com.http.lib.model;

public enum SwitchState {
    NO_SWITCH,
    SWITCHED,
    ALL_FAILED
}
