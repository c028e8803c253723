/*
 * Marker event with no data; MainActivity re-renders its index page when it receives one.
 */
package com.eldedor.business.weex

class RefreshWeexEvent
