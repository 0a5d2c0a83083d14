/*
 * Serves a fixed list of fragments as pager pages. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the page on screen is resumed, and the other pages stop at started.
 */
package com.torbedor.iReader.search.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torbedor.base.FragmentBase

class SearchResultAdapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment = fragments[position]

}
