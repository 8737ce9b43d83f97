/*
 * Each step builds an activity through its full setup, keeps the main looper running for three
 * seconds so delayed starts can fire, and then takes the next started intent. The walk stops after
 * five steps, when nothing was started, or when the start leaves the package. dump and save then
 * read the window of the last activity built, and of any dialog still showing.
 */
package phone.each.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command's host (README): starts the backend stand-in, then the launcher activity or
 * the one named by -Dstart=<class>, follows the activities it starts, prints the resumed activity
 * and the texts on screen, and saves target/screens/<Activity>.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    @Test
    fun start() {
        val server = startBackend()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // the user allows what the app asks for
        grant(*app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // An empty -Dstart value falls back to the launch intent, as if it were unset.
        var intent = System.getProperty("start")?.takeIf { it.isNotEmpty() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity? = null
        for (step in 0 until 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            val end = System.currentTimeMillis() + 3000
            // The condition turns true only after the fixed three seconds, so this just runs the
            // looper that long. The 5000 ms limit leaves room to spare.
            awaitMain(5000) { System.currentTimeMillis() > end }
            // Robolectric records a start instead of performing it, so the loop builds the next
            // activity itself.
            val next = shadowOf(app).nextStartedActivity ?: break
            // A start aimed at another package ends the walk, since that activity cannot be built
            // here.
            if (next.component?.packageName != app.packageName) break
            println("started: ${next.component!!.className}")
            intent = next
        }
        // Never null, because the loop builds one activity before any break.
        val shown = activity!!
        println("resumed: ${shown.javaClass.name}")
        val root = shown.window.decorView
        // Only a dialog that is still showing is printed and drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dump(root)
        dialog?.let { println("dialog:"); dump(it.window!!.decorView) }
        save(root, dialog?.window?.decorView, File("target/screens/${shown.javaClass.simpleName}.png"))
        server.stop()
    }

    private fun dump(view: View) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is QMUIQQFaceView && !view.text.isNullOrBlank()) println("text: ${view.text}")
        // The shadow's last loaded URL stands in for page content, which is not rendered.
        if (view is WebView) println("web: ${shadowOf(view).lastLoadedUrl}")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i))
    }

    private fun save(root: View, dialog: View?, file: File) {
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the window has not
        // been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Painting white first makes transparent areas come out white in the PNG.
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        if (dialog != null) {
            // 0x66000000 is black at alpha 0x66, about 40 percent, which dims the screen behind
            // the dialog.
            canvas.drawColor(0x66000000)
            canvas.save()
            // Centres the dialog. For example, a 1080 x 1920 screen and a 900 x 600 dialog
            // translate by (90, 660).
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        // use closes the stream after writing. PNG is lossless, so the quality value of 100 has no
        // effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
