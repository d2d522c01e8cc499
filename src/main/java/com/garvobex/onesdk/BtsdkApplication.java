/*
 * Application subclass that adds nothing to the platform Application class.
 */
package com.garvobex.onesdk;

import android.app.Application;

public class BtsdkApplication extends Application
{
}
