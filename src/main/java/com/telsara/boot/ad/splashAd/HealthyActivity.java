/*
 * An Activity subclass that declares no members of its own.
 */
package com.telsara.boot.ad.splashAd;

import android.app.Activity;

public class HealthyActivity extends Activity {
}
