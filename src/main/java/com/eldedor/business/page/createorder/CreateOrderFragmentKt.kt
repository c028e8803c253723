@file:JvmName("CreateOrderFragmentKt")

package com.eldedor.business.page.createorder

/**
 * 请求跳转系统相机
 */
const val REQUEST_TAKE_PHOTO = 0x0a

/**
 * 请求跳转系统相册
 */
const val REQUEST_SELECT_PHOTO = 0x14
