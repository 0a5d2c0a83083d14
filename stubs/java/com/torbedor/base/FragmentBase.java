/*
 * Stand-in for the host app's base fragment: an AndroidX Fragment.
 */
package com.torbedor.base;

import androidx.fragment.app.Fragment;

public class FragmentBase extends Fragment {
}
