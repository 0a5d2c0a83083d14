/*
 * Runs a search screen in which one text field drives search history, suggestions and a result
 * page, all shown in the container fl_search_root_view. onCreate puts a SearchFragment in that
 * container. search() saves the trimmed input through SearchViewModel and swaps in a
 * SearchResultFragment on the back stack. backToSearch pops that result page when the user taps
 * the field, clears it, searches again or presses back. Text changes show or hide the delete
 * button, adjust the field's right padding and either ask the view model for suggestions or hide
 * them.
 */
package com.torbedor.iReader.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torbedor.base.ActivityBase
import com.torbedor.iReader.search.bean.SearchHistoryBean
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import com.torbedor.searchcartoon.R
import com.torbedor.utils.ToastUtil
import com.torbedor.utils.Util

import kotlinx.android.synthetic.main.activity_search_main.*

class SearchActivity : ActivityBase(), TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    var searchViewModel: SearchViewModel? = null

    // Created once in onCreate; it stays under a result page, and the delete handler and
    // afterTextChanged call hideSuggestionView on it.
    lateinit var searchFragment: SearchFragment

    // Right padding in pixels that keeps room for the delete button while text is present; it is 0
    // until initView converts 35 dp.
    var padding = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_main)
        // The view model is stored in this activity's store, so later lookups through the same
        // activity get this instance.
        searchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        searchFragment = SearchFragment()
        val trans = supportFragmentManager.beginTransaction()
        trans.add(R.id.fl_search_root_view, searchFragment)
        trans.commit()
        initView()
    }

    private fun initView() {
        padding = Util.dipToPixel2(35)
        edit_search_content.setOnEditorActionListener(this)
        edit_search_content.addTextChangedListener(this)
        // Each finger lift pops a shown result page and reopens the keyboard; returning false lets
        // the EditText still take the touch for focus and cursor placement.
        edit_search_content.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    if (backToSearch()) {
                        edit_search_content.requestFocus()
                        SearchInputUtil.showSoftInput(
                            edit_search_content.context, edit_search_content
                        )
                    }
                }
            }
            return@setOnTouchListener false
        }
        tv_search_go.setOnClickListener(this)
        iv_search_back.setOnClickListener(this)
        ll_search_content_del.setOnClickListener(this)
    }

    fun hideKeyBoard() {
        SearchInputUtil.hideSoftInput(edit_search_content, this)
        // The parent is made focusable first so that clearFocus leaves focus on the parent and not
        // back on the field.
        if (edit_search_content.visibility == View.VISIBLE && edit_search_content.isFocused) {
            val parent = edit_search_content.parent as View
            parent.setFocusable(true)
            parent.setFocusableInTouchMode(true)
            edit_search_content.clearFocus()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // An Enter key with no declared action sends IME_ACTION_UNSPECIFIED, so it searches too.
        // That key reports its down and its up event; only the down one searches.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event?.action != KeyEvent.ACTION_UP) search()
            return true
        }
        return false
    }

    /**
     * 换词搜索
     */
    fun search(content: CharSequence) {
        // setText fires afterTextChanged, so suggestions are requested before search() reads the
        // text back.
        edit_search_content.setText(content)
        search()
    }

    fun search() {
        val input =
            edit_search_content.text.toString().trim()
        // For example, " a " trims to "a" and is searched, while "   " trims to empty and only
        // shows the toast.
        if (input.isNotEmpty()) {
            SearchHistoryBean().let {
                it.text = input
                it.updateTime = System.currentTimeMillis()
                searchViewModel?.addSearchHistory(it)
            }
            val fragment: Fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putString("search", input)
            fragment.arguments = bundle
            // Popping any result page first means a second search replaces the first result page
            // rather than stacking above it.
            backToSearch()
            hideKeyBoard()
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.fl_search_root_view, fragment)
            ft.addToBackStack("SearchResultFragment#1")
            // This commit still goes through after the activity's state has been saved, but the
            // change is then not kept in that saved state.
            ft.commitAllowingStateLoss()
        } else {
            ToastUtil.centerShow("未输入任何数据")
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_search_go -> {
                search()
            }
            ll_search_content_del -> {
                // Clearing the text fires afterTextChanged with empty input, which hides the
                // delete button and the suggestions.
                edit_search_content.setText("")
                SearchInputUtil.showSoftInput(
                    edit_search_content.context, edit_search_content
                )
                searchViewModel?.clearSearchSuggestion()
                if (backToSearch())
                    searchFragment.hideSuggestionView()

            }
            iv_search_back -> {
                onBackPressed()
            }
        }
    }

    // Looks through the fragments now held by the manager for a SearchResultFragment. If it finds
    // one, it pops the top back stack entry and returns true. For example, after one search it
    // pops the result page and returns true; on the plain list it returns false and changes
    // nothing.
    private fun backToSearch(): Boolean {
        var isBack = false
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is SearchResultFragment) {
                isBack = true
                break
            }
        }
        if (isBack) {
            supportFragmentManager.popBackStack()
        }
        return isBack
    }

    override fun onBackPressed() {
        // With no result page shown, back closes the activity; otherwise it returns to the list
        // with the keyboard open.
        if (!backToSearch()) {
            finish()
        } else {
            edit_search_content.requestFocus()
            SearchInputUtil.showSoftInput(
                edit_search_content.context, edit_search_content
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        if (s.isNotEmpty()) {
            ll_search_content_del.visibility = View.VISIBLE
            // With text present, the right padding becomes the button room; when empty, the right
            // padding copies the left padding.
            edit_search_content.setPadding(
                edit_search_content.paddingLeft,
                edit_search_content.paddingTop,
                padding,
                edit_search_content.paddingBottom
            )
            searchViewModel?.showSuggestionView(s.toString())
        } else {
            ll_search_content_del.visibility = View.GONE
            edit_search_content.setPadding(
                edit_search_content.paddingLeft,
                edit_search_content.paddingTop,
                edit_search_content.paddingLeft,
                edit_search_content.paddingBottom
            )
            searchFragment.hideSuggestionView()
        }
    }
}
