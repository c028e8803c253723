// Hand-written stand-in for the Kotlin Android Extensions accessors of layout/layout_logout_dialog.xml:
// one property per view that SubmitAccountInfoFragment uses.
package kotlinx.android.synthetic.main.layout_logout_dialog.view

import android.view.View
import android.widget.TextView
import com.eldedor.business.R

val View.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val View.tv_sure: TextView get() = findViewById(R.id.tv_sure)
