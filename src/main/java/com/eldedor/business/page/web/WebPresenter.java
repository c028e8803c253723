/*
 * Decides what the web page screen loads. The constructor completes the starting URL with app and
 * user parameters and reads its title. Start registers JavaScript handlers and loads that URL, and
 * each later navigation is checked by shouldUrlLoading and rewritten by perfectUrlParams. An issue
 * selection posted on the event bus rewrites issue_id in the stored URL and reloads the page.
 */
package com.eldedor.business.page.web;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.feastissuelist.IssueSelectEvent;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.page.web.jsbridge.JsBridge;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter {
  private static final String HOST_APP = "app://";
  private String mOriginLinkUrl;
  private final String mPageTitle;

  private ProfileDataSource mProfileInterface = ModelFactory.getProfileDataSource();

  WebPresenter(WebContract.View view, String linkUrl) {
    super(view);
    mOriginLinkUrl = perfectUrlParams(linkUrl);
    Uri uri = Uri.parse(mOriginLinkUrl);
    // getQueryParameter gives null when the URL has no title, so mPageTitle may be null, and start
    // checks it before showing it.
    mPageTitle = (null == uri) ? "" : uri.getQueryParameter("title");
  }


  /**
   * Rebuilds the query, replacing the value of key only if that key is already present, so a
   * missing key is not added. Each name keeps only its first value, so a=1&a=2 becomes a=1.
   */
  private static Uri.Builder replaceUriParameter(Uri uri, String key, String newValue) {
    final Set<String> params = uri.getQueryParameterNames();
    final Uri.Builder newUri = uri.buildUpon().clearQuery();
    for (String param : params) {
      newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
    }
    return newUri;
  }

  @Subscribe
  public void onIssueChangedEvent(IssueSelectEvent event) {
    String currentIssueId = String.valueOf(event.getIssueId());
    // Cancelling stops further subscribers from receiving this selection.
    EventBus.getDefault().cancelEventDelivery(event);
    Uri oldUri = Uri.parse(mOriginLinkUrl);
    boolean shouldReload = true;
    final Uri.Builder newUri = oldUri.buildUpon().clearQuery();
    for (String param : oldUri.getQueryParameterNames()) {
      // Example: with a stored ...?issue_id=5&a=1, issue 7 gives ...?a=1&issue_id=7 and a reload,
      // while issue 5 breaks out with no reload.
      if (!"issue_id".equals(param)) {
        newUri.appendQueryParameter(param, oldUri.getQueryParameter(param));
        continue;
      }
      // same issue already shown, nothing to reload
      if (currentIssueId.equals(oldUri.getQueryParameter(param))) {
        shouldReload = false;
        break;
      }
    }
    if (shouldReload) {
      newUri.appendQueryParameter("issue_id", currentIssueId);
      // Kept, so the next selection is compared with the issue now shown.
      mOriginLinkUrl = newUri.build().toString();
      getView().reload(mOriginLinkUrl);
    }

  }

  @Override
  public boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected void start(boolean isFirstStart) {
    // Handlers are registered only while the view is active, and before showUrl below, so the page
    // finds them on its first load.
    if (!getView().noActive()) {
      //js-bridge
      Map<String, BridgeHandler> bridgeHandlerMap = JsBridge.getBridgeHandler(new JsBridge.JsBridgeCallBack() {


        @Override
        public void onLogin() {
          getView().logOutShowLogIn();
        }

        @Override
        public void onLocation(String returnUrl) {
          getView().jumpTo(returnUrl);
        }
      });
      getView().registerJsBridge(bridgeHandlerMap);
    }
    if (!Empty.isEmpty(mPageTitle)) {
      getView().showTitle(mPageTitle);
    }

    // The page loads only on the first start. The title is shown either way.
    if (isFirstStart) {
      getView().showUrl(mOriginLinkUrl);
    }
  }

  @Override
  public boolean shouldUrlLoading(String url) {
    Uri uri = Uri.parse(url);
    if (null == uri) {
      return false;
    }
    if (url.startsWith(HOST_APP)) {
      getView().jumpTo(url);
      getView().close();
      return false;
    }

    return true;
  }

  @Override
  public String perfectUrlParams(@NonNull String url) {

    url = perfectCommonUrlParams(url);
    return perfectLogicUrlParams(url);
  }

  @Override
  public boolean jsCallLogin() {

    return mProfileInterface.isUserLogin();

  }

  @Override
  public void onPageStarted(String url) {
    // The title follows navigation: a started URL with a non-empty title parameter replaces the
    // toolbar text, and any other URL leaves it as it is.
    String title = Uri.parse(url)
            .getQueryParameter("title");
    if (ValidateKit.assertNotEmpty(title)) {
      getView().showTitle(title);
    }
  }

  private String perfectLogicUrlParams(@NonNull String url) {
    Uri uri = Uri.parse(url);
    if (null == uri) {
      return url;
    }
    return url;
  }

  private static boolean isHostOf(String host, String domain) {
    String lowerHost = host.toLowerCase(Locale.US);
    // The dot keeps look-alike hosts from matching: shop.shop-site.example matches
    // shop-site.example, but myshop-site.example does not. Only the host is lowercased, so domain
    // is compared as written.
    return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
  }

  private String perfectCommonUrlParams(@NonNull String url) {
    Uri uri = Uri.parse(url);
    String host = uri.getHost();
    // A URL without a host, such as a bare path, is returned unchanged.
    if (null == host) {
      return url;
    }
    // Parameters are added only for the three listed sites and their subdomains. Any other host
    // gets its URL back unchanged.
    if (!isHostOf(host, "shop-site.example") && !isHostOf(host, "city-site.example") && !isHostOf(host, "city-site-cn.example")) {
      return url;
    }
    // An existing issue_id is set to the locally stored issue, and a URL without one gets none.
    Uri.Builder urlBuilder = replaceUriParameter(uri, "issue_id", String.valueOf(ModelFactory.getOrderDataSource().getLocalFeastIssueId()));
    // Each parameter below is appended only when the URL has no value for it, so values already in
    // the link win.
    if (Empty.isEmpty(uri.getQueryParameter("from"))) {
      urlBuilder.appendQueryParameter("from", "app");
    }
    if (Empty.isEmpty(uri.getQueryParameter("app_version"))) {
      urlBuilder.appendQueryParameter("app_version", "1.13.2");
    }
    if (Empty.isEmpty(uri.getQueryParameter("app_name"))) {
      urlBuilder.appendQueryParameter("app_name", "shang");
    }
    if (Empty.isEmpty(uri.getQueryParameter("uuid"))) {
      urlBuilder.appendQueryParameter("uuid", ModelFactory.getProfileDataSource()
              .getDeviceId());
    }
    UserBean loginUserBean = ModelFactory.getProfileDataSource()
            .getLoginUserBean();
    // Account parameters are added only for a logged-in user. With no login user, the URL carries
    // only the app parameters.
    if (null != loginUserBean) {
      if (Empty.isEmpty(uri.getQueryParameter("sKey"))) {
        urlBuilder.appendQueryParameter("sKey", loginUserBean.getSkey());
      }
      if (Empty.isEmpty(uri.getQueryParameter("merchant_id"))) {
        urlBuilder.appendQueryParameter("merchant_id", loginUserBean.getMerchantId() + "");
      }
      if (Empty.isEmpty(uri.getQueryParameter("staff_id"))) {
        urlBuilder.appendQueryParameter("staff_id", loginUserBean.getStaffId());
      }
      if (Empty.isEmpty(uri.getQueryParameter("account_type"))) {
        urlBuilder.appendQueryParameter("account_type", loginUserBean.getAccountType() + "");
      }
    }
    return urlBuilder.toString();
  }
}
