/*
 * Immutable value pairing a platform with a URL. equals, hashCode and toString all use both
 * fields, and neither field may be null, since equals and hashCode dereference them.
 */
package unnamed;

public final class Funding {
	public static final FundingCompanion Companion = new FundingCompanion();
	public final String platform;
	public final String url;

	public Funding(String platform, String url) {
		this.platform = platform;
		this.url = url;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Funding)) {
			return false;
		}
		Funding funding = (Funding)obj;
		return(this.platform.equals(funding.platform)) && (this.url.equals(funding.url));
	}

	@Override
	public final int hashCode() {
		// Computed as platform.hashCode() * 31 + url.hashCode(), which is consistent with equals
		// comparing both fields.
		return this.url.hashCode() + (this.platform.hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "Funding(platform=" + this.platform + ", url=" + this.url + ")";
	}
}
