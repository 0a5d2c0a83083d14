/*
 * Stand-in for the host app's base activity; the plug-in's pages need its fragment manager and
 * view model store, which FragmentActivity gives.
 */
package com.torbedor.base;

import androidx.fragment.app.FragmentActivity;

public class ActivityBase extends FragmentActivity {
}
