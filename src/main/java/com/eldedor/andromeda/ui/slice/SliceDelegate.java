package com.eldedor.andromeda.ui.slice;

/**
 * <p>
 * 标记接口，作为某个 ViewSlice 的代理.
 * e. g.
 * <pre>
 *      class MyAwesomeViewSlice extends ViewSlice<MyAwesomeViewSlice.Delegate> {
 *          public interface Delegate extends SliceDelegate {
 *              // interface definitions here
 *          }
 *      }
 * </pre>
 */
public interface SliceDelegate {
}
