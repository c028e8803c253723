/*
 * Renders the home screen and relays taps to its presenter. onCreateView inflates and binds the
 * layout, onViewCreated registers this fragment as the click listener of each action view, and
 * onClick maps the tapped view's id to one presenter call. The presenter pushes data back through
 * showShop, showIssueInfo and showAdminMenu, which look up views in the fragment's current view
 * with !!, so calling them while no view exists throws.
 */
package com.eldedor.business.page.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.eldedor.business.R
import com.eldedor.business.model.home.bean.MainInfoBean
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.helper.presenter.Format
import com.eldedor.business.page.helper.view.DisplayUtils

class HomeFragment : BaseFragment<HomeContract.Presenter>(), HomeContract.View,
        View.OnClickListener {

    /**
     * Sets the shop's short name and loads the logo URL built by Format.formatImageUrl into the
     * avatar; Glide center-crops the image first, then rounds its corners with a 30dp radius
     * converted to pixels.
     */
    override fun showShop(merchantInfo: MainInfoBean.MerchantInfoBean) {
        view!!.findViewById<TextView>(R.id.tvShopName).text = merchantInfo.shortName
        val radius = DisplayUtils.dp2px(activity, 30f)
        // activity!! makes this throw if the fragment is no longer attached to an activity.
        Glide.with(activity!!)
                .load(Format.formatImageUrl(merchantInfo.logo))
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(radius)))
                .into(view!!.findViewById<ImageView>(R.id.imgShopAvatar))
    }

    override fun showAdminMenu() {
        // tvShopManager and tvAccountManager also get click listeners in onViewCreated;
        // tvEldedorManager gets none.
        view!!.findViewById<TextView>(R.id.tvEldedorManager).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvShopManager).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvAccountManager).visibility = View.VISIBLE

    }


    override fun showIssueInfo(issueInfo: String) {
        view!!.findViewById<TextView>(R.id.tvIssueInfo).text = issueInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent leaves the root's layout params unresolved against
        // container and attaches nothing here; the fragment framework attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_home, null)
        // Keeps the returned Unbinder in mUnbinder so the binding can be released later.
        mUnbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every id registered here needs a matching branch in onClick, otherwise its taps fall
        // through to the empty else.
        view.findViewById<ImageView>(R.id.imgHomeAccount).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvShopSwitch).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvVerificationScene).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvCreateOrder).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvOrderFestival).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvOrderPreFestival).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvVerificationShop).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvGoodOrder).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvBillFlow).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvShopManager).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvAccountManager).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvIssueInfo).setOnClickListener(this)
    }

    /**
     * A null v yields a null id and lands in the empty else branch, as does any id without a
     * branch.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.imgHomeAccount -> mPresenter.clickAccount()
            // One tap runs clickSwitchShop and then invalidate, in that order.
            R.id.tvShopSwitch -> {
                mPresenter.clickSwitchShop()
                mPresenter.invalidate()
            }
            R.id.tvVerificationScene -> mPresenter.clickVerificationScene()
            R.id.tvCreateOrder -> mPresenter.clickCreateOrder()
            R.id.tvOrderFestival -> mPresenter.clickOrderOnFestival()
            R.id.tvOrderPreFestival -> mPresenter.clickOrderBeforeFestival()
            R.id.tvVerificationShop -> mPresenter.clickVerificationShop()
            R.id.tvGoodOrder -> mPresenter.clickGoodOrder()
            R.id.tvBillFlow -> mPresenter.clickBillFlow()
            R.id.tvShopManager -> mPresenter.clickShopManager()
            R.id.tvAccountManager -> mPresenter.clickAccountManager()
            // The issue text set by showIssueInfo also works as a button for clickChangedIssue.
            R.id.tvIssueInfo -> mPresenter.clickChangedIssue()
            else -> {

            }
        }
    }
}
