/*
 * Abstract fragment-hosting activity that fixes a setup order for subclasses and supplies default,
 * mostly empty BaseView callbacks. onCreate calls onAttachView, inflates getLayoutId, then runs
 * initView, initListener and initData. onDestroy calls onDetachView before the framework teardown.
 * addFragmentAnimation puts fragments into the container given by getFrameLayoutId with a fade
 * animation, and reuses a fragment that is already added.
 */
package com.adobe.external.base

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.adobe.external.R

abstract class BaseActivity : FragmentActivity(), BaseView {

    /**
     * @param fragment       fragment
     * @param tagFragment    tag fragment
     * @param addToBackStack add the transaction to the back stack
     */
    fun addFragmentAnimation(
        fragment: Fragment,
        tagFragment: String,
        addToBackStack: Boolean = true
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.alpha_in,
            R.anim.alpha_out
        )

        // A fragment that is already added is only shown, so it is never added twice, and a hidden
        // one becomes visible again.
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(getFrameLayoutId(), fragment, tagFragment)
        }

        // When this is on the back stack, pressing Back reverses the transaction and hides or
        // removes the fragment.
        if (addToBackStack) {
            transaction.addToBackStack(tagFragment)
        }
        // commit() runs asynchronously and throws if it is called after the activity has saved its
        // state.
        transaction.commit()
    }


    abstract fun getFrameLayoutId(): Int
    abstract fun getLayoutId(): Int
    abstract fun onAttachView()
    abstract fun onDetachView()
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
    abstract fun initListener()

    override fun showLoading() {}

    override fun hideLoading() {}
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showError(message: String) {}
    override fun showSoftKeyboard() {}
    override fun hideSoftKeyboard() {}
    override fun onError(throwable: Throwable) {}

    public override fun onSaveInstanceState(outState: Bundle) {
        // Puts one fixed entry in the bundle before the framework saves its own state, so the
        // saved bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the layout's views do not exist yet inside onAttachView.
        onAttachView()
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initListener()
        initData()
    }

    override fun onDestroy() {
        onDetachView()
        super.onDestroy()
    }

    /**
     * Quản lý chế độ full màn hình
     */
    fun showStatusBar(show: Boolean) {
        // false hides the status bar by setting FLAG_FULLSCREEN, and true clears that flag.
        if (!show) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun setAppTheme(themeId: Int) {
        // setTheme affects only views inflated afterwards, so call this before onCreate reaches
        // setContentView.
        setTheme(themeId)
    }
}
