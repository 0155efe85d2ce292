/*
 * Wraps a keyset's MAC primitives so that tags carry a key prefix. computeMac prepends the primary
 * key's identifier to the primary's MAC, appending formatVersion to the data for LEGACY keys.
 * verifyMac tries the keys matching the tag's prefix, then every raw key, and returns on the first
 * success. Both monitors are Registry.noopMonitor in either constructor branch.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class TinkMacWrapper implements MacPrimitive {
	public final DataRequest keysetHandle;
	public final Monitor monitor;
	public final Monitor monitorBackup;

	public TinkMacWrapper(DataRequest keysetHandle) {
		this.keysetHandle = keysetHandle;
		if (!((KeysetData) keysetHandle.keysetData).entries.isEmpty()) {
			MonitoringClient client = (MonitoringClient) MonitoringRegistry.instance.clientRef.get();
			if (client == null) {
				client = MonitoringRegistry.defaultClient;
			}
			Registry.keysetInfo(keysetHandle);
			// getClass is called only for its implicit null check on the client.
			client.getClass();
			this.monitor = Registry.noopMonitor;
			this.monitorBackup = Registry.noopMonitor;
		}
		else {
			this.monitor = Registry.noopMonitor;
			this.monitorBackup = Registry.noopMonitor;
		}
	}

	@Override
	public final void verifyMac(byte[] mac, byte[] data) {
		// For example, a 21-byte tag splits into a 5-byte prefix and a 16-byte MAC; a tag of 5
		// bytes or fewer goes straight to "tag too short".
		if (mac.length > 5) {
			byte[] prefix = Arrays.copyOf(mac, 5);
			byte[] macNoPrefix = Arrays.copyOfRange(mac, 5, mac.length);
			for (KeyEntry entry: (List<KeyEntry>) this.keysetHandle.getPrimitive(prefix)) {
				byte[] rawToMac =
						entry.outputPrefixType.equals(OutputPrefixType.LEGACY)
								? BaseTask.concat(data, MacConstants.formatVersion)
								: data;
				try {
					// Lets the checked exception be caught even where the primitive does not declare it.
					if (false) {
						throw (GeneralSecurityException) null;
					}
					((MacPrimitive) entry.primitive).verifyMac(macNoPrefix, rawToMac);
					this.monitorBackup.getClass();
					return;
				} catch (GeneralSecurityException e) {
					// A failed key is only logged, and the loop moves on to the next key with the
					// same prefix.
					MacConstants.logger.info("tag prefix matches a key, but cannot verify: " + e);
				}
			}
			// Raw-prefix keys get the whole tag and the unmodified data, with no LEGACY suffix
			// added.
			for (KeyEntry entry: (List<KeyEntry>) this.keysetHandle.getPrimitive(ObjectUtils.rawPrefix)) {
				try {
					if (false) {
						throw (GeneralSecurityException) null;
					}
					((MacPrimitive) entry.primitive).verifyMac(mac, data);
					this.monitorBackup.getClass();
					return;
				} catch (GeneralSecurityException ignored) {}
			}
			this.monitorBackup.getClass();
			Intrinsics.failSecurity("invalid MAC");
			return;
		}
		this.monitorBackup.getClass();
		Intrinsics.failSecurity("tag too short");
	}

	@Override
	public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
		KeyEntry key = (KeyEntry) this.keysetHandle.primary;
		byte[] rawData = data;
		if (key.outputPrefixType.equals(OutputPrefixType.LEGACY)) {
			rawData = BaseTask.concat(data, MacConstants.formatVersion);
		}
		try {
			// The tag is the identifier followed by the raw MAC, e.g. 5 identifier bytes plus a
			// 16-byte MAC give 21 bytes, the layout that verifyMac splits.
			byte[] tag = BaseTask.concat(Arrays.copyOf(key.identifier, key.identifier.length), ((MacPrimitive) key.primitive).computeMac(rawData));
			this.monitor.getClass();
			return tag;
		}
		catch (GeneralSecurityException e) {
			this.monitor.getClass();
			throw e;
		}
	}
}
