/*
 * Describes a license with six string fields and a shared Companion instance. toString lists every
 * field. equals and hashCode use only hash, so two licenses with the same hash but different names
 * or text count as equal and collide in hash-based sets and maps.
 */
package unnamed;

public final class License {
  public static final LicenseCompanion Companion = new LicenseCompanion();
  public final String name;
  public final String url;
  public final String year;
  public final String spdxId;
  public final String licenseContent;
  public final String hash;

  public License(String name, String url, String year, String spdxId, String licenseContent, String hash) {

    this.name = name;
    this.url = url;
    this.year = year;
    this.spdxId = spdxId;
    this.licenseContent = licenseContent;
    this.hash = hash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();

    builder.append("License(name=");
    builder.append(this.name);
    builder.append(", url=");
    builder.append(this.url);
    builder.append(", year=");
    builder.append(this.year);
    builder.append(", spdxId=");
    builder.append(this.spdxId);
    builder.append(", licenseContent=");
    builder.append(this.licenseContent);
    builder.append(", hash=");
    builder.append(this.hash);
    builder.append(")");
    return builder.toString();
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other != null) {
        Class<?> otherClass = other.getClass();
        // The exact class is compared rather than instanceof; since the class is final, the result
        // is the same.
        if (License.class == otherClass) {
          License license = (License) other;
          if (!this.hash.equals(license.hash)) {
            return false;
          }


          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    return this.hash.hashCode();
  }

}
