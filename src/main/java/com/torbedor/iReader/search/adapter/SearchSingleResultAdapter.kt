/*
 * Feeds a RecyclerView of single search results from mDatas, filled by setData or addData without
 * notifying RecyclerView. Every row uses one layout and gets searchKey when its holder is created.
 * Each bind picks a style from the row's position and the hasMore flag, and hands it to the holder
 * with the bean. A click passes the bound position to onItemClickListener.
 */
package com.torbedor.iReader.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.search.bean.SearchSingleItemBean
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.viewholder.SearchSingleResultViewHolder
import com.torbedor.searchcartoon.R

class SearchSingleResultAdapter(val searchKey: String?) : RecyclerView.Adapter<SearchSingleResultViewHolder>() {
    val mDatas: ArrayList<SearchSingleItemBean> = ArrayList()

    var onItemClickListener: SearchItemClickListener? = null

    var hasMore = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSingleResultViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_single, parent, false)
        return SearchSingleResultViewHolder(inflate, searchKey)
    }

    override fun onBindViewHolder(holder: SearchSingleResultViewHolder, position: Int) {
        val singleItemBean = mDatas[position]
        // The row style depends on position. If hasMore is set, the last row is styled as a
        // middle one.
        val viewType = when (position) {
            0 -> {
                if (mDatas.size == 1) SearchViewType.TYPE_SEARCH_WHOLE else SearchViewType.TYPE_SEARCH_TOP
            }
            // For four items with hasMore false the styles run TOP, NORMAL, NORMAL, BOTTOM. With
            // hasMore true the fourth row is NORMAL as well.
            mDatas.size - 1 -> {
                if (hasMore) SearchViewType.TYPE_SEARCH_NORMAL else SearchViewType.TYPE_SEARCH_BOTTOM
            }
            else -> {
                SearchViewType.TYPE_SEARCH_NORMAL
            }
        }

        holder.setData(singleItemBean, viewType)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * One fixed type serves every row, so the viewType passed to onCreateViewHolder is never
     * consulted.
     */
    override fun getItemViewType(position: Int) = 1000


    fun setData(data: List<SearchSingleItemBean>) {
        mDatas.clear()
        mDatas.addAll(data)
    }

    /**
     * Appends after the existing rows without clearing them. Rows already bound keep their old
     * style until they are bound again.
     */
    fun addData(data: List<SearchSingleItemBean>) {
        mDatas.addAll(data)
    }
}
