/*
 * Binds one compilation search result into a list row. The view type sets the row's background and
 * bottom padding. Glide loads the cover, or the cover is cleared when there is no path. The name
 * is shown with the search key highlighted. The key is fixed for the holder's lifetime.
 */
package com.torbedor.iReader.search.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torbedor.iReader.search.bean.SearchCompilationBean
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.widget.RoundImageView
import com.torbedor.searchcartoon.R
import com.torbedor.ui.MediumBoldTextView
import com.torbedor.utils.Util

class SearchCollectionResultViewHolder(
    itemView: View,
    private val searchKey: String?
) : RecyclerView.ViewHolder(itemView) {

    var tvName: MediumBoldTextView = itemView.findViewById(R.id.tv_search_result_collection)
    var ivCover: RoundImageView = itemView.findViewById(R.id.iv_search_result_collection)
    var llCollection: LinearLayout = itemView.findViewById(R.id.ll_search_result_collection)

    /**
     * Padding and background are set on every bind because recycled rows keep the values from
     * their last item. Top padding is always 16dp. Bottom padding is 4dp for NORMAL and TOP and
     * 16dp for BOTTOM and WHOLE. Any other viewType leaves the previous row's values in place.
     */
    fun setData(searchCompilationBean: SearchCompilationBean, viewType: Int) {
        when (viewType) {
            SearchViewType.TYPE_SEARCH_NORMAL -> {
                llCollection.setPadding(llCollection.paddingLeft, Util.dipToPixel2(16), llCollection.paddingRight, Util.dipToPixel2(4))
                llCollection.setBackgroundResource(R.drawable.bg_item_normal)
            }
            SearchViewType.TYPE_SEARCH_TOP -> {
                llCollection.setPadding(llCollection.paddingLeft, Util.dipToPixel2(16), llCollection.paddingRight, Util.dipToPixel2(4))
                llCollection.setBackgroundResource(R.drawable.bg_item_top)
            }
            SearchViewType.TYPE_SEARCH_BOTTOM -> {
                llCollection.setPadding(llCollection.paddingLeft, Util.dipToPixel2(16), llCollection.paddingRight, Util.dipToPixel2(16))
                llCollection.setBackgroundResource(R.drawable.bg_item_bottom)
            }
            SearchViewType.TYPE_SEARCH_WHOLE -> {
                llCollection.setPadding(llCollection.paddingLeft, Util.dipToPixel2(16), llCollection.paddingRight, Util.dipToPixel2(16))
                llCollection.setBackgroundResource(R.drawable.bg_item_whole)
            }
        }
        // TextUtils.isEmpty is true for both null and "", so either case takes the clearing
        // branch.
        if (!TextUtils.isEmpty(searchCompilationBean.coverPath)) {
            // The default cover shows while the image loads.
            Glide.with(itemView.context)
                .load(searchCompilationBean.coverPath)
                .placeholder(R.drawable.iv_cover_default)
                .into(ivCover)
        } else {
            // A recycled row drops the cover that it showed for its previous item.
            Glide.with(itemView.context).clear(ivCover)
            // Set after clear so the view is empty rather than showing a stale drawable.
            ivCover.setImageDrawable(null)
        }
        // Receives the name, the typed key and the bean's highlight field, and returns the text
        // shown in the row.
        tvName.text = SearchInputUtil.highlightKeyword(
            itemView.context,
            searchCompilationBean.name,
            searchKey,
            searchCompilationBean.highlight
        )
    }
}
