/*
 * Robolectric tests for PrivacyDialog on a plain host activity. They check that a repeated agree
 * click reaches the listener once, that a missing listener is harmless, and that back dismisses
 * only a cancelable dialog. They also check that the policy title in the notice is a blue link
 * that opens WebViewActivity with the policy url.
 */
package privacy

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.example.flutter_information.WebViewActivity
import com.pinlaninfo.information.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {
    /**
     * Built through create, start and resume so that dialogs get a live window. JUnit makes a
     * fresh test instance, and so a fresh activity, for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * requireViewById throws if the id is absent, so a missing button fails the test instead of
     * passing silently.
     */
    private fun PrivacyDialog.click(id: Int) = requireViewById<TextView>(id).performClick()

    private fun PrivacyDialog.content() = requireViewById<TextView>(R.id.id_dialog_update_content)

    @Test
    fun agreeAndRefuseCallTheListenerOnceEach() {
        val calls = mutableListOf<Pair<String, PrivacyDialog>>()
        val dialog = PrivacyDialog(activity, object : PrivacyDialog.Listener {
            override fun onAgree(dialog: PrivacyDialog) { calls += "agree" to dialog }
            override fun onRefuse(dialog: PrivacyDialog) { calls += "refuse" to dialog }
        }).apply { show() }
        dialog.click(R.id.privacy_agree)
        // This second click comes right after the first and must be ignored, since the expected
        // list holds only one agree entry.
        dialog.click(R.id.privacy_agree)
        dialog.click(R.id.privacy_refuse)
        // Comparing pairs also checks that each callback is handed the dialog it came from.
        assertEquals(listOf("agree" to dialog, "refuse" to dialog), calls)
    }

    @Test
    fun clicksWithoutListenerDoNothing() {
        val dialog = PrivacyDialog(activity).apply { show() }
        dialog.click(R.id.privacy_agree)
        dialog.click(R.id.privacy_refuse)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun backClosesOnlyACancelableDialog() {
        // The one-argument constructor must give a non-cancelable dialog, so back leaves it
        // showing.
        val fixed = PrivacyDialog(activity).apply { show(); onBackPressed() }
        val cancelable = PrivacyDialog(activity, true).apply { show(); onBackPressed() }
        assertTrue(fixed.isShowing)
        assertFalse(cancelable.isShowing)
    }

    @Test
    fun noticeMarksThePolicyAsABlueLink() {
        val text = PrivacyDialog(activity).apply { show() }.content().text as Spanned
        assertTrue(text.startsWith("欢迎使用示例平台app"))
        val policy = "《示例平台隐私协议政策》"
        val start = text.indexOf(policy)
        val end = start + policy.length
        val clicks = text.getSpans(start, end, ClickableSpan::class.java).asList()
        val colors = text.getSpans(start, end, ForegroundColorSpan::class.java).asList()
        assertTrue(clicks.isNotEmpty() && colors.isNotEmpty() && colors.all { it.foregroundColor == Color.BLUE })
        // Both kinds of span must cover exactly the policy title, no more and no less of the text.
        assertTrue((clicks + colors).all { text.getSpanStart(it) == start && text.getSpanEnd(it) == end })
    }

    @Test
    fun linkOpensThePolicyPage() {
        val content = PrivacyDialog(activity).apply { show() }.content()
        (content.text as Spanned).getSpans(0, content.length(), ClickableSpan::class.java)[0].onClick(content)
        // Clicking the span must start WebViewActivity from the host activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // Launching with the captured intent makes onCreate read the url extra the dialog put
        // there.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = web.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://app.example/privacyAgree.html", shadowOf(view).lastLoadedUrl)
    }
}
