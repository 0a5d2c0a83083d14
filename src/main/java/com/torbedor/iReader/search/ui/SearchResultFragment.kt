/*
 * Hosts a two-page ViewPager of search results, collection list at index 0 and single-item list at
 * index 1, and keeps the two tab headers matched to the page shown. The view model's
 * searchResultTabPosition drives the tab styling: swipes write it, tab clicks move the pager, and
 * one observer restyles. The child pages report whether they found anything through two Boolean
 * LiveData fields, and once both have answered, the pager jumps to the single page if only it has
 * results.
 */
package com.torbedor.iReader.search.ui

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.torbedor.iReader.search.adapter.SearchResultAdapter
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import com.torbedor.searchcartoon.R

import kotlinx.android.synthetic.main.fragment_search_result.*

class SearchResultFragment : SearchBaseFragment<SearchViewModel>(),View.OnClickListener,ViewPager.OnPageChangeListener {

    // Set by SearchResultSingleFragment after its first page: true for results, false for an empty
    // result, null until it reports.
    var searchSingleResultLiveData = MutableLiveData<Boolean>()
    // Outcome of the collection page; while it is null, the single-result observer below waits.
    var searchCollectionResultLiveData = MutableLiveData<Boolean>()

    lateinit var searchResultSingleFragment: SearchResultSingleFragment
    lateinit var searchResultCollectionFragment: SearchResultCollectionFragment

    override fun getLayoutId() = R.layout.fragment_search_result

    override fun getModelClass() = SearchViewModel::class.java

    override fun initView() {
        // Observers are registered first, so the initial position written at the end of this
        // method reaches them and styles the collection tab.
        addObserver()
        view_pager_search_result.addOnPageChangeListener(this)
        tv_collection_tab.setEnableBold(false)
        tv_single_tab.setEnableBold(false)
        val fragments = ArrayList<Fragment>()
        searchResultSingleFragment = SearchResultSingleFragment()
        searchResultCollectionFragment = SearchResultCollectionFragment()
        val arguments = arguments
        if (arguments != null) {
           searchResultSingleFragment.arguments = arguments
           searchResultCollectionFragment.arguments = arguments
        }
        // Insertion order fixes the page indices that onClick and the observers rely on: 0 is
        // collection, 1 is single.
        fragments.add(searchResultCollectionFragment)
        fragments.add(searchResultSingleFragment)
        view_pager_search_result.adapter = SearchResultAdapter(childFragmentManager,fragments)
        mViewModel?.searchResultTabPosition?.value = 0
        ll_collection_tab.setOnClickListener(this)
        ll_single_tab.setOnClickListener(this)
    }

    private fun addObserver() {
        mViewModel?.searchResultTabPosition?.observe(viewLifecycleOwner){ position ->
            if (position != 0) {
                tv_collection_tab.isSelected = false
                tv_collection_tab.setEnableBold(false)
                tv_single_tab.isSelected = true
                tv_single_tab.setEnableBold(true)
                iv_collection_tab.visibility = View.GONE
                iv_single_tab.visibility = View.VISIBLE
            } else {
                tv_collection_tab.isSelected = true
                tv_collection_tab.setEnableBold(true)
                tv_single_tab.isSelected = false
                tv_single_tab.setEnableBold(false)
                iv_collection_tab.visibility = View.VISIBLE
                iv_single_tab.visibility = View.GONE
            }
        }

        // Once both searches have reported, switch to the single tab if only it has results
        searchSingleResultLiveData.observe(viewLifecycleOwner){ single ->
            val collection = searchCollectionResultLiveData.value ?: return@observe
            if (single && !collection) {
                view_pager_search_result.currentItem = 1
            }
        }

        // Mirrors the observer above, so the jump happens whichever result arrives last; for
        // example, single=true then collection=false moves to page 1 here.
        searchCollectionResultLiveData.observe(viewLifecycleOwner){ collection ->
            val single = searchSingleResultLiveData.value ?: return@observe
            if (!collection && single) {
                view_pager_search_result.currentItem = 1
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Clicks and the automatic jump also end here, because setCurrentItem selects a new page,
        // so the tab styling has one entry point.
        mViewModel?.searchResultTabPosition?.value = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onClick(v: View?) {
        if (v == ll_collection_tab) {
            view_pager_search_result.setCurrentItem(0,true)
        } else if (v == ll_single_tab) {
            view_pager_search_result.setCurrentItem(1,true)
        }
    }
}
