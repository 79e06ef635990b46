/*
 * Stand-in for the hotfix framework's redirect type (stubs/). A patched class would hold one in its
 * changeQuickRedirect field; with no patch installed that field stays null.
 */
package com.base.autopathbase;

public interface ChangeQuickRedirect {
}
