/*
 * Runs the search input page, which shows either the saved search history grid or a list of
 * suggestions for what is being typed, switching between them as the view model's LiveData values
 * change. initView builds the history file path, registers the observers, asks the view model to
 * read the history, and then sets up a RecyclerView whose ConcatAdapter lists collection
 * suggestions above single-book suggestions. Tapping a suggestion opens a reader or a collection
 * detail page through Router, and tapping a history entry passes its text to
 * SearchActivity.search. The history is saved to the same file on every pause, and the delete icon
 * asks the view model to clear it.
 */
package com.torbedor.iReader.search.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.router.IReaderProvider
import com.torbedor.iReader.search.adapter.SearchCollectionSuggestionAdapter
import com.torbedor.iReader.search.adapter.SearchSingleSuggestionAdapter
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.view.SearchHistoryGridView
import com.torbedor.iReader.search.viewmodel.SearchViewModel
import com.torbedor.router.api.Router
import com.torbedor.searchcartoon.R

class SearchFragment: SearchBaseFragment<SearchViewModel>(), View.OnClickListener {
    /**
     * Set in initView under the app's internal files directory; the same path is used for both
     * reading and saving, so the two always point at one file.
     */
    var searchHistoryFilePath = ""
    var searchSingleSuggestionAdapter: SearchSingleSuggestionAdapter? = null
    var padding:Int = 0
    override fun onAttach(context: Context) {
        //进入页面时显示软键盘
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        super.onAttach(context)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_main
    }

    override fun getModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun initView() {
        searchHistoryFilePath = "${context?.filesDir?.absolutePath}/his"
        // Both panels start hidden, and the history grid appears only once the observer receives a
        // non-empty list.
        hideHistoryView()
        hideSuggestionView()
        //订阅logic层发出的事件
        addObserver()
        mViewModel?.readSearchHistoryData(searchHistoryFilePath)
        requireView().findViewById<ImageView>(R.id.iv_search_history_del).setOnClickListener(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view_suggestion)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        hideSuggestionView()
        // LiveData delivers values only after the view lifecycle has started, so the observers
        // registered above, which use these lateinit adapters, cannot run before the adapters are
        // assigned here.
        singleSuggestionAdapter = SearchSingleSuggestionAdapter()
        collectionSuggestionAdapter = SearchCollectionSuggestionAdapter()
        // With view type isolation off, both adapters share view type ids and one view pool, so
        // the two adapters must not use the same type id for different layouts.
        val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build()
        // The order of the adapters sets the order on screen: all collection suggestions come
        // first, then the single-book suggestions.
        val concatenatedAdapter = ConcatAdapter(config, collectionSuggestionAdapter, singleSuggestionAdapter)
        recyclerView.adapter = concatenatedAdapter
        //搜索联想词列表滑动时，对软键盘进行下滑隐藏
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The keyboard is hidden only when the user starts dragging, not during a fling or
                // settle, and only when the host is SearchActivity.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING && activity is SearchActivity){
                    (activity as SearchActivity).hideKeyBoard()
                }
            }
        })
        //对单本联想词进行点击跳转
        singleSuggestionAdapter.onItemClickListener = (object : SearchItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // When SearchInputUtil.isFrequentClick(500) reports a repeated tap, the click is
                // dropped, so a double tap does not open two pages.
                if(SearchInputUtil.isFrequentClick(500)) {
                    return
                }
                // The reader is reached through the provider registered under this path and cast
                // to IReaderProvider, and the book opens with the source tag "search" and an empty
                // Bundle.
                val bean = singleSuggestionAdapter.mDatas[position]
                (Router.getInstance().navigation(IReaderProvider::class.java,"/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl") as IReaderProvider).openBook(activity,bean.bookId,0,"search", Bundle())
            }
        })
        //对整本联想词进行点击跳转
        collectionSuggestionAdapter.onItemClickListener = (object : SearchItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                if(SearchInputUtil.isFrequentClick(500)) {
                    return
                }
                // The collection id is passed as "compilation_id".
                val bean = collectionSuggestionAdapter.mDatas[position]
                Router.getInstance().build("/plugin/pluginwebdiff_bookdetail_shortstory/details").withString("compilation_id",bean.collectionId).navigation(activity)
            }
        })
    }
    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again the next time initView runs.
     */
    private fun addObserver() {
        //搜索历史发生改动时
        mViewModel?.searchHistoryLiveData?.observe(viewLifecycleOwner) { all ->
            if(all.isNotEmpty()){
                showHistoryView()
                requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history).setSearchHistoryBeans(all)
                // The listener is attached again on every update so that it captures the newest
                // list, and positions then match the beans the grid shows.
                requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history).setItemOnClickListener(object : SearchItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        if (activity is SearchActivity) {
                            (activity as SearchActivity).search("${all[position].text}")
                        }
                    }
                })
            }else{
                // An empty history clears the grid and hides both the grid and its title.
                requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history).clear()
                hideHistoryView()
            }
        }
        //输入框中的字符发生改变，请求了搜索联想词
        mViewModel?.searchSuggestSingleLiveData?.observe(viewLifecycleOwner) { all ->
            if (all != null) {
                // A null value is ignored, and an empty list clears only this adapter; hiding the
                // whole suggestion panel is left to the searchSuggestionEmpty observer.
                if(all.isNotEmpty()){
                    showSuggestionView()
                    singleSuggestionAdapter.setData(all)
                }else{
                    singleSuggestionAdapter.clear()
                }
            }
        }
        // Follows the same rules as the single-book list above, but for collections.
        mViewModel?.searchSuggestCollectionLiveData?.observe(viewLifecycleOwner) { all ->
            if (all != null) {
                if(all.isNotEmpty()){
                    showSuggestionView()
                    collectionSuggestionAdapter.setData(all)
                }else{
                    collectionSuggestionAdapter.clear()
                }
            }
        }
        mViewModel?.searchSuggestionEmpty?.observe(viewLifecycleOwner) { all ->
            if (all != null) {
                // Only true hides the panel; false changes nothing, so the list observers decide
                // when it shows.
                if(all){
                    hideSuggestionView()
                }
            }
        }
        mViewModel?.searchKeyLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                // Both adapters get the same key so they stay in step with the current input.
                singleSuggestionAdapter.searchKey = it
                collectionSuggestionAdapter.searchKey = it
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The history is saved on every pause, so changes made on this page are kept even if the
        // fragment is never resumed.
        mViewModel?.saveSearchHistoryData(searchHistoryFilePath)
    }

    lateinit var singleSuggestionAdapter : SearchSingleSuggestionAdapter
    lateinit var collectionSuggestionAdapter : SearchCollectionSuggestionAdapter
    override fun onClick(v: View?) {
        when(v){
            // The clicked view is compared with the delete icon that is looked up here, and this
            // icon is the only view handled.
            requireView().findViewById<ImageView>(R.id.iv_search_history_del) -> {
                mViewModel?.clearSearchHistory()
            }
        }
    }

    /**
     * The title and the grid are shown together, and hideSuggestionView relies on the title's
     * visibility to decide whether the grid comes back.
     */
    private fun showHistoryView(){
        requireView().findViewById<RelativeLayout>(R.id.rl_search_history_title)?.visibility = View.VISIBLE
        requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history)?.visibility = View.VISIBLE
    }

    private fun hideHistoryView(){
        requireView().findViewById<RelativeLayout>(R.id.rl_search_history_title)?.visibility = View.GONE
        requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history)?.visibility = View.GONE
    }

    private fun showSuggestionView(){
        requireView().findViewById<RecyclerView>(R.id.recycler_view_suggestion)?.visibility = View.VISIBLE
        // Suggestions take the place of the history grid, but its title keeps its current
        // visibility.
        requireView().findViewById<SearchHistoryGridView>(R.id.view_search_history)?.visibility = View.GONE
    }

    fun hideSuggestionView(){
        // The grid shows again only along with the history title, so an empty history stays
        // hidden. While the result page has replaced this page's view, there is nothing to hide.
        view?.findViewById<RecyclerView>(R.id.recycler_view_suggestion)?.visibility = View.GONE
        view?.findViewById<SearchHistoryGridView>(R.id.view_search_history)?.visibility =
            view?.findViewById<RelativeLayout>(R.id.rl_search_history_title)?.visibility ?: View.GONE
    }

}
