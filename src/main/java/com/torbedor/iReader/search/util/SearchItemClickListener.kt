/*
 * Callback that receives the clicked view and that item's adapter position.
 */
package com.torbedor.iReader.search.util

import android.view.View

interface SearchItemClickListener {
    fun onItemClick(view: View, position: Int)
}
