/*
 * Empty public class with no fields or methods, so it adds no behavior.
 */
package com.eldedor.business.page.qualificationinfoedit.adapter;

public class PhotoListShowAdapter {
}
