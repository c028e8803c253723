/*
 * The Android order-creation screen: it turns taps, text edits and photo results into calls on the
 * presenter, and it draws whatever the presenter sends back. onViewDidAppear wires the listeners
 * and hides the root view until showFeastInfo reveals it. preparePickerData builds the five option
 * pickers and enables submit, so the label taps that open pickers rely on it having run first.
 * Text fields and the cash-back group are exposed to the presenter as RxBinding observables, and
 * camera and gallery results come back through onActivityResult. The fragment keeps no order data
 * of its own beyond the picker instances.
 */
package com.eldedor.business.page.createorder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.eldedor.andromeda.kit.app.KeyboardWatcher
import com.eldedor.andromeda.kit.ui.ViewKit
import com.eldedor.business.R
import com.eldedor.business.ext.isSingleton
import com.eldedor.business.model.order.entity.CouponModel
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.mapPayModeOrder
import com.eldedor.business.page.base.MvpFragment
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity
import com.eldedor.business.widget.dialog.ImageViewerDialog
import com.eldedor.business.widget.dialog.NormalDialog
import com.eldedor.business.widget.nav.TogoToolbar
import com.eldedor.business.widget.popwindow.PhotoPopupWindow
import com.eldedor.business.widget.view.GridPhotoView
import com.eldedor.business.widget.view.adapter.PicSelectAdapter

/**
 * 请求跳转系统相机
 */
const val REQUEST_TAKE_PHOTO = 0x0a

/**
 * 请求跳转系统相册
 */
const val REQUEST_SELECT_PHOTO = 0x14

/**
 * Acts as the contract's View; every user action goes to mPresenter, which MvpFragment provides.
 */
class CreateOrderFragment : MvpFragment<CreateOrderContract.Presenter>(), CreateOrderContract.View {

    override val layoutRes: Int
        get() = R.layout.fragment_create_order

    override fun onViewDidAppear(view: View, savedInstanceState: Bundle?) {
        // The screen stays invisible until showFeastInfo sets the root back to VISIBLE.
        view.visibility = View.INVISIBLE

        (activity as? AppCompatActivity)?.apply {
            // The submit button is hidden while the soft keyboard is up. When the keyboard closes,
            // focus is cleared so no field keeps its cursor, and the button comes back.
            KeyboardWatcher(this).setListener(object : KeyboardWatcher.OnKeyboardToggleListener {
                override fun onKeyboardClosed() {
                    view.findFocus()?.clearFocus()
                    view.findViewById<Button>(R.id.btnSubmitOrder).visibility = View.VISIBLE
                }

                override fun onKeyboardShown(height: Int) {
                    view.findViewById<Button>(R.id.btnSubmitOrder).visibility = View.GONE
                }
            })
        }

        view.findViewById<TogoToolbar>(R.id.toolbar).setOnLeftImg1Listener(object : TogoToolbar.OnLeft1ClickListener {
            override fun onLeft1Click() {
                goBack()
            }
        })

        view.findViewById<GridPhotoView>(R.id.photoView).apply {
            // Grid taps send the adapter position to the presenter, which answers through
            // showPhotoOverview.
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                mPresenter.onPhotoClicked(position)
            })
            setOnImgCloseClickListener(object : PicSelectAdapter.OnImgCloseClickListener {
                override fun onCloseImgClick(position: Int) {
                    // The presenter drops the photo first, and only then is the grid redrawn, so
                    // the redraw reflects the removal.
                    mPresenter.onPhotoRemoved(position)
                    notifyDataSetChanged()
                }
            })
            setOnPopupClickListener(object : PhotoPopupWindow.OnPopupClickListener {
                override fun onTakePhoto() {
                    mPresenter.onTakePhoto()
                }

                override fun onSelectGallery() {
                    mPresenter.onSelectedGallery()
                }
            })
        }

        // Each label tap hides the keyboard only when the focused view is an EditText, then shows
        // its picker. The picker is lateinit, so a tap before preparePickerData would throw
        // UninitializedPropertyAccessException.
        view.findViewById<FrameLayout>(R.id.labelBrand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                _brandPicker.show()
            }
        })
        view.findViewById<FrameLayout>(R.id.labelProductInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                _productInfoPicker.show()
            }
        })
        view.findViewById<FrameLayout>(R.id.labelPayment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                _paymentPicker.show()
            }
        })
        view.findViewById<FrameLayout>(R.id.labelRefundValidateTime).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                _validateTimePicker.show()
            }
        })
        view.findViewById<FrameLayout>(R.id.labelPayMode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                _payModePicker.show()
            }
        })
        // The presenter decides what submitting means; it may answer with showOrderCreatedDialog
        // instead of submitting.
        view.findViewById<Button>(R.id.btnSubmitOrder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (view.findFocus() as? EditText)?.let {
                    ViewKit.hideKeyboard(it)
                }
                mPresenter.onClickSubmitOrder()
            }
        })
    }

    override fun showTitle(title: String) {
        view!!.findViewById<TogoToolbar>(R.id.toolbar).setMiddleText(title)
    }

    override fun goToTakePhoto(intent: Intent) {
        // REQUEST_TAKE_PHOTO is passed back to the presenter through onActivityResult, together
        // with the gallery's REQUEST_SELECT_PHOTO.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    /**
     * The current selection and the cap go to the album screen; its answer returns through
     * onActivityResult with REQUEST_SELECT_PHOTO.
     */
    override fun openGallery(selectedImages: ArrayList<String>, maxSelected: Int) {
        val galleryIntent = Intent(activity, PhotoAlbumActivity::class.java)
        galleryIntent.putStringArrayListExtra(PhotoAlbumActivity.CURRENT_SELECT_IMAGES, selectedImages)
        galleryIntent.putExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, maxSelected)
        startActivityForResult(galleryIntent, REQUEST_SELECT_PHOTO)
    }

    override fun showPhotoOverview(images: List<String>, position: Int) {
        // The list is copied into a new ArrayList because newInstance is given that type.
        ImageViewerDialog.newInstance(ArrayList(images), position).show(childFragmentManager, "photos")
    }


    /**
     * Built on first use and reused afterwards. Cancel asks the presenter to submit anyway, and
     * confirm asks it to check the order that already exists.
     */
    private val createdOrderDialog by lazy {
        NormalDialog(activity, "\n该业主已有一笔定单，是否确定还要提交？", "查看已有定单", "继续提交")
            .setCancelClickListener(object : NormalDialog.ClickListener {
                override fun onClick() {
                    mPresenter.submitOrder()
                }
            }).setConfirmClickListener(object : NormalDialog.ClickListener {
                override fun onClick() {
                    mPresenter.checkCreatedOrder()
                }
            })
    }

    override fun showOrderCreatedDialog() {
        createdOrderDialog.show()
    }

    /**
     * These five pickers are assigned only inside preparePickerData, and each call builds new
     * instances.
     */
    private lateinit var _brandPicker: OptionsPickerView<Any>

    private lateinit var _productInfoPicker: OptionsPickerView<Any>

    private lateinit var _paymentPicker: OptionsPickerView<Any>

    private lateinit var _validateTimePicker: OptionsPickerView<Any>

    private lateinit var _payModePicker: OptionsPickerView<Any>

    /**
     * Each picker gets a starting index. A list for which isSingleton holds shows its only entry
     * right away and preselects 0; any other list starts at -1. If orderDetail carries an order,
     * its values override these: with brandList ["A","B"] and brandName "B", the brand index
     * becomes 1, and a name not in the list gives -1.
     */
    override fun preparePickerData(brandList: List<String>,
                                   productList: List<String>,
                                   paymentList: List<String>,
                                   validateTimeMap: Map<Int, String>,
                                   payModeMap: Map<Int, String>,
                                   orderDetail: OrderDetailModel?) {
        var preSelectedBrand =
                if (brandList.isSingleton()) {
                    val display = view!!.findViewById<TextView>(R.id.tvProductBrand)
                    display.setField(brandList[0])
                    0
                } else -1

        var preSelectedProduct =
                if (productList.isSingleton()) {
                    val display = view!!.findViewById<TextView>(R.id.tvProductInfo)
                    display.setField(productList[0])
                    0
                } else -1

        var preSelectedValidateTime =
                if (validateTimeMap.isSingleton()) {
                    val display = view!!.findViewById<TextView>(R.id.tvValidateTime)
                    display.setField(validateTimeMap.values.first())
                    0
                } else {
                    -1
                }

        var preSelectedPayMode =
                if (payModeMap.isSingleton()) {
                    val display = view!!.findViewById<TextView>(R.id.tvPayMode)
                    display.setField(payModeMap.values.first())
                    0
                } else -1

        // Payment has no single-entry shortcut. With an order, index 0 means deposit equals
        // paymentAmount (paid in full) and index 1 means otherwise, so paymentList needs at least
        // two entries when an order is present.
        var preSelectedPayment = -1
        val order = orderDetail?.order
        if (order != null) {
            preSelectedBrand = brandList.indexOf(order.brandName)
            preSelectedProduct = productList.indexOf(order.commodity)
            preSelectedPayment = if (order.deposit == order.paymentAmount) 0 else 1
            preSelectedPayMode = mapPayModeOrder(order.payMode)
            view!!.findViewById<TextView>(R.id.tvProductBrand).setField(order.brandName)
            view!!.findViewById<TextView>(R.id.tvProductInfo).setField(order.commodity)
            view!!.findViewById<TextView>(R.id.tvPayment).setField(if (order.deposit == order.paymentAmount) paymentList[0] else paymentList[1])
            // A day count with no key in the map is treated as the custom option. The label shows
            // the "其他" text, the custom field opens holding the number, and the picker preselects
            // the map's last entry. For example, with four entries the last of which is the custom
            // option, a day count of 45 that matches no key gives index 3. A matching key gets its
            // position in keys, which follows the same order as values.toList() used by the
            // picker.
            val timeString = validateTimeMap.toMap()[order.refundExpiredDay]
            if (timeString == null) {
                view!!.findViewById<TextView>(R.id.tvValidateTime).setField("其他")
                showCustomTimeField()
                view!!.findViewById<EditText>(R.id.fieldCustomRefundValidateTime).setText(order.refundExpiredDay.toString())
                preSelectedValidateTime = validateTimeMap.size - 1
            } else {
                view!!.findViewById<TextView>(R.id.tvValidateTime).setField(timeString)
                preSelectedValidateTime = validateTimeMap.keys.indexOf(order.refundExpiredDay)
            }
            view!!.findViewById<TextView>(R.id.tvPayMode).setField(order.payModeText)
        }

        // Each picker receives its display TextView, so a selection writes its text straight back
        // into that view.
        view!!.findViewById<TextView>(R.id.tvProductBrand).let { display ->
            _brandPicker =
                    createPicker(display, brandList, preSelectedBrand, { mPresenter.onPickBrand(it) })
        }

        view!!.findViewById<TextView>(R.id.tvProductInfo).let { display ->
            _productInfoPicker =
                    createPicker(display, productList, preSelectedProduct, { mPresenter.onPickProduct(it) })
        }

        view!!.findViewById<TextView>(R.id.tvPayment).let { display ->
            _paymentPicker =
                    createPicker(display, paymentList, preSelectedPayment, { mPresenter.onPickPayment(it) })
        }

        view!!.findViewById<TextView>(R.id.tvValidateTime).let { display ->
            _validateTimePicker =
                    createPicker(display, validateTimeMap.values.toList(), preSelectedValidateTime, {
                        // Choosing the last entry opens the custom-days field. Any other entry
                        // hides it and clears its text, so an old custom value cannot linger. The
                        // field is switched before the presenter hears the new index.
                        if (it == validateTimeMap.size - 1) showCustomTimeField()
                        else hideCustomTimeField()
                        mPresenter.onPickValidateTime(it)
                    })
        }

        view!!.findViewById<TextView>(R.id.tvPayMode).let { display ->
            _payModePicker =
                    createPicker(display, payModeMap.values.toList(), preSelectedPayMode, { mPresenter.onPickPayMode(it) })
        }

        // Submit becomes usable only once the picker data is in place.
        view!!.findViewById<Button>(R.id.btnSubmitOrder).isEnabled = true
    }

    // 其它有效期
    private fun showCustomTimeField() {
        // Makes the free-entry row for a custom refund period visible.
        view!!.findViewById<FrameLayout>(R.id.labelCustomRefundValidateTime).visibility = View.VISIBLE
    }

    // 其它有效期
    private fun hideCustomTimeField() {
        view!!.findViewById<FrameLayout>(R.id.labelCustomRefundValidateTime).visibility = View.GONE
        // Clearing the text fires an after-text-change event, so observeRefundTime subscribers see
        // the empty value.
        view!!.findViewById<EditText>(R.id.fieldCustomRefundValidateTime).text.clear()
    }

    /**
     * Fills the form from an existing order. Setting each text also notifies any subscriber of
     * that field's observable.
     */
    override fun fillFieldData(orderDetail: OrderDetailModel) {
        val order = orderDetail.order

        // 定金、货品金额
        if (order.deposit == order.paymentAmount) {
            view!!.findViewById<FrameLayout>(R.id.layoutFullPayMoney).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.fieldFullPayMoney).setText(order.paymentAmount.toString())
        } else {
            view!!.findViewById<FrameLayout>(R.id.layoutDepositMoney).visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.layoutCommodityMoney).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.fieldDepositMoney).setText(order.deposit.toString())
            view!!.findViewById<EditText>(R.id.fieldCommodityMoney).setText(order.paymentAmount.toString())
        }
        // 礼品
        view!!.findViewById<EditText>(R.id.fieldGift).setText(order.gift)

        // 联系电话
        view!!.findViewById<EditText>(R.id.etPhone).setField(order.mobile)

        // 导购员
        view!!.findViewById<EditText>(R.id.fieldShopper).setText(order.shoppingGuideName)

        // 是否返现
        if (order.joinCashBack == 1) view!!.findViewById<RadioButton>(R.id.radioCashBackYes).isChecked = true
        else view!!.findViewById<RadioButton>(R.id.radioCashBackNo).isChecked = true
    }

    /**
     * Builds a picker over data. On confirm it writes data[option1] into display, recolors it, and
     * hands the index to doOnSelected. selected is passed straight to setSelectOptions, including
     * -1.
     */
    private fun createPicker(display: TextView, data: List<String>, selected: Int, doOnSelected: (Int) -> Unit): OptionsPickerView<Any> {
        val builder = OptionsPickerView.Builder(context, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                display.text = data[option1]
                display.setTextColor(Color.parseColor("#444444"))
                doOnSelected(option1)
            }
        }).apply {
            setCancelColor(Color.parseColor("#1B1D1D"))
            setSubmitColor(Color.parseColor("#1B1D1D"))
            setBgColor(Color.WHITE)
            setTitleBgColor(Color.WHITE)
        }
        // Only the validity-time picker gets a smaller content text size.
        if (display.id == R.id.tvValidateTime) {
            builder.setContentTextSize(16)
        }
        return builder.build<Any>().apply {
            setPicker(data)
            setSelectOptions(selected)
        }
    }

    /**
     * Reveals the root view hidden in onViewDidAppear, then shows the date and the branch and
     * venue joined by a middle dot.
     */
    override fun showFeastInfo(feastIssue: FeastIssueModel) {
        view?.visibility = View.VISIBLE
        val date = view!!.findViewById<TextView>(R.id.tvFeastDate)
        date.text = feastIssue.holdDateText
        val address = view!!.findViewById<TextView>(R.id.tvFeastAddress)
        address.text = "${feastIssue.branchName}·${feastIssue.venueName}"
    }

    /**
     * Shows both verification sections and formats the coupon deposit through the
     * verification_money string resource.
     */
    override fun showVerificationInfo(couponModel: CouponModel) {
        val titleView = view!!.findViewById<FrameLayout>(R.id.layoutSectionVerificationInfoTitle)
        titleView.visibility = View.VISIBLE
        val layoutView = view!!.findViewById<ConstraintLayout>(R.id.layoutSectionVerificationInfo)
        layoutView.visibility = View.VISIBLE
        val info = view!!.findViewById<TextView>(R.id.tvVerificationInfo)
        info.text = "${couponModel.brand} | ${couponModel.description}"
        val money = view!!.findViewById<TextView>(R.id.tvVerificationMoney)
        money.text = getString(R.string.verification_money, couponModel.deposit)
    }

    /**
     * Fields of the mode being hidden are cleared first, so their amounts do not linger and their
     * observers see empty text. Then the full-pay row and the deposit and goods rows are swapped.
     */
    override fun showFullPaid(fullPaid: Boolean) {
        if (fullPaid) {
            view!!.findViewById<EditText>(R.id.fieldCommodityMoney).text.clear()
            view!!.findViewById<EditText>(R.id.fieldDepositMoney).text.clear()
        } else {
            view!!.findViewById<EditText>(R.id.fieldFullPayMoney).text.clear()
        }
        view!!.findViewById<FrameLayout>(R.id.layoutFullPayMoney).visibility = if (fullPaid) View.VISIBLE else View.GONE
        view!!.findViewById<FrameLayout>(R.id.layoutDepositMoney).visibility = if (fullPaid) View.GONE else View.VISIBLE
        view!!.findViewById<FrameLayout>(R.id.layoutCommodityMoney).visibility = if (fullPaid) View.GONE else View.VISIBLE
    }

    /**
     * Each call makes a new RxBinding stream bound to its EditText; an InitialValueObservable
     * emits the current text as soon as it is subscribed.
     */
    override fun observeFullPayMoney(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldFullPayMoney))
    }

    override fun observeCustomPhone(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.etPhone))
    }

    override fun observeDepositMoney(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldDepositMoney))
    }

    override fun observeWareMoney(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldCommodityMoney))
    }

    override fun observeRefundTime(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldCustomRefundValidateTime))
    }

    override fun observeGift(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldGift))
    }

    override fun observeShopper(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.fieldShopper))
    }

    /**
     * Emits the checked radio button id, starting with the current one, which is -1 when nothing
     * is checked.
     */
    override fun observeCashBack(): InitialValueObservable<Int> {
        return RxRadioGroup.checkedChanges(view!!.findViewById<RadioGroup>(R.id.groupCashBack))
    }

    /**
     * Every result goes to the presenter, which tells camera from gallery by requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onReceiveResult(requestCode, resultCode, data)
    }

    override fun showSelectedPhotos(photos: List<String>) {
        // Replaces the grid's contents with the given photo paths.
        view!!.findViewById<GridPhotoView>(R.id.photoView).setNewData(photos)
    }

    override fun fillFieldShopper(name: String) {
        view!!.findViewById<EditText>(R.id.fieldShopper).setText(name)
    }

    /**
     * Sets the text and switches it to the filled-in color, which sets chosen values apart from
     * placeholder text.
     */
    private fun TextView.setField(value: CharSequence?) {
        text = value
        setTextColor(ContextCompat.getColor(context!!, R.color.bg_m_black))
    }

    private fun TextView.getField(): CharSequence {
        return text
    }
}
