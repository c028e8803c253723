/*
 * Lifecycle hooks that BaseFragment calls on its presenter: start, pause and destroy.
 */
package com.eldedor.business.page.base;

public interface BasePresenterInterface {
    void start();

    void pause();

    void destroy();
}
