/*
 * Feeds a RecyclerView of suggestions for single-item searches. setData replaces mDatas and clear
 * empties it, and both redraw the whole list. On each bind the position style is stored on the
 * bean, and the bean goes to the holder together with the current searchKey. A click reports the
 * bound position to onItemClickListener.
 */
package com.torbedor.iReader.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.search.bean.SearchBaseBean
import com.torbedor.iReader.search.bean.SearchSingleBean
import com.torbedor.iReader.search.util.SearchItemClickListener
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.viewholder.SearchSuggestionViewHolder
import com.torbedor.searchcartoon.R

class SearchSingleSuggestionAdapter : RecyclerView.Adapter<SearchSuggestionViewHolder>() {
    val mDatas: ArrayList<SearchBaseBean> = ArrayList()
    /**
     * Keeps only the last holder created. Being lateinit, it throws if it is read before any
     * holder has been created.
     */
    lateinit var searchSuggestionViewHolder: SearchSuggestionViewHolder

    /**
     * It is read at bind time, so changing it affects only rows bound afterwards.
     */
    var searchKey = ""

    var onItemClickListener: SearchItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSuggestionViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_suggestion, parent, false)
        searchSuggestionViewHolder = SearchSuggestionViewHolder(inflate)
        return searchSuggestionViewHolder
    }

    override fun onBindViewHolder(holder: SearchSuggestionViewHolder, position: Int) {
        val searchbean = mDatas[position]
        // The style is stored on the bean. The last row gets the bottom style whatever follows.
        when (position) {
            0 -> {
                // With two items the styles are TOP and BOTTOM. A single item stops at this branch
                // and gets WHOLE.
                if (mDatas.size == 1) searchbean.viewType = SearchViewType.TYPE_SEARCH_WHOLE else searchbean.viewType = SearchViewType.TYPE_SEARCH_TOP
            }
            mDatas.size - 1 -> {
                searchbean.viewType = SearchViewType.TYPE_SEARCH_BOTTOM
            }
            else -> {
                searchbean.viewType = SearchViewType.TYPE_SEARCH_NORMAL
            }
        }
        holder.setData(searchbean, searchKey)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    /**
     * Replaces the contents and redraws everything. The SearchSingleBean entries are held as
     * SearchBaseBean.
     */
    fun setData(data: List<SearchSingleBean>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Empties the list and redraws it, which leaves getItemCount at zero, so no rows are bound.
     */
    fun clear() {
        mDatas.clear()
        notifyDataSetChanged()
    }
}
