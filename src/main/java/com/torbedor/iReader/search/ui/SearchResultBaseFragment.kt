/*
 * Serves as the base for result fragments. It inflates getLayoutId into rootView, then calls
 * initView once the view exists, so subclasses can look up views there. The view model is created
 * only on first access, scoped to this fragment.
 */
package com.torbedor.iReader.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torbedor.base.FragmentBase

abstract class SearchResultBaseFragment<VM : ViewModel> : FragmentBase() {
    // 使用 lazy 委托来实现惰性初始化
    protected val mViewModel: VM? by lazy {
        val modelClass = getModelClass()
        if (modelClass == null) {
            null
        } else {
            // NewInstanceFactory needs VM to have a public no-argument constructor, and the
            // provider returns the same instance to this fragment across configuration changes.
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(modelClass)
        }
    }
    abstract fun getModelClass(): Class<VM>
    abstract fun getLayoutId(): Int
    abstract fun initView()
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(),container,false)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
