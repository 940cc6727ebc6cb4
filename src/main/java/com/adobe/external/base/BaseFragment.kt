/*
 * Abstract fragment base that follows BaseActivity's lifecycle pattern and needs its host to be a
 * BaseActivity that implements OnGameBoxItemListener. onCreateView casts the host into
 * onGameBoxItemListener, calls onAttachView and inflates getLayoutId. onViewCreated stores the
 * view and the host, then runs initView, initTheme, initData and initListener in that order.
 * onDestroyView calls onDetachView.
 */
package com.adobe.external.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), BaseView {
    /**
     * These lateinit fields are set only in onCreateView or onViewCreated, and reading them
     * earlier throws.
     */
    lateinit var viewFragment: View
    lateinit var onGameBoxItemListener: OnGameBoxItemListener
    lateinit var mainActivity: BaseActivity


    abstract fun getLayoutId(): Int
    abstract fun onAttachView()
    abstract fun onDetachView()
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initListener()
    abstract fun initTheme()

    fun getFragmentActivity(): BaseActivity {
        // Throws when the fragment has no activity or its host is not a BaseActivity.
        return activity as BaseActivity
    }

    val fragmentActivity: BaseActivity
        @JvmName("fragmentActivity") get() = getFragmentActivity()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        onGameBoxItemListener = getFragmentActivity() as OnGameBoxItemListener
        onAttachView()

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFragment = view
        mainActivity = getFragmentActivity()
        initView(savedInstanceState)
        initTheme()
        initData(savedInstanceState)
        initListener()
    }

    override fun onDestroyView() {
        onDetachView()
        super.onDestroyView()
    }


    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showToast(message: String) {
        Toast.makeText(getFragmentActivity(), message, Toast.LENGTH_LONG).show()
    }

    override fun showError(message: String) {}
    override fun showSoftKeyboard() {}
    override fun hideSoftKeyboard() {}
    override fun onError(throwable: Throwable) {}

}
