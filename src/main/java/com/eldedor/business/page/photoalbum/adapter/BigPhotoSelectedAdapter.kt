/*
 * Shows a pager of zoomable photos, one page per string in its list, each loaded by Glide into a
 * PhotoView with a maximum scale of 8. The constructor list is copied into a private list.
 * Assigning data swaps that list's contents and notifies the pager, and getItemPosition returns
 * POSITION_NONE, so every page is rebuilt. Taps on a photo go to the optional listener.
 */
package com.eldedor.business.page.photoalbum.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.eldedor.business.R

/**
 * desc: 查看大图的Adapter
 */
class BigPhotoSelectedAdapter @JvmOverloads constructor(imgList: List<String> = ArrayList()) : PagerAdapter() {
    /**
     * Holds a copy of the constructor list, so later edits to the caller's list do not change the
     * pages.
     */
    private val dataList: MutableList<String> = ArrayList(imgList)
    var data: List<String>
        get() = dataList
        set(value) {
            dataList.clear()
            dataList.addAll(value)
            notifyDataSetChanged()
        }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each page is its own inflated view, and that view is also the key object that
        // isViewFromObject compares and destroyItem removes.
        val viewItem = View.inflate(container.context, R.layout.item_image_selected_viewpager, null)
        val photoView =  viewItem.findViewById<PhotoView>(R.id.img_photo)
        //设置最大缩放级别
        photoView.maximumScale = 8f

        val url: String = data[position]
        Glide.with(container.context)
                .load(url)
                .into(photoView)

        photoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When no listener is set, a tap does nothing.
                listener?.onClickPhoto(v!!)
            }

        })
        container.addView(viewItem)
        return viewItem
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return obj == view
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Pages are made again after the data changes, so a list of the same size shows its own images.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    var listener: PhotoClickListener? = null

    interface PhotoClickListener {
        fun onClickPhoto(v: View)
    }


}
