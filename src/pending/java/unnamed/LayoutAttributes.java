/*
 * Reads layout attributes from an AttributeSet into public fields. It maps each attribute index
 * that is set to a kind through attrIndexMap, and it passes each field's current value as the
 * default, so earlier values survive. parseAttributes can be called on an instance that already
 * holds values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class LayoutAttributes {
	/**
	 * A styleable index missing from the map reads as SparseIntArray's default 0, which matches no
	 * case and is skipped.
	 */
	public static final SparseIntArray attrIndexMap = new SparseIntArray();
	public int sizeMode;
	public float elevation;
	public float margin;
	public float weight;
	public int layoutMode;
	public int gravity;
	public int maxSize;
	public int resourceId;
	public String resourceName;

	// Maps styleable indices to the attribute kinds handled below.
	static {
		attrIndexMap.append(3, 1);
		attrIndexMap.append(5, 2);
		attrIndexMap.append(9, 3);
		attrIndexMap.append(2, 4);
		attrIndexMap.append(1, 5);
		attrIndexMap.append(0, 6);
		attrIndexMap.append(4, 7);
		attrIndexMap.append(8, 8);
		attrIndexMap.append(7, 9);
		attrIndexMap.append(6, 10);
	}

	public final void parseAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.layoutAttributes);
		// getIndexCount counts only attributes actually present, so fields for absent attributes
		// are left untouched.
		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attrIndexMap.get(attr)) {
				case 1:
					this.elevation = a.getFloat(attr, this.elevation);
					break;
				case 2:
					this.sizeMode = a.getInt(attr, this.sizeMode);
					break;
				case 3: {
					TypedValue type = a.peekValue(attr);
					// Type 3 is TypedValue.TYPE_STRING; otherwise the integer indexes easingNames,
					// e.g. 0 picks its first entry, and a value past its end throws.
					if (type.type == 3) {
						String easing = a.getString(attr);
					} else {
						String easing = ByteUtils.easingNames[a.getInteger(attr, 0)];
					}
					break;
				}
				case 4:
					int dpi = a.getInt(attr, 0);
					break;
				case 5:
					this.layoutMode = LayoutUtils.resolveId(a, attr, this.layoutMode);
					break;
				case 6:
					this.gravity = a.getInteger(attr, this.gravity);
					break;
				case 7:
					this.weight = a.getFloat(attr, this.weight);
					break;
				case 8:
					this.maxSize = a.getInteger(attr, this.maxSize);
					break;
				case 9:
					this.margin = a.getFloat(attr, this.margin);
					break;
				case 10: {
					TypedValue type = a.peekValue(attr);
					// Type 1 is TYPE_REFERENCE: the id is read directly, or -1 if it cannot be
					// resolved.
					if (type.type == 1) {
						this.resourceId = a.getResourceId(attr, -1);
					} else if (type.type == 3) {
						this.resourceName = a.getString(attr);
						// A string with a slash after its first character, e.g. "@id/foo", where
						// the slash is at index 3, is also resolved to an id; a plain name leaves
						// resourceId as it was.
						if (this.resourceName.indexOf("/") > 0) {
							this.resourceId = a.getResourceId(attr, -1);
						}
					} else {
						a.getInteger(attr, this.resourceId);
					}
					break;
				}
			}
		}
		// Recycling must come after the last read, since the TypedArray is not to be used once
		// returned.
		a.recycle();
	}
}
