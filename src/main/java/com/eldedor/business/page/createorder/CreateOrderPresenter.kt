/*
 * Drives a screen for creating or editing an on-site order, keeping every form value in a
 * string-keyed map that is later sent to the order data source. On first start it wires view field
 * observers into that map. It then loads picker data, first loading the existing order when an
 * order id is given, and pre-fills the map. Submitting checks whether the owner already has an
 * order, uploads the selected photos, replaces local photo paths with the returned ones and saves
 * the order. Photos come from a gallery or the camera through activity results, and `onTakePhoto`
 * must run before the camera result arrives so the output URI is known.
 */
package com.eldedor.business.page.createorder

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.util.ArrayMap

import com.eldedor.business.BusinessApp
import com.eldedor.business.R
import com.eldedor.business.ext.addTo
import com.eldedor.business.ext.isSingleton
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.order.entity.CreateOrderModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.mapPayModeOrder
import com.eldedor.business.page.base.BasePresenter
import com.eldedor.business.page.helper.error
import com.eldedor.business.page.helper.presenter.Format
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.SortedMap

/**
 * 非法的订单id
 */
internal const val INVALID_ORDER_ID = -1

/**
 * 相册最多选择6个
 */
private const val MAX_SELECTED_GALLERY = 6

/**
 * Sorts ascending by the value `mapPayModeOrder` returns for each key; the comparator never
 * returns 0, so two keys with equal order values are both kept, in an order set by the comparison
 * sequence.
 */
internal fun <V> Map<Int, V>.toSortedPayModeMap(): Map<Int, V> {
    // 按支付方式的显示顺序排序
    return toSortedMap(kotlin.Comparator { key1: Int, key2: Int ->
        if (mapPayModeOrder(key1) > mapPayModeOrder(key2)) 1
        else -1
    })
}

/**
 * Keeps 0 last and puts positives in ascending order: keys {30, 0, 7} come out as 7, 30, 0.
 */
internal fun <V> Map<Int, V>.toSortedRefundMap(): SortedMap<Int, V> {
    // 0在最后，正数从小到大排列
    return toSortedMap(kotlin.Comparator { key1: Int, key2: Int ->
        when {
            key1 == 0 -> 1
            key2 == 0 -> -1
            // A negative key on either side compares as greater than the other key.
            key1 < 0 || key2 < 0 -> 1
            key1 > key2 -> 1
            else -> -1
        }
    })
}

class CreateOrderPresenter(
        view: CreateOrderContract.View,
        private val _orderId: Int,
        private var _orderType : Int = 0,
        private val _couponId: Int
) : BasePresenter<CreateOrderContract.View>(view), CreateOrderContract.Presenter {

    private val _orderDataSource = ModelFactory.getOrderDataSource()
    private val _systemDataSource = ModelFactory.getSystemInterface()

    /**
     * Every listed key is present with a null value from the start, so the map handed to
     * checkOwnerOrder and saveOrder carries these keys even before any input; "custom_phone"
     * appears only once typed or loaded.
     */
    private val _orderMap = ArrayMap<String, Any?>().apply {
        listOf(
                "brand_name", // 商标
                "deposit", // 定金金额
                "payment_amount",
                "refund_expired_day",
                "commodity", // 商品
                "gift",
                "shopping_guide_name",
                "certificate_pic",
                "payment_type",
                "coupon_id",
                "is_join_cashback"
        ).forEach {
            put(it, null)
        }
    }
    private val _selectedPhotos = ArrayList<String>()
    /**
     * These three are assigned only in the success handler of `fetchFeastInfo`; the pick handlers
     * read them, so picks before loading finishes throw.
     */
    private lateinit var _createOrderModel: CreateOrderModel
    private lateinit var _refundExpiredMap: Map<Int, String>
    private lateinit var _payModeMap: Map<Int, String>
    private var _orderDetail: OrderDetailModel? = null
    /**
     * Set only from a checkOwnerOrder response with status 101 or 102, and read by
     * `checkCreatedOrder`.
     */
    private var _createdOrderId: Int = 0

    /**
     * A coupon id of -1 means no coupon, so the "coupon_id" entry stays null.
     */
    init {
        if (_couponId != -1) {
            _orderMap["coupon_id"] = _couponId
        }
    }

    override fun start(isFirstStart: Boolean) {
        // Subscriptions are made only on the first start, so restarts do not add duplicate field
        // observers or reload data.
        if (isFirstStart) {
            view.showTitle(if (_orderId != INVALID_ORDER_ID) "修改定单" else "新建现场定单")
            observeFields()
            fetchFeastInfo()
            view.fillFieldShopper(_systemDataSource.getFieldShopper())
        }
    }

    private fun observeFields() {
        // skipInitialValue means only user edits write to the map, so values put there by
        // `fillOrderMap` are not replaced by the fields' initial contents. Both the full-pay and
        // ware-money fields write "payment_amount", so the last edited one wins. A refund time
        // that does not parse as an integer is stored as 0, the key of the "其他" entry.
        disposables.addAll(
                view.observeCustomPhone()
                        .skipInitialValue()
                        .subscribe { _orderMap["custom_phone"] = it.editable().toString() },
                view.observeFullPayMoney()
                        .skipInitialValue()
                        .subscribe { _orderMap["payment_amount"] = it.editable().toString() },
                view.observeDepositMoney()
                        .skipInitialValue()
                        .subscribe { _orderMap["deposit"] = it.editable().toString() },
                view.observeWareMoney()
                        .skipInitialValue()
                        .subscribe { _orderMap["payment_amount"] = it.editable().toString() },
                view.observeRefundTime()
                        .skipInitialValue()
                        .subscribe { _orderMap["refund_expired_day"] = it.editable().toString().toIntOrNull() ?: 0 },
                view.observeGift()
                        .skipInitialValue()
                        .subscribe { _orderMap["gift"] = it.editable().toString() },
                view.observeShopper()
                        .skipInitialValue()
                        .subscribe { _orderMap["shopping_guide_name"] = it.editable().toString() },
                view.observeCashBack()
                        .skipInitialValue()
                        .map { if (it == R.id.radioCashBackYes) 1 else 0 }
                        .subscribe { _orderMap["is_join_cashback"] = it }
        )
    }


    private fun fetchFeastInfo() {
        // For a new order the chain starts with an already-completed Completable; otherwise the
        // order detail is loaded first, and its side effects run before getCreateOrderData is
        // subscribed.
        val disposable = (_orderId.takeIf { it == INVALID_ORDER_ID }
                ?.let { Completable.complete() }?: run {
            _orderDataSource.getOrderDetail(_orderType, _orderId, 1)
                    .doOnSuccess {
                        _orderDetail = it
                        // The order's own type replaces the constructor value, so later links use
                        // the loaded type.
                        _orderType = it.order.type
                        _selectedPhotos.clear()
                        _selectedPhotos.addAll(it.order.credentials)
                        view.showSelectedPhotos(_selectedPhotos)
                        fillOrderMap(it)
                    }
                    .toCompletable()
        }).doOnSubscribe { view.showLoadingIndicator("加载中...") }
                .andThen(
                        _orderDataSource.getCreateOrderData(_couponId.takeIf { it != -1 })
                ).doFinally { view.hideLoadingIndicator() }
                .subscribe({ it ->
                    _createOrderModel = it
                    // Capacity is one larger to hold the added 0 entry, which the refund sort then
                    // places last.
                    _refundExpiredMap = ArrayMap<Int, String>(it.refundExpiredMap.size + 1).apply {
                        putAll(it.refundExpiredMap)
                    }.apply {
                        put(0, "其他")
                    }.toSortedRefundMap()
                    _payModeMap = it.paymentTypeMap.toSortedPayModeMap()

                    // Runs after `fillOrderMap` when editing, so a single-choice value from the
                    // create data replaces the loaded order's value for that field.
                    fillDefaultField(it)
                    view.preparePickerData(
                            it.merchant.brandName,
                            it.merchant.commodities,
                            listOf("已付全款", "仅付定金"),
                            _refundExpiredMap,
                            _payModeMap,
                            _orderDetail
                    )

                    view.showFeastInfo(it.issue)
                    it.coupon?.let { view.showVerificationInfo(it) }
                    // Field data is filled only when editing, after the pickers have been prepared
                    // with the same detail.
                    _orderDetail?.let { view.fillFieldData(it) }
                }, {
                    view.showMessage(it.message)
                })
        disposable.addTo(disposables)
    }

    private fun fillDefaultField(createOrderModel: CreateOrderModel) {
        if (createOrderModel.merchant.brandName.isSingleton()) {
            _orderMap["brand_name"] = createOrderModel.merchant.brandName.first()
        }
        if (createOrderModel.merchant.commodities.isSingleton()) {
            _orderMap["commodity"] = createOrderModel.merchant.commodities.first()
        }
        if (createOrderModel.refundExpiredMap.isSingleton()) {
            _orderMap["refund_expired_day"] = createOrderModel.refundExpiredMap.keys.first()
        }
        if (createOrderModel.paymentTypeMap.isSingleton()) {
            _orderMap["payment_type"] = createOrderModel.paymentTypeMap.keys.first()
        }
    }

    private fun fillOrderMap(orderDetail: OrderDetailModel) {
        val order = orderDetail.order
        _selectedPhotos.clear()
        _selectedPhotos.addAll(order.credentials)
        _orderMap["brand_name"] = order.brandName
        _orderMap["commodity"] = order.commodity
        _orderMap["deposit"] = order.deposit
        _orderMap["payment_amount"] = order.paymentAmount
        _orderMap["custom_phone"] = order.mobile
        _orderMap["refund_expired_day"] = order.refundExpiredDay
        _orderMap["gift"] = order.gift
        _orderMap["shopping_guide_name"] = order.shoppingGuideName
        // Credentials are joined with commas: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
        _orderMap["certificate_pic"] = order.credentials.joinToString(",")
        _orderMap["payment_type"] = order.payMode
        _orderMap["coupon_id"] = order.coupon?.id
        _orderMap["is_join_cashback"] = order.joinCashBack
    }

    override
    fun onPickBrand(position: Int) {
        _orderMap["brand_name"] = _createOrderModel.merchant.brandName[position]
    }

    override
    fun onPickProduct(position: Int) {
        _orderMap["commodity"] = _createOrderModel.merchant.commodities[position]
    }

    override
    fun onPickPayment(position: Int) {
        // `view.showFullPaid` runs unless the map's "payment" entry is an Int equal to position;
        // position 0 is the first choice, "已付全款".
        _orderMap["payment"].takeIf {
            it is Int && position == it
        } ?: view.showFullPaid(position == 0)

        if (position == 0) {
            // With deposit 0, `submitOrder` later copies the full payment amount into the deposit.
            _orderMap["deposit"] = 0
        }
    }

    override
    fun onPickValidateTime(position: Int) {
        // The picker row index is used directly on the sorted map's entry list, so the picker must
        // list entries in the same order as the `_refundExpiredMap` passed to `preparePickerData`.
        val time = _refundExpiredMap.toList()[position].first
        _orderMap["refund_expired_day"] = time
    }

    override
    fun onPickPayMode(position: Int) {
        // Same index rule as above: the pay-mode picker rows must follow the sorted key order of
        // `_payModeMap`.
        _orderMap["payment_type"] = _payModeMap.keys.toList()[position]
    }

    override
    fun onClickSubmitOrder() {
        val disposable = _orderDataSource.checkOwnerOrder(_orderMap)
                .doOnSubscribe { view.showLoadingIndicator("正在上传...") }
                .doFinally { view.hideLoadingIndicator() }
                .subscribe({
                    when (it.status) {
                        // an order for this owner already exists
                        101,
                        102 -> {
                            // The id and type are kept so `checkCreatedOrder` can open the
                            // existing order; for any other status the order is submitted
                            // directly.
                            _createdOrderId = it.orderId
                            _orderType = it.type
                            view.showOrderCreatedDialog()
                        }
                        else -> submitOrder()
                    }
                }, {
                    view.showMessage(it.message)
                })
        disposable.addTo(disposables)
    }

    override
    fun checkCreatedOrder() {
        view.jumpTo("native://OrderDetail?order_id=${_createdOrderId}&type=$_orderType")
    }

    override
    fun submitOrder() {
        // At least one photo is required; nothing is uploaded without one.
        if (_selectedPhotos.isEmpty()) {
            view.showMessage("请拍照上传单据")
            return
        }
        val disposable = _systemDataSource.uploadImages("shang/", _selectedPhotos)
                .doOnSubscribe { view.showLoadingIndicator("正在上传...") }
                .flatMap {
                    // The uploaded paths replace the local ones, so a retry after a failed save
                    // uploads the returned paths.
                    _selectedPhotos.let { photos -> photos.clear(); photos.addAll(it) }
                    _orderMap["certificate_pic"] = it.joinToString(",")
                    // A null entry becomes the string "null", which parses to 0. For example,
                    // payment_amount "500" with deposit null gives a deposit of 500.0 before
                    // saving.
                    val fullMoney = _orderMap["payment_amount"].toString().toFloatOrNull() ?: 0f
                    val depositMoney = _orderMap["deposit"].toString().toFloatOrNull() ?: 0f
                    if (fullMoney != 0f && depositMoney == 0f) {
                        _orderMap["deposit"] = fullMoney
                    }
                    // Passing null for the id saves a new order; otherwise the existing order is
                    // updated.
                    _orderDataSource.saveOrder(_orderMap, _orderId.takeIf { it != INVALID_ORDER_ID })
                }.doOnSuccess {
                    // The same data source's `getFieldShopper` supplies the shopper field in
                    // `start`.
                    _systemDataSource.saveFieldShopper(_orderMap["shopping_guide_name"].toString())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideLoadingIndicator() }
                .subscribe({
                    // The emitted value is used as the saved order's id in the detail link.
                    view.jumpTo("native://OrderDetail?order_id=$it")
                    view.close()
                }, {
                    view.showMessage(it.message)
                    error(it)
                })
        disposable.addTo(disposables)
    }

    override
    fun onPhotoClicked(position: Int) {
        view.showPhotoOverview(_selectedPhotos, position)
    }

    override
    fun onSelectedGallery() {
        view.openGallery(_selectedPhotos, MAX_SELECTED_GALLERY)
    }

    override
    fun onPhotoRemoved(position: Int) {
        _selectedPhotos.removeAt(position)
    }

    /**
     * Set by `onTakePhoto` and read when the camera result comes back without a data URI.
     */
    private var _photoUri: Uri? = null
    override
    fun onReceiveResult(request: Int, result: Int, data: Intent?) {
        if (result != Activity.RESULT_OK) {
            return
        }
        when (request) {
            // gallery
            REQUEST_SELECT_PHOTO -> {
                _selectedPhotos.clear()
                // When the gallery result has no image list, the method returns before the photos
                // are shown again.
                _selectedPhotos.addAll(data?.getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA)?:return)
            }
            // camera
            REQUEST_TAKE_PHOTO -> {
                // When the result carries no data URI, the photo is read from the URI passed as
                // EXTRA_OUTPUT in onTakePhoto.
                if (data?.data != null) {
                    _selectedPhotos.add(data.data.encodedPath)
                } else {
                    _photoUri?.let {
                        _selectedPhotos.add(Format.getRealFilePath(BusinessApp.getInstance(), it))
                    }
                }
            }
        }
        view.showSelectedPhotos(_selectedPhotos)
    }

    override
    fun onTakePhoto() {
        // The camera output is stored through the external media store, so mounted external
        // storage is required.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            view.showMessage("内存卡不存在")
            return
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        ContentValues().run {
            put(MediaStore.Images.Media.TITLE, System.currentTimeMillis())
            // A new media store row is created for the photo, and its URI is where the camera is
            // asked to write the image.
            _photoUri = BusinessApp.getInstance()
                    .contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, _photoUri)
        view.goToTakePhoto(intent)
    }
}
