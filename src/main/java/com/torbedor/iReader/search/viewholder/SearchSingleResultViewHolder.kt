/*
 * Binds one single-book search result into a list row, in the same way as the compilation row. The
 * view type picks the background and bottom padding. Glide loads the picture URL, or the cover is
 * cleared. The display name is shown with the search key highlighted.
 */
package com.torbedor.iReader.search.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torbedor.iReader.search.bean.SearchSingleItemBean
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.widget.RoundImageView
import com.torbedor.searchcartoon.R
import com.torbedor.ui.MediumBoldTextView
import com.torbedor.utils.Util

class SearchSingleResultViewHolder(itemView: View, private val searchKey: String?) : RecyclerView.ViewHolder(itemView) {

    var tvName: MediumBoldTextView = itemView.findViewById(R.id.tv_search_result_single)
    var ivCover: RoundImageView = itemView.findViewById(R.id.iv_search_result_single)
    var llSingle: LinearLayout = itemView.findViewById(R.id.ll_search_result_single)

    /**
     * Reapplies padding and background on every bind, because recycled rows keep the last item's
     * values. Top padding is always 16dp. Bottom padding is 4dp for NORMAL and TOP and 16dp for
     * BOTTOM and WHOLE. Unknown types keep the previous values.
     */
    fun setData(searchSingleItemBean: SearchSingleItemBean, viewType: Int) {
        when (viewType) {
            SearchViewType.TYPE_SEARCH_NORMAL -> {
                llSingle.setPadding(llSingle.paddingLeft, Util.dipToPixel2(16), llSingle.paddingRight, Util.dipToPixel2(4))
                llSingle.setBackgroundResource(R.drawable.bg_item_normal)
            }
            SearchViewType.TYPE_SEARCH_TOP -> {
                llSingle.setPadding(llSingle.paddingLeft, Util.dipToPixel2(16), llSingle.paddingRight, Util.dipToPixel2(4))
                llSingle.setBackgroundResource(R.drawable.bg_item_top)
            }
            SearchViewType.TYPE_SEARCH_BOTTOM -> {
                llSingle.setPadding(llSingle.paddingLeft, Util.dipToPixel2(16), llSingle.paddingRight, Util.dipToPixel2(16))
                llSingle.setBackgroundResource(R.drawable.bg_item_bottom)
            }
            SearchViewType.TYPE_SEARCH_WHOLE -> {
                llSingle.setPadding(llSingle.paddingLeft, Util.dipToPixel2(16), llSingle.paddingRight, Util.dipToPixel2(16))
                llSingle.setBackgroundResource(R.drawable.bg_item_whole)
            }
        }
        // Null and empty URLs both count as missing here.
        if (!TextUtils.isEmpty(searchSingleItemBean.picUrl)) {
            Glide.with(itemView.context)
                .load(searchSingleItemBean.picUrl)
                .placeholder(R.drawable.iv_cover_default)
                .into(ivCover)
        } else {
            // A recycled row drops the cover that it showed for its previous item.
            Glide.with(itemView.context).clear(ivCover)
            // Leaves the image view empty after Glide's clear, so no earlier cover lingers.
            ivCover.setImageDrawable(null)
        }
        // The highlight source is the display name inside the bean's highlight object, and it is
        // null when that object is absent.
        tvName.text = SearchInputUtil.highlightKeyword(
            itemView.context,
            searchSingleItemBean.displayBookName,
            searchKey,
            searchSingleItemBean.highlight?.displayBookName
        )
    }
}
