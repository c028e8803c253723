/*
 * On start, renders the view and asks the system service for the cache size without blocking. On a
 * clear request, it shows a loader, clears the cache, then reports completion and a size of "0".
 */
package com.eldedor.business.page.setting;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.page.base.BasePresenter;

/**
 * MVP Presenter类
 */
public class SettingPresenter extends BasePresenter<SettingContract.View> implements
    SettingContract.Presenter {

  private final SystemInterface mSystemInterface;

  SettingPresenter(SettingContract.View settingView) {
    super(settingView);
    mSystemInterface = ModelFactory.getSystemService();
  }

  @Override protected void start(boolean isFirstStart) {
    getView().render();
    mSystemInterface.getCacheSize((size, sizeText)->{
      // The callback can arrive after the view has gone, so it drops the update when the view
      // reports it is not active.
      if(getView().noActive()) {
        return;
      }
      getView().showCacheSize(sizeText);
    });
  }

  @Override public void onClearCache() {
    getView().showLoadingIndicator("清理中");
    mSystemInterface.clearCacheSize(() -> {
      if (getView().noActive()){
        return;
      }
      getView().hideLoadingIndicator();
      getView().showMessage("清理完成");
      getView().showCacheSize("0");
    });
  }
}
