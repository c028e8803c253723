// Hand-written stand-in for the Kotlin Android Extensions accessors of layout/fragment_submit_account_info.xml:
// one property per view that SubmitAccountInfoFragment uses.
package kotlinx.android.synthetic.main.fragment_submit_account_info.view

import android.view.View
import com.eldedor.business.R
import com.eldedor.business.widget.nav.TogoToolbar

val View.tool_bar: TogoToolbar get() = findViewById(R.id.tool_bar)
