/*
 * Acts as the view half of an order-detail screen. The presenter pushes data in through the show
 * and hide methods, and each method looks up views by id to fill in text or toggle visibility. The
 * root view is hidden during setup and becomes visible only when showOrderInfo runs. showOrderInfo
 * rebuilds a two-column list of name and value rows inside a ConstraintLayout at runtime. User
 * actions are wired once in onViewDidAppear and forwarded to the presenter, with the cancel flows
 * going through dialogs on the child fragment manager. Most methods dereference view with !!, so
 * presenter calls must arrive while the fragment's view exists.
 */
package com.eldedor.business.page.orderdetail

import android.os.Build
import android.os.Bundle
import android.support.constraint.Barrier
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.eldedor.andromeda.kit.ui.DimensionKit
import com.eldedor.andromeda.kit.ui.ViewKit
import com.eldedor.andromeda.ui.recyclerview.GridItemDecoration
import com.eldedor.business.BusinessApp
import com.eldedor.business.R
import com.eldedor.business.model.order.entity.CouponModel
import com.eldedor.business.page.base.MvpFragment
import com.eldedor.business.widget.dialog.CommonTextDialog
import com.eldedor.business.widget.dialog.ImageViewerDialog
import com.eldedor.business.widget.dialog.EldedorAlert
import com.eldedor.business.widget.nav.TogoToolbar

import java.util.ArrayList

import me.drakeet.multitype.MultiTypeAdapter

class OrderDetailFragment : MvpFragment<OrderDetailContract.Presenter>(), OrderDetailContract.View {

    override val layoutRes = R.layout.fragment_order_detail

    /**
     * Each credential is a String item, and the value the binder's click callback reports is
     * passed unchanged to the presenter's onCredentialClicked.
     */
    private val _credentialAdapter = MultiTypeAdapter().apply {
        register(String::class.java, SellCredentialBinder(
            onItemClick = { i ->
                mPresenter.onCredentialClicked(i)
            }
        ))
    }

    override fun onViewDidAppear(view: View, savedInstanceState: Bundle?) {
        // The screen stays blank until showOrderInfo sets the root back to VISIBLE, so nothing
        // shows before the order data arrives.
        view.visibility = View.GONE
        val toolbar = this.view!!.findViewById<TogoToolbar>(R.id.toolbar)
        toolbar.setOnLeftImg1Listener { goBack() }
        val recyclerCredentials = this.view!!.findViewById<RecyclerView>(R.id.recyclerCredentials)
        recyclerCredentials.setHasFixedSize(true)
        // The decoration's column count of 2 must match this span count, or the 16dp spacing is
        // applied to the wrong edges.
        recyclerCredentials.layoutManager = GridLayoutManager(recyclerCredentials.context, 2)
        recyclerCredentials.adapter = _credentialAdapter
        val dividerWidth = DimensionKit.dp2px(recyclerCredentials.context, 16F).toInt()
        recyclerCredentials.addItemDecoration(GridItemDecoration(2, dividerWidth))
        // There are two cancel paths: the bottom button opens the reason-picking dialog, and the
        // other opens a plain confirmation. Both end in onCancelButtonClicked, the first with a
        // reason and the second without.
        this.view!!.findViewById<Button>(R.id.btnCancelOrderBottom).setOnClickListener { showCancelOrderAlert() }
        this.view!!.findViewById<Button>(R.id.btnCancelOrder).setOnClickListener { showSimpleCancelOrderAlert() }
        this.view!!.findViewById<Button>(R.id.btnEditOrder).setOnClickListener { mPresenter.onEditOrderClicked() }
        this.view!!.findViewById<Button>(R.id.btnCreateOrder).setOnClickListener { mPresenter.onCreateNewOrderClicked() }
        this.view!!.findViewById<Button>(R.id.btnBackHome).setOnClickListener { mPresenter.onBackHomeClicked() }
    }

    override fun showOrderInfo(orderInfoMap: Map<String, Any?>) {
        view?.visibility = View.VISIBLE
        // Clearing first lets repeated calls replace the rows instead of stacking them. It also
        // drops the previous call's barrier.
        view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).removeAllViews()
        val nameColor = ContextCompat.getColor(activity!!, R.color.gray_999)
        val valueColor = ContextCompat.getColor(activity!!, R.color.common_black_444)
        val verticalSpacing = DimensionKit.dp2px(BusinessApp.getInstance(), 16F).toInt()
        val horizontalSpacing = DimensionKit.dp2px(BusinessApp.getInstance(), 10F).toInt()
        val lineSpacing = DimensionKit.dp2px(BusinessApp.getInstance(), 6F)

        // Starting from the container id anchors the first label to the container's top. After
        // that, lastRefId tracks the last value view added.
        var lastRefId = view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).id
        // All values start after the widest name label
        val barrierId = View.generateViewId()
        // There is one slot per map entry. Only the labels of entries with non-null values are
        // written, in order, through nameCount.
        val referencedIds = IntArray(orderInfoMap.size)
        val barrier = Barrier(context)
        barrier.id = barrierId
        // An END barrier sits at the right edge of the widest referenced label, so every value
        // starts in the same column.
        barrier.type = Barrier.END
        view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).addView(barrier)

        var nameCount = 0
        orderInfoMap.entries.forEach { (key, value) ->
            value ?: return@forEach
            val textName = TextView(context)
            textName.id = View.generateViewId()
            view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).addView(textName)
            textName.text = key
            val nameParams = textName.layoutParams as ConstraintLayout.LayoutParams
            textName.setTextColor(nameColor)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textName.letterSpacing = 0.03f
            }
            nameParams.setMargins(0, verticalSpacing, 0, 0)
            nameParams.startToStart = view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).id
            // Take entries A and B as an example. A's label is top-aligned with the container, A's
            // value is top-aligned with A's label, and B's label sits below A's value. A
            // multi-line value therefore pushes the next row down.
            if (lastRefId == view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).id) {
                nameParams.topToTop = lastRefId
            } else {
                nameParams.topToBottom = lastRefId
            }
            lastRefId = textName.id
            textName.layoutParams = nameParams
            // Label ids are collected so the barrier can be sized from all of them once the loop
            // ends.
            referencedIds[nameCount++] = lastRefId

            val textValue = TextView(context)
            val valueString = value.toString().takeIf { it.isNotEmpty() } ?: "无"
            textValue.id = View.generateViewId()
            view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).addView(textValue)
            textValue.text = valueString
            val valueParams = textValue.layoutParams as ConstraintLayout.LayoutParams
            // A width of 0 means match-constraints, so the value stretches from the barrier to the
            // container's end and wraps. A horizontal bias of 0 keeps short text left-aligned.
            valueParams.width = 0
            textValue.setTextColor(valueColor)
            textValue.setLineSpacing(lineSpacing, 1f)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textValue.letterSpacing = 0.03f
            }
            valueParams.setMargins(horizontalSpacing, 0, 0, 0)
            valueParams.startToEnd = barrierId
            valueParams.topToTop = lastRefId
            valueParams.endToEnd = view!!.findViewById<ConstraintLayout>(R.id.containerOrderInfo).id
            valueParams.horizontalBias = 0F
            textValue.layoutParams = valueParams
            // The value, not the label, becomes the next row's anchor because the value may wrap
            // and be taller than the label.
            lastRefId = textValue.id
        }
        // The ids are assigned only after the loop, so the barrier sees every label that was
        // added.
        barrier.referencedIds = referencedIds
    }

    override fun showTitle(title: String) {
        view!!.findViewById<TogoToolbar>(R.id.toolbar).setMiddleText(title)
    }

    override fun showBottomCancel() {
        // This only reveals the button. A later showConfirmView with confirmed set to true hides
        // it again.
        view!!.findViewById<Button>(R.id.btnCancelOrderBottom).visibility = View.VISIBLE
    }

    override fun showPhotoOverview(images: List<String>, pos: Int) {
        // The list is copied into an ArrayList for newInstance, and pos is passed through
        // unchanged as the starting image.
        val dialog = ImageViewerDialog.newInstance(ArrayList(images), pos)
        dialog.show(childFragmentManager, "photos")
    }

    private fun showCancelOrderAlert() {
        val dialog = createCancelDialog()
        dialog.show(childFragmentManager, "cancel_order")
    }

    private fun showSimpleCancelOrderAlert() {
        // The dialog cannot be dismissed by tapping outside it. Only the positive button reaches
        // the presenter, and the close button has no listener.
        CommonTextDialog.Builder(context)
            .setCancelable(false)
            .setTitle("是否确定要取消定单")
            .setPositiveText("取消定单") { mPresenter.onCancelButtonClicked() }
            .setPositiveTextColor(ContextCompat.getColor(activity!!, R.color.red))
            .setNegativeText("关闭", null)
            .show()
    }

    /**
     * Builds the reason dialog without showing it. The caller shows it under the "cancel_order"
     * tag.
     */
    private fun createCancelDialog(): DialogFragment {
        val cancelReasonView = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_order_reason, null)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val alert = EldedorAlert()
        alert.setDialogContent(cancelReasonView, layoutParams)
        alert.title = "请选择作废原因"
        val reasonField = cancelReasonView.findViewById<EditText>(R.id.fieldOtherReason)

        val radioGroup = cancelReasonView.findViewById<RadioGroup>(R.id.groupReasons)
        // Choosing "other" enables the text field and opens the keyboard. Any other choice clears,
        // unfocuses and disables the field, so typed text cannot linger behind a fixed reason.
        radioGroup.setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.radioOtherReason) {
                reasonField.isEnabled = true
                ViewKit.showKeyboard(reasonField)
            } else {
                reasonField.text.clear()
                reasonField.clearFocus()
                reasonField.isEnabled = false
            }
        }
        // The action returns a Boolean. With no reason selected it shows a message, returns false
        // and skips the presenter. Otherwise it forwards the reason and returns true.
        alert.setAction("提交") {
            val selectedReasonBtnId = radioGroup.checkedRadioButtonId
            if (selectedReasonBtnId == View.NO_ID) {
                showMessage("请选择作废原因")
                false
            } else {
                val selectedReasonBtn = radioGroup.findViewById<RadioButton>(selectedReasonBtnId)
                // For "other", the typed text is sent even if it is empty. Otherwise the checked
                // radio button's label is the reason.
                val reason = if (selectedReasonBtnId == R.id.radioOtherReason) reasonField.text.toString()
                else selectedReasonBtn.text.toString()
                mPresenter.onCancelButtonClicked(reason)
                true
            }
        }
        return alert
    }

    override fun showConfirmView(orderName: String, qrCode: String, confirmed: Boolean) {
        view!!.findViewById<ConstraintLayout>(R.id.layoutConfirmOrder).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvOrderName).text = orderName
        // Glide is bound to the image view itself, and qrCode is loaded as given, whether it is a
        // URL or another source Glide accepts.
        Glide.with(view!!.findViewById<ImageView>(R.id.imgQrCode))
            .load(qrCode)
            .into(view!!.findViewById<ImageView>(R.id.imgQrCode))

        // The confirmed state swaps the cancel and edit buttons for "new order" and "back home",
        // hides the bottom cancel button and masks the QR code. When not confirmed, the
        // visibilities stay as they were.
        if (confirmed) {
            view!!.findViewById<TextView>(R.id.tvQrCodeMask).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btnCreateOrder).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btnBackHome).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btnCancelOrder).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btnEditOrder).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btnCancelOrderBottom).visibility = View.GONE
        }
    }

    override fun showCustomerInfo(name: String, mobile: String, region: String, road: String) {
        view!!.findViewById<TextView>(R.id.tvSectionCustomerInfo).visibility = View.VISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.layoutSectionCustomerInfo).visibility =
                View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvCustomerName).text = name
        view!!.findViewById<TextView>(R.id.tvCustomerMobile).text = mobile
        // region and road are joined with no separator in between.
        view!!.findViewById<TextView>(R.id.tvCustomerAddress).text = region + road
    }

    override fun hideCustomerInfo() {
        view!!.findViewById<TextView>(R.id.tvSectionCustomerInfo).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.layoutSectionCustomerInfo).visibility =
                View.GONE
    }

    override fun showVerificationInfo(couponModel: CouponModel) {
        view!!.findViewById<FrameLayout>(R.id.layoutSectionVerificationInfoTitle).visibility = View.VISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.layoutSectionVerificationInfo).visibility = View.VISIBLE
        // Brand and description are joined with " | ", and the deposit is shown with a fixed label
        // and unit.
        view!!.findViewById<TextView>(R.id.tvVerificationInfo).text =
                couponModel.brand + " | " + couponModel.description
        view!!.findViewById<TextView>(R.id.tvVerificationMoney).text =
                "定金：${couponModel.deposit} 元"
        val tvVerificationStatus = view!!.findViewById<TextView>(R.id.tvVerificationStatus)
        tvVerificationStatus.text = couponModel.statusText
        tvVerificationStatus.setTextColor(ContextCompat.getColor(tvVerificationStatus.context, R.color.bg_m_black))
    }

    override fun hideVerificationInfo() {
        // The title frame and the content layout are hidden together, mirroring
        // showVerificationInfo.
        view!!.findViewById<FrameLayout>(R.id.layoutSectionVerificationInfoTitle).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.layoutSectionVerificationInfo).visibility = View.GONE
    }

    override fun showSellCredentials(credentialImages: List<String>) {
        view!!.findViewById<TextView>(R.id.tvSectionCredentials).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerCredentials).visibility = View.VISIBLE
        // The adapter's items are replaced wholesale and the whole grid is refreshed, with no
        // per-item diffing.
        _credentialAdapter.setItems(credentialImages)
        _credentialAdapter.notifyDataSetChanged()
    }
}
