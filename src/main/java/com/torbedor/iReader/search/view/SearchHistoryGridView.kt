/*
 * Flow layout that shows search history entries as child views built by an adapter. Every data
 * change rebuilds all children from scratch. Each child forwards its click to onItemClickListener
 * along with its adapter index.
 */
package com.torbedor.iReader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torbedor.iReader.search.adapter.SearchHistoryAdapter
import com.torbedor.iReader.search.bean.SearchHistoryBean
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.widget.FlowLayout

class SearchHistoryGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FlowLayout(context, attrs, defStyle) {

    /**
     * Kept between calls so setSearchHistoryBeans reuses one adapter and only swaps its data.
     */
    private var flowAdapter: FlowAdapter<SearchHistoryBean>? = null
    var onItemClickListener: SearchItemClickListener? = null

    fun setSearchHistoryBeans(searchHistoryBeans: List<SearchHistoryBean>) {
        var adapter = flowAdapter
        if (adapter == null) {
            adapter = SearchHistoryAdapter()
            flowAdapter = adapter
        }
        adapter.mDatas = searchHistoryBeans
        setAdapter(adapter)
    }

    /**
     * Removes the child views but keeps the adapter and its data.
     */
    fun clear() {
        removeAllViews()
    }

    /**
     * Items that are null or have null or empty text get no child, but the click position stays
     * the adapter index. For example, texts "a", "" and "b" give two children that report
     * positions 0 and 2.
     */
    fun setAdapter(adapter: FlowAdapter<SearchHistoryBean>) {
        this.flowAdapter = adapter
        removeAllViews()
        val size = adapter.getCount()
        for (i in 0 until size) {
            val searchHistoryBean = adapter.getItem(i) ?: continue
            val view = adapter.getView(this, i, searchHistoryBean)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val text = searchHistoryBean.text
            if (text.isNullOrEmpty()) {
                continue
            }
            addView(view, layoutParams)
            // The listener is read when the click happens, so a listener set after binding still
            // gets the click.
            view.setOnClickListener { v: View -> onItemClickListener?.onItemClick(v, i) }
        }
    }

    val adapter: FlowAdapter<SearchHistoryBean>?
        get() = flowAdapter

    fun setItemOnClickListener(onItemClickListener: SearchItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
