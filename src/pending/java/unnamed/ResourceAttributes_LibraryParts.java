/*
 * Three constructors fill the same three fields in different ways. The first derives a second
 * length from a bit length and checks that an OID is registered for the digest. The second reads
 * two resource ids from XML attributes and loads the layout one of them names. The third sets
 * payload to an array of 256 null slots. What themeAttrId, layoutResId and payload mean depends on
 * which constructor built the object, so code reading them must know which one was used.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.ArrayList;

/**
 * Library parts of ResourceAttributes (a hash-signature digest parameter set, a layout-state
 * reader of a constraint layout copy, and its 256-slot node), moved unchanged out of it; the app
 * builds ResourceAttributes only through ResourceAttributes(int) (DavStatus).
 */
final class ResourceAttributes_LibraryParts {
	public int themeAttrId;
	public int layoutResId;
	public Object payload;

	/**
	 * Rejects a digest with no OID registered for this bit length, derived length and name.
	 */
	public ResourceAttributes_LibraryParts(e1 algorithm, int bitLength) {
		payload = algorithm;
		themeAttrId = bitLength;
		// In this constructor, themeAttrId and layoutResId hold lengths, not resource ids. Both
		// the ceiling step and the floor step depend on NetworkUtils.bitsOf, and the resulting
		// bitLength2 is part of the OID key checked below.
		int byteLength = (int) Math.ceil((double) (bitLength * 8) / (NetworkUtils.bitsOf(16) - 1));
		int bitLength2 = byteLength + ((int) Math.floor((NetworkUtils.bitsOf((byteLength) * 15) - 1)  /
				(NetworkUtils.bitsOf(16) - 1)) + 1);
		this.layoutResId = bitLength2;

		final String name = DigestNames.getName(algorithm);
		if (DigestOid.lookupTable.get(OidBuilder.build(bitLength, bitLength2, name)) == null) {
			KeyFactory2.throwIllegalArgumentText("cannot find OID for digest algorithm: " + name);
		}
	}

	/**
	 * Attribute index 0 sets themeAttrId and 1 sets layoutResId; layoutResId stays -1 when absent.
	 */
	public ResourceAttributes_LibraryParts(Context context, XmlResourceParser xpp) {
		payload = new ArrayList<>();
		layoutResId = -1;

		AttributeSet atts = Xml.asAttributeSet(xpp);
		// getIndex visits only the attributes present in the XML, so themeAttrId keeps its default
		// 0 when index 0 is absent.
		TypedArray attrs = context.obtainStyledAttributes(atts, StyleableIds.ATTRS);

		final int n = attrs.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = attrs.getIndex(i);
			if (attr == 0) {
				themeAttrId  = attrs.getResourceId(attr, themeAttrId);
			} else if (attr == 1) {
				layoutResId = attrs.getResourceId(attr, layoutResId);
				final Resources res = context.getResources();
				// getResourceTypeName gets the id that was just read, so it must name a real
				// resource; Resources throws NotFoundException for an unknown id.
				String resourceName = res.getResourceTypeName(this.layoutResId);
				res.getResourceName(layoutResId);
				// Only resources of type layout are loaded.
				if ("layout".equals(resourceName)) {
					new LayoutLoader().load(context, this.layoutResId);
				}
			}
		}
		// The TypedArray must be recycled after use and not read again.
		attrs.recycle();
	}

	public ResourceAttributes_LibraryParts() {
		// 256 empty child slots; both ids start at 0.
		payload = new ResourceAttributes[256];
		themeAttrId = 0;
		layoutResId = 0;
	}

}
