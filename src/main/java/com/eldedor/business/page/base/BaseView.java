/*
 * Calls a presenter can make on its view; BaseFragment has a public method matching each one, so a
 * subclass can implement this interface directly.
 */
package com.eldedor.business.page.base;

import android.support.annotation.NonNull;

public interface BaseView<T> {
    void setPresenter(@NonNull T presenter);

    void showMessage(String msg);

    void showLoadingIndicator(@NonNull String msg);

    void hideLoadingIndicator();

    void logOutShowLogIn();

    void goBack();

    boolean noActive();

    void close();

    void jumpTo(@NonNull String url);

    void showDebugMsg(String msg);
}
