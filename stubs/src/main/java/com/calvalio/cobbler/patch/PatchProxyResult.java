/*
 * Stand-in for the hotfix framework's proxy result (stubs/): whether a patch took the call, and
 * what it gave back.
 */
package com.calvalio.cobbler.patch;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
