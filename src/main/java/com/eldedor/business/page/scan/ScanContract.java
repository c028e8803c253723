/*
 * Pairs the scan presenter, which receives scanned text through analyze, with a view that it can
 * ask to render.
 */
package com.eldedor.business.page.scan;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

interface ScanContract {

  interface Presenter extends BasePresenterInterface {
    void analyze(String content);
  }

  interface View extends BaseView<Presenter> {

    void render();
  }
}
