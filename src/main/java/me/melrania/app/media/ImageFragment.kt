/*
 * Shows one image from a URL, loaded by Glide and scaled to fit on black.
 */
package me.melrania.app.media

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/** An image full screen. */
class ImageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        image.setBackgroundColor(Color.BLACK)
        // Clickable so touches stop here instead of reaching the screen left underneath.
        image.isClickable = true
        // Glide ties the load to this fragment's lifecycle and stops it when the fragment is
        // destroyed.
        Glide.with(this).load(requireArguments().getString(URL)).fitCenter().into(image)
        return image
    }

    companion object {
        const val URL = "url"

        @JvmStatic
        fun instance(url: String?): ImageFragment {
            val fragment = ImageFragment()
            fragment.arguments = Bundle().apply { putString(URL, url) }
            return fragment
        }
    }
}
