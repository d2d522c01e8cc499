/*
 * Has no fields; the game passes an instance to init.
 */
package com.garvobex.onesdk.frame.eneity.onesdk;

public class SDKInitInfo {
}
