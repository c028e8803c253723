/*
 * Shows a list of image strings full-screen in a swipeable pager, opening at a given index.
 * newInstance stores the list and index in the fragment arguments, and onCreateView reads them
 * back to fill the adapter and choose the first page. Tapping an item or the pager closes the
 * dialog.
 */
package com.eldedor.business.widget.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.view.ViewPager

import com.eldedor.business.R
import com.eldedor.business.page.qualificationinfoedit.adapter.PhotosShowAdapter

class ImageViewerDialog : DialogFragment() {

    companion object {
        /**
         * Values go into the arguments Bundle because Android restores fragment arguments when it
         * recreates the fragment.
         */
        fun newInstance(images: ArrayList<String>, pos: Int): ImageViewerDialog {
            val dialog = ImageViewerDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("images", images)
            bundle.putInt("pos", pos)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_box_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.image_viewer, container, false)
        val adapter = PhotosShowAdapter()
        // Missing arguments or a value of another type fall back to an empty list, so the pager
        // shows nothing.
        adapter.setNewData(arguments?.getSerializable("images") as? List<String> ?: listOf())
        adapter.setOnItemViewClickListener {
            dismiss()
        }
        view!!.findViewById<ViewPager>(R.id.imagePager).adapter = adapter
        // The adapter is set first so this index can be applied; with no arguments the pager opens
        // on page 0.
        view.findViewById<ViewPager>(R.id.imagePager).currentItem = arguments?.getInt("pos") ?: 0
        view.findViewById<ViewPager>(R.id.imagePager).setOnClickListener {
            dismiss()
        }
        return view

    }
}
