/*
 * A Parcelable value object carrying an account id, email, display name, scope list,
 * GoogleSignInAccount, PendingIntent and extras Bundle. equals and hashCode both cover all seven
 * fields, so requests that are equal also hash equal. writeToParcel writes the fields under tags 1
 * to 7, inside an object header opened before the first field and closed after the last.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SignInRequest extends ParcelableBase {
   public static final Parcelable.Creator<SignInRequest> CREATOR = new TypedParcelableCreator((byte) 4);
   public final String accountId;
   public final GoogleSignInAccount account;
   public final Bundle extras;
   public final String displayName;
   public final String email;
   public final PendingIntent pendingIntent;
   public final List scopes;

   public SignInRequest(String accountId, String email, String displayName, ArrayList scopes, GoogleSignInAccount account, PendingIntent pendingIntent, Bundle extras) {
      this.accountId = accountId;
      this.email = email;
      this.displayName = displayName;
      // Scopes goes through NavigationHelper.checkNotNull before being stored; equals later calls
      // scopes.equals directly.
      NavigationHelper.checkNotNull(scopes);
      this.scopes = scopes;
      this.account = account;
      this.pendingIntent = pendingIntent;
      this.extras = extras;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof SignInRequest)) {
         return false;
      } else {
         SignInRequest request = (SignInRequest)other;
         // Scopes are compared with List.equals, so they match only with equal strings in the same
         // order. The other fields use Objects.equals, which treats two nulls as equal.
         return Objects.equals(this.accountId, request.accountId) && Objects.equals(this.email, request.email) && Objects.equals(this.displayName, request.displayName) && this.scopes.equals(request.scopes) && Objects.equals(this.pendingIntent, request.pendingIntent) && Objects.equals(this.account, request.account) && Objects.equals(this.extras, request.extras);
      }
   }

   @Override
   public final int hashCode() {
      GoogleSignInAccount account = this.account;
      Bundle extras = this.extras;
      // Objects.hash accepts null fields and depends on the order of the array, which follows the
      // same seven fields that equals compares.
      return Objects.hash(new Object[]{this.accountId, this.email, this.displayName, this.scopes, this.pendingIntent, account, extras});
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The value returned here must be passed to finishObjectHeader after the last field is
      // written.
      int header = ParcelWriter.beginObjectHeader(dest, 20293);
      ParcelWriter.writeString(dest, 1, this.accountId);
      ParcelWriter.writeString(dest, 2, this.email);
      ParcelWriter.writeString(dest, 3, this.displayName);
      ParcelWriter.writeStringList(dest, 4, this.scopes);
      ParcelWriter.writeParcelable(dest, 5, this.account, flags);
      ParcelWriter.writeParcelable(dest, 6, this.pendingIntent, flags);
      ParcelWriter.writeBundle(dest, 7, this.extras);
      ParcelWriter.finishObjectHeader(dest, header);
   }
}
