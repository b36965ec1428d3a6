/*
 * An empty class with no fields or methods, so it adds no behavior.
 */
package com.rendara.keji.customView.tablayout;

public class EnhanceTabLayout {
}
