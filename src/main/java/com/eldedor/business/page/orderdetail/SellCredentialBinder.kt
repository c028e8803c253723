/*
 * Shows one shopping guide credential string per RecyclerView item. FormatKit.toTGImageUrl turns
 * the string into an image URL, which Glide loads into the item view, and a tap passes the item's
 * position to the callback given at construction. The binder holds no state apart from that
 * callback.
 */
package com.eldedor.business.page.orderdetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.eldedor.andromeda.kit.format.FormatKit
import com.eldedor.business.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 导购凭证
 */
internal class SellCredentialBinder
constructor(private val onItemClick: (Int) -> Unit) : ItemViewBinder<String, SellCredentialBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_sell_credential, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, credential: String) {
        // The root of the inflated layout must be an ImageView, or this cast fails.
        with(holder.itemView as ImageView) {
            Glide.with(this)
                    .load(FormatKit.toTGImageUrl(credential))
                    .into(this)

            setOnClickListener {
                // The position is read when the click happens, not at bind time, so it can be
                // RecyclerView.NO_POSITION.
                onItemClick(holder.adapterPosition)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
