/*
 * Declares the init, login and logout calls that an IM implementation provides.
 */
package com.chinamobile.ysx.iminterface;

public interface YSXIMInterface {
    void initIM();
    void loginIM();
    void logoutIM();
}
