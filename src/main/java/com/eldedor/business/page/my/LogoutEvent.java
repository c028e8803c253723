/*
 * Empty marker class with no data; only its type identifies it.
 */
package com.eldedor.business.page.my;

public class LogoutEvent {
}
