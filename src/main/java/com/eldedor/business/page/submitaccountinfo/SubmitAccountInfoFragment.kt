/*
 * Implements the account-information form screen: it inflates the layout, wires a logout dialog to
 * the toolbar and forwards each user action to the presenter. Once render supplies the
 * account-type options, two pickers send chosen types back through listeners that also update the
 * type cells. Each wired EditText reports its edits keyed by its view tag, together with a remit
 * or refund flag. restoreMaterial runs that path in reverse, finding EditTexts by the same tags to
 * refill saved values, so layout tags must match the presenter's map keys. Pickers, text watchers
 * and the checkbox listener exist only after render has run.
 */
package com.eldedor.business.page.submitaccountinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.eldedor.business.R
import com.eldedor.business.ext.getColorCompat
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.widget.dialog.PopDialogBox
import com.eldedor.business.widget.nav.TogoToolbar
import com.eldedor.business.widget.pickerview.SingleLevelPicker
import kotlinx.android.synthetic.main.fragment_submit_account_info.*
import kotlinx.android.synthetic.main.fragment_submit_account_info.view.*
import kotlinx.android.synthetic.main.layout_logout_dialog.view.*

class SubmitAccountInfoFragment : BaseFragment<SubmitAccountInfoContract.Presenter>(), SubmitAccountInfoContract.View {
    private var mRemitAccountTypePicker: SingleLevelPicker? = null
    private var mRefundAccountTypePicker: SingleLevelPicker? = null
    private var mLogoutDialog: PopDialogBox? = null

    // Shows the chosen remit type in its cell and passes it to the presenter; restoreMaterial also
    // calls it directly to refill a saved type without opening the picker.
    private val mSelectRemitListener = object : SingleLevelPicker.StyleSelectorListener {
        override fun <T> onOptionsSelect(selectItem: T) {
            val remitText = selectItem.toString()
            cell_remit_account_type.setRightText(remitText)
            cell_remit_account_type.setRightTextColor(
                    getColorCompat(this@SubmitAccountInfoFragment, R.color.common_black_444))
            mPresenter.selectRemitType(remitText)
        }
    }
    // Refund counterpart of the remit listener, also called directly by restoreMaterial.
    private val mSelectRefundListener = object : SingleLevelPicker.StyleSelectorListener {
        override fun <T> onOptionsSelect(selectItem: T) {

            val refundText = selectItem.toString()
            cell_refund_account_type.setRightText(refundText)
            cell_refund_account_type.setRightTextColor(
                    getColorCompat(this@SubmitAccountInfoFragment, R.color.common_black_444))
            mPresenter.selectRefundType(refundText)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_submit_account_info, container, false)
        // This binding is what connects the @OnClick methods below; the returned unbinder is kept
        // in mUnbinder.
        mUnbinder = ButterKnife.bind(this, rootView)

        rootView.tool_bar?.setOnRightTextListener(object : TogoToolbar.OnRightTvClickListener {
            override fun onRightTvClick() {
                showLogoutDialog()
            }
        })
        return rootView
    }

    private fun showLogoutDialog() {
        // The dialog and its view are built on the first tap and reused afterwards; cancel only
        // dismisses it, and confirm calls logOutShowLogIn.
        if (mLogoutDialog == null) {
            mLogoutDialog = PopDialogBox(activity, R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.8, 0.0)
            val logoutDialogView = View.inflate(activity, R.layout.layout_logout_dialog, null)
            logoutDialogView.tv_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mLogoutDialog?.dismiss()
                }
            })
            logoutDialogView.tv_sure.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    logOutShowLogIn()
                }
            })
            mLogoutDialog?.setCustomView(logoutDialogView)
        }
        mLogoutDialog?.show()
    }

    override fun render(accountTypeList: List<String>) {
        tool_bar?.setOnLeftImg1Listener(object : TogoToolbar.OnLeft1ClickListener {
            override fun onLeft1Click() {
                goBack()
            }
        })
        // Both pickers share one type list and differ only in title and listener.
        mRemitAccountTypePicker = SingleLevelPicker(activity, mSelectRemitListener, accountTypeList, "打款账户类型")//预设类型
        mRefundAccountTypePicker = SingleLevelPicker(activity, mSelectRefundListener, accountTypeList, "退款账户类型")//预设类型

        //为输入框添加监听
        addTextChangedListeners(true, input_remit_account_name, input_remit_account_number, input_remit_account_bank)
        // The isRemit flag sorts fields into remit or refund data, so input_refund_authorizer, for
        // example, reports with isRemit false.
        addTextChangedListeners(false, input_refund_account_name, input_refund_account_bank, input_refund_account_number,
                input_refund_authorizer, input_refund_authorizer_id, input_refund_account_bank_personal, input_refund_account_name_personal, input_refund_account_number_personal)
        //退款至打款账户
        cb_refund_to_remit.setOnCheckedChangeListener { _, isChecked -> mPresenter.changeRefundChecked(isChecked) }
    }

    //点击保存按钮
    @OnClick(R.id.tv_save)
    fun onClickSave() {
        mPresenter.clickSave()
    }

    //点击选择打款方式弹框
    @OnClick(R.id.cell_remit_account_type)
    fun onClickRemitAccountType() {
        // Before render runs there is no picker, so the tap does nothing.
        mRemitAccountTypePicker?.show()
    }

    //退款账户类型
    @OnClick(R.id.cell_refund_account_type)
    fun onClickRefundAccountType() {
        mRefundAccountTypePicker?.show()
    }

    private fun addTextChangedListeners(isRemit: Boolean, vararg editTexts: EditText) {
        editTexts.forEach { editText: EditText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // The tag is turned into text by concatenation, so a field without a tag
                    // reports the key "null".
                    val key = "" + editText.tag//从tag中获取到字段
                    Log.d("Key(tag) of EditText", "" + key)
                    // Called after every change, so the presenter always receives the field's
                    // whole current text rather than a delta.
                    mPresenter.inputAccountInformation(key, s.toString(), isRemit)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    override fun enableSaveButton(enabled: Boolean) {
        // view is null after the fragment's view is destroyed, and the call is then ignored.
        val saveButton: TextView? = view?.findViewById(R.id.tv_save)
        saveButton?.isEnabled = enabled
    }

    override fun showRemitAuthorizerLayout(show: Boolean) {
        val layoutRemitPublic: LinearLayout? = view?.findViewById(R.id.layout_remit_public)
        // show true means a personal account, so the public-account block is hidden; false shows
        // it.
        layoutRemitPublic?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun showRefundAuthorizerLayout(show: Boolean) {
        val layoutRefundPublic: LinearLayout? = view?.findViewById(R.id.layout_refund_public)
        // The two refund layouts swap: show true hides the public block and shows the authorizer
        // block, and false does the reverse.
        layoutRefundPublic?.visibility = if (show) View.GONE else View.VISIBLE
        val layoutRefundAuthorizer: LinearLayout? = view?.findViewById(R.id.layout_refund_authorizer)
        layoutRefundAuthorizer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun restoreMaterial(remitMap: Map<String, String>,
                                 refundMap: Map<String, String>,
                                 remitType: String,
                                 refundType: String,
                                 isCustomRefund: Boolean,
                                 isPersonalRemit: Boolean,
                                 isPersonalRefund: Boolean) {
        // The synthetic view lookups below need a live view, so calls that arrive after it is gone
        // are dropped.
        if (view == null) {
            return
        }
        // The checkbox means refunding to the remit account, which is the opposite of a custom
        // refund; if render has already run, this also reaches changeRefundChecked.
        cb_refund_to_remit.isChecked = !isCustomRefund

        // Going through the picker listeners makes the cells show the saved types and tells the
        // presenter, just as if the user had picked them.
        mSelectRemitListener.onOptionsSelect(remitType)
        mSelectRefundListener.onOptionsSelect(refundType)
        cell_remit_account_type?.setRightTextColor(
                getColorCompat(this@SubmitAccountInfoFragment, R.color.common_black_444))
        cell_remit_account_type?.setRightTextColor(
                getColorCompat(this@SubmitAccountInfoFragment, R.color.common_black_444))
        //回填打款账户信息
        remitMap.keys.forEach {
            val key = it
            val value = remitMap[key]
            val view: View? = view?.findViewWithTag(key)
            if (view is EditText) {
                view.setText(value)
            }
        }
        //回填退款账户信息
        refundMap.keys.forEach {
            val key = it
            val value = refundMap[key]
            val view: View? = view?.findViewWithTag(key)
            if (view is EditText) {
                view.setText(value)
            }
        }

    }

}
