/*
 * Feeds a RecyclerView of compilation search results from mDatas, which setData replaces and
 * addData extends. Every row is inflated from one layout and gets searchKey when its holder is
 * created. At bind time the row's position picks a top, middle, bottom or whole style, which is
 * handed to the holder with the bean. Neither fill method notifies RecyclerView, so a redraw after
 * changing the data needs a separate notify call.
 */
package com.torbedor.iReader.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.search.bean.SearchCompilationBean
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.viewholder.SearchCollectionResultViewHolder
import com.torbedor.searchcartoon.R

class SearchCollectionResultAdapter(val searchKey: String?) : RecyclerView.Adapter<SearchCollectionResultViewHolder>() {
    val mDatas: ArrayList<SearchCompilationBean> = ArrayList()

    var onItemClickListener: SearchItemClickListener? = null

    var hasMore = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCollectionResultViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_collection, parent, false)
        return SearchCollectionResultViewHolder(inflate, searchKey)
    }

    override fun onBindViewHolder(holder: SearchCollectionResultViewHolder, position: Int) {
        val compilationBean = mDatas[position]
        // The row style given to the holder depends on position. If hasMore is set, the last row
        // is styled as a middle one.
        val viewType = when (position) {
            // With one item, position 0 is also the last index, but this branch matches first. A
            // lone row is therefore WHOLE even when hasMore is set.
            0 -> {
                if (mDatas.size == 1) SearchViewType.TYPE_SEARCH_WHOLE else SearchViewType.TYPE_SEARCH_TOP
            }
            mDatas.size - 1 -> {
                if (hasMore) SearchViewType.TYPE_SEARCH_NORMAL else SearchViewType.TYPE_SEARCH_BOTTOM
            }
            else -> {
                SearchViewType.TYPE_SEARCH_NORMAL
            }
        }

        holder.setData(compilationBean, viewType)
        // The click reports the position captured at this bind to onItemClickListener, and nothing
        // happens while the listener is null.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, so all rows come from one layout and share one
        // holder pool.
        return 1000
    }


    fun setData(data: List<SearchCompilationBean>) {
        mDatas.clear()
        mDatas.addAll(data)
    }

    fun addData(data: List<SearchCompilationBean>) {
        mDatas.addAll(data)
    }
}
