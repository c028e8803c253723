// Hand-written stand-in for the Kotlin Android Extensions accessors of layout/fragment_submit_account_info.xml:
// one property per view that SubmitAccountInfoFragment uses.
package kotlinx.android.synthetic.main.fragment_submit_account_info

import android.support.v4.app.Fragment
import android.widget.CheckBox
import android.widget.EditText
import com.eldedor.business.R
import com.eldedor.business.widget.nav.HorizontalItemLayout
import com.eldedor.business.widget.nav.TogoToolbar

/**
 * Each property calls findViewById on every read rather than caching the result, so repeated reads
 * repeat the lookup; view!! throws NullPointerException when read before onCreateView has returned
 * a view or after onDestroyView.
 */
val Fragment.tool_bar: TogoToolbar get() = view!!.findViewById(R.id.tool_bar)
/**
 * findViewById infers the widget type from the declared property type, so an id bound to a
 * different widget class fails with ClassCastException when read.
 */
val Fragment.cell_remit_account_type: HorizontalItemLayout get() = view!!.findViewById(R.id.cell_remit_account_type)
val Fragment.cell_refund_account_type: HorizontalItemLayout get() = view!!.findViewById(R.id.cell_refund_account_type)
/**
 * A read succeeds only for ids present in the current layout; a missing id makes findViewById
 * return null, which fails the non-null property type when read.
 */
val Fragment.input_remit_account_name: EditText get() = view!!.findViewById(R.id.input_remit_account_name)
val Fragment.input_remit_account_bank: EditText get() = view!!.findViewById(R.id.input_remit_account_bank)
val Fragment.input_remit_account_number: EditText get() = view!!.findViewById(R.id.input_remit_account_number)
val Fragment.input_refund_account_name: EditText get() = view!!.findViewById(R.id.input_refund_account_name)
val Fragment.input_refund_account_bank: EditText get() = view!!.findViewById(R.id.input_refund_account_bank)
val Fragment.input_refund_account_number: EditText get() = view!!.findViewById(R.id.input_refund_account_number)
val Fragment.input_refund_authorizer: EditText get() = view!!.findViewById(R.id.input_refund_authorizer)
val Fragment.input_refund_authorizer_id: EditText get() = view!!.findViewById(R.id.input_refund_authorizer_id)
val Fragment.input_refund_account_bank_personal: EditText get() = view!!.findViewById(R.id.input_refund_account_bank_personal)
val Fragment.input_refund_account_name_personal: EditText get() = view!!.findViewById(R.id.input_refund_account_name_personal)
val Fragment.input_refund_account_number_personal: EditText get() = view!!.findViewById(R.id.input_refund_account_number_personal)
val Fragment.cb_refund_to_remit: CheckBox get() = view!!.findViewById(R.id.cb_refund_to_remit)
