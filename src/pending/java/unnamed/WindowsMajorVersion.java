/*
 * Three major version constants holding 5, 6 and 10, each stored as a long that getValue returns
 * for the w21 interface.
 */
package unnamed;

public enum WindowsMajorVersion implements w21 {
    WINDOWS_MAJOR_VERSION_5(5),
    WINDOWS_MAJOR_VERSION_6(6),
    WINDOWS_MAJOR_VERSION_10(10);

    public final long value;
    WindowsMajorVersion(int value) {
      this.value = value;
   }

   @Override
   public long getValue() {
      return this.value;
   }
}
