/*
 * Builds a privacy consent dialog: the body text becomes a span string whose 《…》 policy title
 * opens a web page when tapped, and the agree and refuse views report to a Listener. Every
 * constructor chains to the two-argument one, which inflates the layout through the base class and
 * calls bindViews. The third constructor assigns the listener only after that. This works because
 * the click lambdas read the field at tap time, not at bind time.
 */
package privacy

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.example.flutter_information.WebViewActivity
import com.pinlaninfo.information.R
import base.BaseDialog
import base.throttleClick

class PrivacyDialog : BaseDialog<PrivacyDialog> {
    /**
     * Delegates with cancelable set to false, so this form cannot be dismissed by cancelling.
     */
    constructor (context: Context): this(context,false) {

    }
    constructor(context: Context, cancelable: Boolean) : super(context, R.layout.dialog_privacy,
        cancelable) {
        bindViews()

    }
    constructor (context: Context,onClickListener: Listener): this(context) {
        listener=onClickListener
    }
    private fun setPrivacyText(textView: TextView?) {
        val string = "欢迎使用示例平台app,为了更好的向您提供服务，在您使用本应用时，我们可能会收集您的个人信息，并承诺将根据您的意愿和相关法律，严格保管并谨慎使用您的个人信息，我们可能会获取您必要的系统权限，来提供相关的服务，请重点关注：\n1、定位信息:开启定位权限，确保数据采集精确度等.使用位置功能的正常使用，提升工作效率。\n2、使用相机:开启相机使用权限,确保上传图纸，拍照等功能正常使用。\n3、读取相册:开启读取相册权限,确保反馈等功能正常使用。\n我们将遵循“合法、正当、必要”原则，按照法律法规的规定和您的同意收集您的个人信息。\n点击【同意】即表示您已阅读并同意《示例平台隐私协议政策》如果您不同意,很遗憾我们将无法提服务。"
        val spannableString = SpannableString(string)
        //设置点击
        // Both marks must be in the text. A missing mark gives -1 here, and setSpan then throws.
        val start = string.indexOf("《")
        // The end index is exclusive, so adding 1 takes in the closing mark; a 》 at index 200
        // gives an end of 201.
        val end = string.indexOf("》") + 1
        val policySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    context,
                    "https://app.example/privacyAgree.html",
                    ""
                )

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF3377FF")
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE), start,
            end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(policySpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // This text holds one 《…》 pair, so lastIndexOf finds the same range as indexOf and these
        // spans sit on the same characters as the first ones.
        val lastStart = string.lastIndexOf("《")
        val lastEnd = string.lastIndexOf("》") + 1
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE), lastStart,
            lastEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    context,
                    "https://app.example/privacyAgree.html",
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF3377FF")
                ds.isUnderlineText = false
            }
        }, lastStart, lastEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView?.text = spannableString
    }

    fun bindViews() {
        // If an id is absent from the layout, the view stays null and the later safe calls skip
        // it.
        refuseView = getRootView().findViewById(R.id.privacy_refuse)
        agreeView = getRootView().findViewById(R.id.privacy_agree)
        contentView = getRootView().findViewById(R.id.id_dialog_update_content)
        setPrivacyText(contentView)
        //内容可滑动
        contentView?.movementMethod = ScrollingMovementMethod.getInstance()
        // This replaces the scrolling method set just above; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and the ClickableSpans now get taps.
        contentView?.movementMethod = LinkMovementMethod.getInstance()
        // Hides the highlight the link would otherwise show while pressed.
        contentView?.highlightColor = Color.TRANSPARENT

        // The dialog does not close itself; the listener gets the dialog and decides whether to
        // dismiss it.
        agreeView?.throttleClick {
            listener?.onAgree(this@PrivacyDialog)

        }
        refuseView?.throttleClick {
            listener?.onRefuse(this@PrivacyDialog)
        }
    }

    private var refuseView: TextView? = null
    private var agreeView: TextView? = null
    private var contentView: TextView? = null
    private var listener:Listener?=null
    /**
     * Callbacks for the two buttons, each passed the dialog that was tapped.
     */
    interface Listener{
        fun onAgree(dialog:PrivacyDialog)
        fun onRefuse(dialog:PrivacyDialog)
    }
}
