/*
 * Groups the four values for one service bind request, the owning ServiceHost, Intent, Executor
 * and ServiceConnection, in final fields set once by the constructor.
 */
package unnamed;

import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public final class BindRequest {
	public final ServiceHost owner;
	public final Intent intent;
	public final Executor executor;
	public final ServiceConnection connection;

	public BindRequest(ServiceHost specObject, Intent intent, Executor executor, ServiceConnection serviceConnection) {
		this.owner = specObject;
		this.intent = intent;
		this.executor = executor;
		this.connection = serviceConnection;
	}
}
