/*
 * Activity with no members of its own; it only inherits the platform Activity behaviour.
 */
package com.coder.kzxt.activity;

import android.app.Activity;

public class LiveLesson_SeeMore_Activity extends Activity {
}
