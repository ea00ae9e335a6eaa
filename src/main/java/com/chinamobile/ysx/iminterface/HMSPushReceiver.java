/*
 * Declares an empty public class with no fields or methods.
 */
package com.chinamobile.ysx.iminterface;

public class HMSPushReceiver {
}
