/*
 * Shows the album tab of the search results. It reads the search term from the arguments, sets up
 * a SuperRecyclerView with a loading footer, asks the view model for the first page, and then
 * reacts to three LiveData streams. The result stream picks one of three outcomes: the empty
 * image, a first page that replaces the list, or a later page that is appended. emptyStatus
 * toggles the empty image, and hasMoreLiveData switches the footer between its loading and
 * finished text. Reaching the list end calls onLoadMore with the same term, so the view model must
 * track the page. It also reports to the parent SearchResultFragment whether any albums were
 * found.
 */
package com.torbedor.iReader.search.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.torbedor.iReader.search.adapter.SearchCollectionResultAdapter
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.view.RecyclerViewCornerRadius
import com.torbedor.iReader.search.viewmodel.SearchCollectionModel
import com.torbedor.network.NetWorkUtil
import com.torbedor.router.api.Router
import com.torbedor.searchcartoon.R
import com.torbedor.ui.SuperRecyclerView

/**
 * 搜索结果-专辑Tab
 */
class SearchResultCollectionFragment : SearchResultBaseFragment<SearchCollectionModel>(),
    SearchItemClickListener, SuperRecyclerView.LoadMoreListener {
    /**
     * Filled from the "search" argument in initView; while it stays null, neither the first load
     * nor load-more ever sends a request.
     */
    var searchContent: String? = null

    /**
     * Created in initView and shared by the observers and onItemClick; null until then.
     */
    var searchCollectionResultAdapter: SearchCollectionResultAdapter? = null

    /**
     * These three footer views are assigned in getLoadingLayout, which initView calls before
     * addObserver, so the hasMore observer can use them without hitting an uninitialized lateinit.
     */
    lateinit var llSearchResultLoading: View
    lateinit var tvSearchResultLoading: View
    lateinit var tvSearchResultOver: View

    override fun initView() {
        //无网络处理
        if (!NetWorkUtil.isNetworkConnected()) {
            // Without a network only the no-network image is shown, but setup and the first
            // request still run below; the loading GIF is started only when connected.
            view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                View.VISIBLE
        } else {
            context?.let {
                Glide.with(it).asGif().load("file:///android_asset/loading.gif")
                    .into(view!!.findViewById<ImageView>(R.id.iv_collection_loading))
            }
        }

        //获取搜索词
        arguments?.apply {
            searchContent = getString("search")
        }
        //recyclerView初始化
        view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(false)
            //底部加载更多
            it.addFooterView(getLoadingLayout())

            //取消滑动效果
            it.overScrollMode = View.OVER_SCROLL_NEVER
            // The adapter receives the term at construction, so it is read from the arguments
            // before this point.
            searchCollectionResultAdapter = SearchCollectionResultAdapter(searchContent)
            it.adapter = searchCollectionResultAdapter
            it.addItemDecoration(RecyclerViewCornerRadius(it))

            //设置监听
            it.setLoadMoreListener(this)
            // The click listener is attached only after the adapter exists; the first request and
            // the observers are registered after this block.
            searchCollectionResultAdapter?.onItemClickListener = this
        }

        //首次加载
        searchContent?.apply { mViewModel?.searchContent(this) }
        //数据监听
        addObserver()
    }

    /**
     * Inflates the footer with no parent and caches its loading row, loading text and end text
     * into the lateinit fields.
     */
    private fun getLoadingLayout(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.view_search_result_loading, null)
            .apply {
                llSearchResultLoading = findViewById(R.id.ll_search_result_loading)
                tvSearchResultLoading = findViewById(R.id.tv_search_result_loading)
                tvSearchResultOver = findViewById(R.id.tv_search_result_over)
            }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
     * destroyed.
     */
    private fun addObserver() {
        //搜索结果回调
        mViewModel?.searchCollectionResultLiveBean?.observe(viewLifecycleOwner) {
            it?.apply {
                body?.apply {
                    //回调为空
                    if (list == null) {
                        // Page 0 or 1 counts as the first page: the parent is told there are no
                        // albums and the empty image replaces the list. A null list on a later
                        // page changes nothing here. The cast assumes this fragment is a child of
                        // SearchResultFragment.
                        if (page_info.currentPage == 0 || page_info.currentPage == 1) {
                            (parentFragment as SearchResultFragment).searchCollectionResultLiveData.value =
                                false
                            view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).visibility =
                                View.INVISIBLE
                            view!!.findViewById<ImageView>(R.id.iv_collection_loading).visibility =
                                View.GONE
                            view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                                View.GONE
                            view!!.findViewById<ImageView>(R.id.iv_collection_empty).visibility =
                                View.VISIBLE
                        }
                    } else {
                        //回调不为空，但数据为空（仅第一页需要）
                        if (list.isEmpty()) {
                            // Same handling as a null list: an empty first page shows the empty
                            // image, and an empty later page is ignored.
                            if (page_info.currentPage == 0 || page_info.currentPage == 1) {
                                (parentFragment as SearchResultFragment).searchCollectionResultLiveData.value =
                                    false
                                view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).visibility =
                                    View.INVISIBLE
                                view!!.findViewById<ImageView>(R.id.iv_collection_loading).visibility =
                                    View.GONE
                                view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                                    View.GONE
                                view!!.findViewById<ImageView>(R.id.iv_collection_empty).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            //首次请求，设置数据
                            if (page_info.currentPage == 1 || page_info.currentPage == 0) {
                                // First page with items: the list is shown, the other images are
                                // hidden, the data is replaced and the parent is told true.
                                view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).visibility =
                                    View.VISIBLE
                                view!!.findViewById<ImageView>(R.id.iv_collection_loading).visibility =
                                    View.GONE
                                view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                                    View.GONE
                                view!!.findViewById<ImageView>(R.id.iv_collection_empty).visibility =
                                    View.GONE
                                searchCollectionResultAdapter?.setData(list)
                                view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).adapter?.notifyDataSetChanged()
                                (parentFragment as SearchResultFragment).searchCollectionResultLiveData.value =
                                    true
                            } else {
                                //加载更多
                                searchCollectionResultAdapter?.addData(list)
                                // Later page, e.g. currentPage 2 with 10 items: they are appended,
                                // and notifyMoreFinish(true) ends the footer's load-more state.
                                view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result)
                                    .notifyMoreFinish(true)
                            }
                        }
                    }
                }
            }
        }

        //空数据
        mViewModel?.emptyStatus?.observe(viewLifecycleOwner) {
            // true shows only the empty image; false shows the list. Both cases hide the loading
            // and no-network images.
            it?.apply {
                if (this) {
                    view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).visibility =
                        View.INVISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_collection_loading).visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_collection_empty).visibility =
                        View.VISIBLE
                } else {
                    view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_collection_loading).visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_collection_no_network).visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_collection_empty).visibility =
                        View.GONE
                }
            }
        }

        //是否可加载更多
        mViewModel?.hasMoreLiveData?.observe(viewLifecycleOwner) {
            it?.apply {
                // The recycler receives the inverse flag, while the adapter keeps the flag as is.
                view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).setIsNoMoreData(!it)
                searchCollectionResultAdapter?.hasMore = this

                // More pages remain: the footer shows its loading text and setLoadingMore(false)
                // clears the busy state so the next scroll can trigger again.
                if (it) {
                    llSearchResultLoading.visibility = View.VISIBLE
                    tvSearchResultLoading.visibility = View.VISIBLE
                    tvSearchResultOver.visibility = View.GONE
                    view!!.findViewById<SuperRecyclerView>(R.id.recycler_view_collection_result).setLoadingMore(!it)
                } else {
                    // No more pages: the footer row stays visible but shows the end text instead
                    // of the loading text.
                    llSearchResultLoading.visibility = View.VISIBLE
                    tvSearchResultLoading.visibility = View.GONE
                    tvSearchResultOver.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sends the same request as the first load; which page comes back is left to the view model.
     */
    override fun onLoadMore() {
        searchContent?.apply {
            //加载更多
            mViewModel?.searchContent(this)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // If SearchInputUtil reports a click within its 500 ms window, the click is dropped.
        if (SearchInputUtil.isFrequentClick(500L)) {
            return
        }

        val adapter = searchCollectionResultAdapter ?: return
        // The position indexes mDatas directly, so it must match the data index.
        val compilationBean = adapter.mDatas[position]
        // Opens the detail route and passes the item's collectionId as "compilation_id",
        // navigating from the host activity.
        Router.getInstance().build("/plugin/pluginwebdiff_bookdetail_shortstory/details")
            .withString("compilation_id", compilationBean.collectionId)
            .navigation(activity)
    }

    /**
     * Layout holding the recycler, loading, no-network and empty views looked up above.
     */
    override fun getLayoutId(): Int = R.layout.fragment_search_collection_result

    /**
     * Tells the base fragment which view model type backs mViewModel.
     */
    override fun getModelClass(): Class<SearchCollectionModel> =
        SearchCollectionModel::class.java

}
