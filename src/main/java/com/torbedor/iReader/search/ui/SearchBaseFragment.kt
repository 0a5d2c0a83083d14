/*
 * Base for search fragments: onCreateView inflates getLayoutId() into rootView, and onViewCreated
 * then calls initView. mViewModel is built lazily from getModelClass() on first read and is scoped
 * to the host activity. If the class is null or no activity is attached at that first read, it
 * stays null for good, because lazy caches the result.
 */
package com.torbedor.iReader.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torbedor.base.FragmentBase

abstract class SearchBaseFragment<VM : ViewModel?> : FragmentBase() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    abstract fun getModelClass(): Class<VM>?

    protected val mViewModel: VM? by lazy {
        val modelClass = getModelClass() ?: return@lazy null
        activity?.let {
            ViewModelProvider(it, ViewModelProvider.NewInstanceFactory())[modelClass]
        } ?: return@lazy null
    }

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after rootView is assigned, so subclasses can look up views through it inside
        // initView.
        initView()
    }

    abstract fun initView()
}
