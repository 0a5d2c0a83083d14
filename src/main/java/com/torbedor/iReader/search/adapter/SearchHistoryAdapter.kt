package com.torbedor.iReader.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torbedor.iReader.search.bean.SearchHistoryBean
import com.torbedor.iReader.search.widget.FlowLayout
import com.torbedor.searchcartoon.R

class SearchHistoryAdapter : FlowLayout.FlowAdapter<SearchHistoryBean>() {
    override fun getView(parent: FlowLayout, position: Int, item: SearchHistoryBean): View {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, null)
        // A null text still returns the view, which keeps its text from the layout.
        item.text?.let { inflate.findViewById<TextView>(R.id.tv_search_history).text = it }
        return inflate
    }

}
