/*
 * Binds one row of the search suggestion list: setData picks one of four style methods from the
 * item's view type, then loads or clears the cover and sets the name text. Between them the style
 * methods set the top margin, bottom padding, background and type label, so a recycled row never
 * keeps another row's layout. TYPE_SEARCH_TOP and TYPE_SEARCH_WHOLE rows get a 10dp top gap and
 * show typeName. TYPE_SEARCH_BOTTOM and TYPE_SEARCH_WHOLE rows get a 16dp bottom padding instead
 * of 4dp.
 */
package com.torbedor.iReader.search.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.torbedor.iReader.search.bean.SearchBaseBean
import com.torbedor.iReader.search.util.SearchInputUtil
import com.torbedor.iReader.search.util.SearchViewType
import com.torbedor.iReader.search.widget.RoundImageView
import com.torbedor.searchcartoon.R
import com.torbedor.ui.MediumBoldTextView
import com.torbedor.utils.Util

class SearchSuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var llSuggestion: LinearLayout = itemView.findViewById(R.id.ll_search_suggestion_content)
    var tvSuggestionType: TextView = itemView.findViewById(R.id.tv_search_suggestion_type)
    var tvSuggestionName: MediumBoldTextView = itemView.findViewById(R.id.tv_search_suggestion_name)
    var ivSuggestionCover: RoundImageView = itemView.findViewById(R.id.iv_search_suggestion_cover)

    fun setData(suggestionBean: SearchBaseBean, searchKey: String) {
        // Any view type other than these three falls to the normal style: no top margin, 4dp
        // bottom padding and no type label.
        when (suggestionBean.viewType) {
            SearchViewType.TYPE_SEARCH_TOP -> {
                setFirstStyle(suggestionBean.typeName)
            }
            SearchViewType.TYPE_SEARCH_BOTTOM -> {
                setLastStyle()
            }
            SearchViewType.TYPE_SEARCH_WHOLE -> {
                setWholeStyle(suggestionBean.typeName)
            }
            else -> {
                setNormalStyle()
            }
        }
        // TextUtils.isEmpty is true for both a null and an empty path, so either one takes the
        // clearing branch.
        if (!TextUtils.isEmpty(suggestionBean.coverPath)) {
            Glide.with(itemView.context)
                .load(suggestionBean.coverPath)
                .placeholder(R.drawable.iv_cover_default)
                .into(ivSuggestionCover)
        } else {
            // A recycled row drops the cover that it showed for its previous item.
            Glide.with(itemView.context).clear(ivSuggestionCover)
            ivSuggestionCover.setImageDrawable(null)
        }
        // The name is run through SearchInputUtil with the typed key and the bean's highLight
        // value, and it is set on every bind, so no earlier row's text stays.
        tvSuggestionName.text = SearchInputUtil.highlightKeyword(itemView.context, suggestionBean.showName, searchKey, suggestionBean.highLight)
    }

    fun setWholeStyle(typeName: String) {
        // The cast needs llSuggestion's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        var llParams = llSuggestion.layoutParams as LinearLayout.LayoutParams
        llParams.topMargin = Util.dipToPixel2(10)
        // Assigning the params back, rather than only changing the margin, makes the view request
        // a new layout.
        llSuggestion.layoutParams = llParams
        // Only the bottom padding changes; left, top and right keep the values the view already
        // has.
        llSuggestion.setPadding(
            llSuggestion.paddingLeft, llSuggestion.paddingTop,
            llSuggestion.paddingRight, Util.dipToPixel2(16)
        )
        llSuggestion.setBackgroundResource(R.drawable.bg_item_whole)
        // The label is made visible again here because setNormalStyle and setLastStyle hide it on
        // rows that may be reused for this one.
        tvSuggestionType.visibility = View.VISIBLE
        tvSuggestionType.text = typeName
    }

    fun setFirstStyle(typeName: String) {
        var llParams = llSuggestion.layoutParams as LinearLayout.LayoutParams
        llParams.topMargin = Util.dipToPixel2(10)
        llSuggestion.layoutParams = llParams
        llSuggestion.setPadding(
            llSuggestion.paddingLeft, llSuggestion.paddingTop,
            llSuggestion.paddingRight, Util.dipToPixel2(4)
        )
        llSuggestion.setBackgroundResource(R.drawable.bg_item_top)
        tvSuggestionType.visibility = View.VISIBLE
        tvSuggestionType.text = typeName
    }

    fun setNormalStyle() {
        var llParams = llSuggestion.layoutParams as LinearLayout.LayoutParams
        llParams.topMargin = Util.dipToPixel2(0)
        llSuggestion.layoutParams = llParams
        llSuggestion.setPadding(
            llSuggestion.paddingLeft, llSuggestion.paddingTop,
            llSuggestion.paddingRight, Util.dipToPixel2(4)
        )
        llSuggestion.setBackgroundResource(R.drawable.bg_item_normal)
        // GONE rather than INVISIBLE, so the hidden label takes no space in the row.
        tvSuggestionType.visibility = View.GONE
    }

    fun setLastStyle() {
        var llParams = llSuggestion.layoutParams as LinearLayout.LayoutParams
        llParams.topMargin = Util.dipToPixel2(0)
        llSuggestion.layoutParams = llParams
        llSuggestion.setPadding(
            llSuggestion.paddingLeft, llSuggestion.paddingTop,
            llSuggestion.paddingRight, Util.dipToPixel2(16)
        )
        llSuggestion.setBackgroundResource(R.drawable.bg_item_bottom)
        tvSuggestionType.visibility = View.GONE
    }
}
