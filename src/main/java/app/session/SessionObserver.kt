/*
 * Reacts to androidx Observer updates for the session screen, with the branch fixed by the kind
 * given at construction. Kind 0 toggles the QR scanner. Showing it makes the scanner view and
 * animated QR button visible, starts the preview and hides the floating action button. Hiding it
 * reverses those visibilities, stops the preview and releases scanner resources. Other kinds hand
 * a native ad to the member list adapter. Each branch looks up views on the fragment's current
 * view when the change arrives.
 */
package app.session

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.airbnb.lottie.LottieAnimationView
import com.calnorex.quickattendance.R
import app.attendance.MemberListAdapter
import com.google.android.gms.ads.nativead.NativeAd

class SessionObserver(
    val fragment: SessionFragment,
    val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // kind 0 expects a Boolean and any other kind expects a NativeAd; a value of the
                // wrong type makes the cast throw.
                val showScanner = value as Boolean

                if (showScanner) {
                    (fragment.view
                        ?.findViewById<View>(R.id.session_scanner) as CodeScannerView).visibility =
                        View.VISIBLE
                    // The preview starts only after the scanner view has been made visible.
                    fragment.codeScanner.startPreview()
                    (fragment.view
                        ?.findViewById<View>(R.id.session_qr_btn_animated) as LottieAnimationView).visibility =
                        View.VISIBLE
                    (fragment.view
                        ?.findViewById<View>(R.id.session_fab) as ExtendedFloatingActionButton).visibility =
                        View.GONE
                } else {
                    (fragment.view
                        ?.findViewById<View>(R.id.session_scanner) as CodeScannerView).visibility =
                        View.GONE
                    // The preview is stopped before resources are released, and showing the
                    // scanner again goes back through startPreview.
                    fragment.codeScanner.stopPreview()
                    fragment.codeScanner.releaseResources()
                    (fragment.view
                        ?.findViewById<View>(R.id.session_fab) as ExtendedFloatingActionButton).visibility =
                        View.VISIBLE
                    (fragment.view
                        ?.findViewById<View>(R.id.session_qr_btn_animated) as LottieAnimationView).visibility =
                        View.GONE
                }

                // Set after either branch, so scannerStarted always matches the visibility just
                // applied.
                fragment.scannerStarted = showScanner
            }
            else -> {
                // The view must already hold a MemberListAdapter, or the cast throws.
                val nativeAd = value as NativeAd
                (fragment.view
                    ?.findViewById<View>(R.id.session_recycler_view) as RecyclerView).adapter.let {
                    (it as MemberListAdapter).setNativeAd(nativeAd)
                }
            }
        }
    }
}
