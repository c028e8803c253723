package com.eldedor.business.page.notificationcenter

/**
 * 通知未读数变化
 */
class UnreadChangedEvent
