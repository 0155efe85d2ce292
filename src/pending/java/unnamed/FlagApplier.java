/*
 * Maps a one-byte code to an integer flag and passes it to the FlagTarget it receives as a
 * Consumer.
 */
package unnamed;

import java.util.function.Consumer;

public final class FlagApplier implements Consumer {
  public final byte flag;

  public FlagApplier(byte flag) {
    this.flag = flag;
  }

  @Override
  public final void accept(Object pageObj) {
    // The argument must be a FlagTarget, or the cast throws ClassCastException.
    FlagTarget page = (FlagTarget) pageObj;

    // Several codes share a value: 4, 5 and 7 give 4; 1 and 9 give 256; 6, 8 and 10 give 0. Any
    // code outside 0 to 12, negatives included, falls to 64, so 13 yields 64.
    int flag;
    switch (this.flag) {
      case 0:
        flag = 128;
        break;
      case 1:
        flag = 256;
        break;
      case 2:
        flag = 512;
        break;
      case 3:
        flag = 1024;
        break;
      case 4:
        flag = 4;
        break;
      case 5:
        flag = 4;
        break;
      case 6:
        flag = 0;
        break;
      case 7:
        flag = 4;
        break;
      case 8:
        flag = 0;
        break;
      case 9:
        flag = 256;
        break;
      case 10:
        flag = 0;
        break;
      case 11:
        flag = 8;
        break;
      case 12:
        flag = 2;
        break;
      default:
        flag = 64;
    }

    page.applyFlag(flag);
  }
}
