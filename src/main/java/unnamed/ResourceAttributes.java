/*
 * Holds two ints and a payload; toInfo copies them into a new DavStatus, casting payload to
 * String.
 */
package unnamed;

public final class ResourceAttributes {
	public int themeAttrId;
	public int layoutResId;
	public Object payload;

	public ResourceAttributes(final int inputType){}

	public DavStatus toInfo() {
		DavStatus ms = new DavStatus();
		ms.responseCode = themeAttrId;
		ms.subCode = layoutResId;
		ms.debugMessage = (String) payload;
		return ms;
	}

}
