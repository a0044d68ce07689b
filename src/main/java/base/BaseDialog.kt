/*
 * Inflates the given layout without a parent, makes it the dialog's content, applies the
 * cancelable flag, and exposes the root through getRootView.
 */
package base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

open class BaseDialog<T>(context: Context, layoutResId: Int, cancelable: Boolean) : Dialog(context) {
    private val root: View = LayoutInflater.from(getContext()).inflate(layoutResId, null)

    init {
        setContentView(root)
        setCancelable(cancelable)
    }

    fun getRootView(): View = root
}
