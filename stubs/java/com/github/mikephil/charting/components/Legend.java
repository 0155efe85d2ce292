// Stand-in for MPAndroidChart (not on Maven Central here): the chart legend (not drawn when disabled).
package com.github.mikephil.charting.components;

/**
 * Only the shared settings are kept; MPAndroidChart's Legend also holds entries, forms, alignment
 * and layout options.
 */
public class Legend extends ComponentBase {
}
