package com.eldedor.business.page.login_old;

import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

/**
 * Pairs the login view with its presenter. It is package-private, so only classes in this package
 * implement it.
 */
interface LoginContract {

    /**
     * Implemented by LoginFragment. Each highLight/grayLight pair only toggles whether the
     * matching button is enabled.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 提醒用户再次确认个人信息
         */
        void showConfirmDialog();

        /**
         * 使获取验证码按钮高亮
         */
        void highLightVerify();

        /**
         * 使获取验证码按钮变灰
         */
        void grayLightVerify();

        /**
         * 使登录按钮高亮
         */
        void highLightLogin();

        /**
         * 使登录按钮变灰
         */
        void grayLightLogin();

        /**
         * 验证码重新获取倒计时
         *
         * @param seconds 剩余时间（秒）
         */
        void showVerifyInterval(int seconds);

        /**
         * 显示可重新获取验证码
         */
        void showVerifyAgain();
    }

    /**
     * Implemented by LoginPresenter. onPhoneNumChange fires for edits to either field and takes
     * both lengths, so both buttons are recomputed together.
     */
    interface Presenter extends BasePresenterInterface {

        /**
         * 点击登录
         *
         * @param phoneNum 电话号码
         * @param verCode  验证码
         */
        void onClickLogin(@NonNull String phoneNum, @NonNull String verCode);

        /**
         * 由个人信息确认弹窗点击注册
         *
         * @param phoneNum 电话号码
         * @param verCode  验证码
         * @param type     商家类型
         */
        void onClickRegister(@NonNull String phoneNum, @NonNull String verCode,
                             int type);

        /**
         * 获取验证码
         *
         * @param phoneNum 电话号码
         */
        void getVerifyCode(String phoneNum);

        /**
         * 手机号输入变化回调
         *
         * @param phoneLength  输入手机号长度
         * @param verifyLength 输入验证码长度
         */
        void onPhoneNumChange(int phoneLength, int verifyLength);

        /**
         * 物理返回按钮回调
         */
        void onBackPressed();

    }
}
