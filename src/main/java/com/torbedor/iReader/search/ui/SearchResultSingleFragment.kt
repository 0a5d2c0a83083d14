/*
 * Shows the single-item search results for the query in the "search" argument as a paged list that
 * loads more at its end. initView builds the list and its footer, starts the first search through
 * SearchSingleModel, then registers observers. The result observer switches between loading, empty
 * and list states and tells the parent SearchResultFragment whether the first page had results. A
 * second observer on hasMoreLiveData drives the footer text, and tapping a row opens the book
 * through a provider looked up by path.
 */
package com.torbedor.iReader.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.torbedor.base.router.IReaderProvider
import com.torbedor.iReader.search.adapter.SearchSingleResultAdapter
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.view.RecyclerViewCornerRadius
import com.torbedor.iReader.search.viewmodel.SearchSingleModel
import com.torbedor.network.NetWorkUtil
import com.torbedor.router.api.Router
import com.torbedor.searchcartoon.R
import com.torbedor.ui.SuperRecyclerView

import kotlinx.android.synthetic.main.fragment_search_single_result.*

class SearchResultSingleFragment : SearchResultBaseFragment<SearchSingleModel>() ,
    SearchItemClickListener,
    SuperRecyclerView.LoadMoreListener {

    override fun getLayoutId() = R.layout.fragment_search_single_result

    override fun getModelClass() = SearchSingleModel::class.java


    var searchSingleResultAdapter : SearchSingleResultAdapter? = null

    var searchContent: String? = null

    // These three footer views are set by getLoadingLayout and used by the hasMoreLiveData
    // observer, so the footer must be built before that observer runs.
    lateinit var llSearchResultLoading: View

    lateinit var tvSearchResultLoading: View

    lateinit var tvSearchResultOver: View

    override fun initView() {
        // When offline, only the no-network image is shown and no loading GIF is loaded, but the
        // search below is still started.
        if (!NetWorkUtil.isNetworkConnected()){
            iv_single_no_network.visibility = View.VISIBLE
        } else {
            context?.let { context ->
                Glide.with(context).asGif().load("file:///android_asset/loading.gif").into(iv_single_loading)
            }
        }
        val arguments = arguments
        if (arguments != null) {
            searchContent = arguments.getString("search")
        }
        recycler_view_single_result.layoutManager = LinearLayoutManager(recycler_view_single_result.context)
        recycler_view_single_result.setHasFixedSize(false)
        // Built before addObserver so the lateinit footer views exist when hasMoreLiveData first
        // delivers.
        recycler_view_single_result.addFooterView(getLoadingLayout())
        recycler_view_single_result.overScrollMode = View.OVER_SCROLL_NEVER

        searchSingleResultAdapter = SearchSingleResultAdapter(searchContent)
        recycler_view_single_result.adapter = searchSingleResultAdapter
        recycler_view_single_result.addItemDecoration(RecyclerViewCornerRadius(recycler_view_single_result))
        recycler_view_single_result.setLoadMoreListener(this)
        searchSingleResultAdapter?.onItemClickListener = this
        // With no "search" argument, nothing is requested.
        searchContent?.let { mViewModel?.searchContent(it) }
        addObserver()
    }

    private fun addObserver() {
        mViewModel?.searchSingleResultBean?.observe(viewLifecycleOwner){ bean ->
            if (bean == null) {
                return@observe
            }
            val list = bean.datas
            if (list.isNotEmpty()) {
                // Page 1 replaces the list and reports success to the parent; later pages are
                // appended and end the recycler's load-more state.
                if (bean.page.currentPage == 1) {
                    recycler_view_single_result.visibility = View.VISIBLE
                    iv_single_loading.visibility = View.GONE
                    iv_single_no_network.visibility = View.GONE
                    iv_single_empty.visibility = View.GONE
                    searchSingleResultAdapter?.setData(list)
                    recycler_view_single_result.adapter?.notifyDataSetChanged()
                    // The fragment must be a child of SearchResultFragment, because the as cast
                    // throws otherwise.
                    val resultFragment = parentFragment as SearchResultFragment
                    resultFragment.searchSingleResultLiveData.value = true
                } else {
                    searchSingleResultAdapter?.addData(list)
                    recycler_view_single_result.notifyMoreFinish(true)
                }
            } else {
                // An empty page 0 or 1 means the query found nothing; an empty later page changes
                // nothing here and leaves the footer to the hasMore observer.
                if (bean.page.currentPage == 0 || bean.page.currentPage == 1) {
                    val resultFragment = parentFragment as SearchResultFragment
                    resultFragment.searchSingleResultLiveData.value = false
                    recycler_view_single_result.visibility = View.INVISIBLE
                    iv_single_loading.visibility = View.GONE
                    iv_single_no_network.visibility = View.GONE
                    iv_single_empty.visibility = View.VISIBLE
                }
            }
        }
        mViewModel?.hasMoreLiveData?.observe(viewLifecycleOwner){ more ->
            if (more == null) {
                return@observe
            }
            // The footer stays visible in both cases: more=true shows the loading text and
            // more=false shows the end text.
            recycler_view_single_result.setIsNoMoreData(!more)
            searchSingleResultAdapter?.hasMore = more
            if (more) {
                llSearchResultLoading.visibility = View.VISIBLE
                tvSearchResultLoading.visibility = View.VISIBLE
                tvSearchResultOver.visibility = View.GONE
                // Assigns false, since more is true in this branch.
                recycler_view_single_result.loadingMore = !more
            } else {
                llSearchResultLoading.visibility = View.VISIBLE
                tvSearchResultLoading.visibility = View.GONE
                tvSearchResultOver.visibility = View.VISIBLE
            }
        }
    }

    private fun getLoadingLayout(): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.view_search_result_loading, null)
        llSearchResultLoading = layout.findViewById(R.id.ll_search_result_loading)
        tvSearchResultLoading =  layout.findViewById(R.id.tv_search_result_loading)
        tvSearchResultOver =  layout.findViewById(R.id.tv_search_result_over)
        return layout
    }

    override fun onLoadMore() {
        // Only the query is passed, so the view model decides which page comes next.
        searchContent?.let { mViewModel?.searchContent(it) }
    }

    override fun onItemClick(view: View, position: Int) {
        // A tap that SearchInputUtil reports as within 500 ms of the previous one is ignored.
        if (SearchInputUtil.isFrequentClick(500L)) {
            return
        }
        (searchSingleResultAdapter ?: return).mDatas[position].let { singleData ->
            val provider = Router.getInstance()
                .navigation(
                    IReaderProvider::class.java,
                    "/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl"
                ) as IReaderProvider
            // The provider is fetched from the router by its path string on each tap, and the
            // row's bookId identifies the book to open.
            provider.openBook(activity, singleData.bookId, 0, "search", Bundle())
        }
    }
}
