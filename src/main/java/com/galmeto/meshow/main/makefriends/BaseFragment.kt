/*
 * Inflates a ViewBinding and defers loading until the fragment is both visible to the user and has
 * a created view. onViewCreated and setUserVisibleHint run the same checks, so whichever of them
 * happens last triggers the work. onUserVisible can fire many times, but lazyLoadData runs at most
 * once per instance.
 */
package com.galmeto.meshow.main.makefriends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T: ViewBinding>: Fragment() {
    private lateinit var _binding: T
    private var viewCreated = false
    private var lazyLoaded = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    abstract fun initView()
    abstract fun lazyLoadData()
    protected open fun onUserVisible() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = createBinding(inflater, container)
        return _binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag must be set before the checks, or a fragment that is already visible would miss
        // its first load; initView then runs after lazyLoadData.
        viewCreated = true
        notifyVisible()
        loadIfVisible()
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            notifyVisible()
            loadIfVisible()
        }
    }

    private fun notifyVisible() {
        if (userVisibleHint && viewCreated) {
            onUserVisible()
        }
    }

    private fun loadIfVisible() {
        // lazyLoaded is never reset, so a recreated view does not load data again.
        if (userVisibleHint && viewCreated && !lazyLoaded) {
            lazyLoadData()
            lazyLoaded = true
        }
    }
}
