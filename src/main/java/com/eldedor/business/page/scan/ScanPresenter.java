/*
 * Drives the scan page. start asks the view to render. analyze turns a decoded code into a URL
 * with Format.urlFormat, appends the session query parameters from getHeader, opens the result
 * through the view and then closes the scan page. getHeader builds those parameters from the web
 * interface's UUID and from the logged-in user's profile.
 */
package com.eldedor.business.page.scan;

import android.net.Uri;
import android.util.Log;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.order.OrderDataSource;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Format;

public class ScanPresenter extends BasePresenter<ScanContract.View> implements ScanContract.Presenter {
  private final OrderDataSource mOrderDataSource;
  private final int scanType;

  ScanPresenter(ScanContract.View view, int scanType) {
    super(view);
    mOrderDataSource = ModelFactory.getOrderDataSource();
    this.scanType = scanType;
  }

  @Override protected void start(boolean init) {
    getView().render();
  }

  @Override public void analyze(String content) {
      //核销
      String jumpUrl = Format.urlFormat(content, "核销");

      Log.d("TEST", "jumpUrl：" + jumpUrl);
      Uri.parse(jumpUrl);
        // getHeader's text begins with "&", so jumpUrl must already carry a query part; for a URL
        // ending "?id=5" the result continues "?id=5&app_name=shang&uuid=...".
        getView().jumpTo(jumpUrl + getHeader());
        getView().goBack();
  }

  private String getHeader() {
    String uuid = ModelFactory.getWebInterface().getUUID();
    UserBean loginUserBean = ModelFactory.getProfileDataSource().getLoginUserBean();
    // The login user bean is used without a null check, so a user must be logged in before a scan
    // result arrives.
    int merchantId = loginUserBean.getMerchantId();
    int shopId = ModelFactory.getProfileDataSource().getShopId();
    return "&app_name=shang"
        + "&uuid=" + uuid
        + "&sKey=" + loginUserBean.getSkey()
        + "&merchant_id=" + merchantId
        + "&shop_id=" + shopId;
  }
}
