/*
 * Runs a block cipher through a CipherCore stream mode and replaces the key and IV every 1024
 * bytes. init unwraps the parameters to find the key, falls back to the saved key when none is
 * given, and saves the key and IV so reset can restore them. processByte counts bytes; at each
 * multiple of 1024 it derives a 32-byte key by passing RESEED_SEED through the engine under the
 * current key, then runs the old IV through the engine under the new key and reinitializes the
 * core. processBlocks hands one block's worth of bytes to processBytes.
 */
package unnamed;

public final class GctrModeCipher extends BaseCipher {
    public static final byte[] RESEED_SEED = {105, 0, 114, 34, 100, -55, 4, 35, -115, 58, -37, -106, 70, -23, 42, -60, 24, -2, -84, -108, 0, -19, 7, 18, -64, -122, -36, -62, -17, 76, -87, 43};
    public final CipherCore cipherCore;
    public boolean forEncryption;
    public KeyParameter keyParams;
    public IvParameters savedParams;
    /**
     * Counts bytes, not blocks, since the last init or reset.
     */
    public long blockCounter = 0;

    public GctrModeCipher(BlockCipher cipher) {
        super(cipher);
        this.cipherCore = new CipherCore(cipher, cipher.getBlockSize() * 8);
    }

    @Override
    public final int processBlocks(int inOff, int outOff, byte[] in, byte[] out) {
        CipherCore cipherCore = this.cipherCore;
        processBytes(in, inOff, cipherCore.blockSize, out, outOff);
        return cipherCore.blockSize;
    }

    @Override
    public final byte processByte(byte b) {
        long counter = this.blockCounter;
        CipherCore cipherCore = this.cipherCore;
        // Re-derive key and IV after every 1024 processed bytes
        if (counter > 0 && (counter & 1023) == 0) {
            BlockCipher engine = cipherCore.engine;
            engine.init(false, keyParams);
            byte[] newKey = new byte[32];
            int blockSize = engine.getBlockSize();
            // Fills the 32-byte key one block at a time; a 16-byte block cipher makes two calls,
            // at offsets 0 and 16.
            for (int i = 0; i < 32; i += blockSize) {
                engine.a(i, i, RESEED_SEED, newKey);
            }
            this.keyParams = new KeyParameter(newKey, 0, 32);
            engine.init(true, this.keyParams);
            byte[] iv = ArrayUtil.copyOf(cipherCore.iv);
            engine.a(0, 0, iv, iv);
            // The core keeps its original direction but restarts with the new key and IV.
            cipherCore.init(this.forEncryption, new IvParameters(this.keyParams, iv));
        }
        this.blockCounter++;
        return cipherCore.processByte(b);
    }

    @Override
    public final String getAlgorithmName() {
        String algorithmName = this.cipherCore.getAlgorithmName();
        // Inserts "G" after the first '/' (character 47), so a core name of "AES/CFB" becomes
        // "AES/GCFB".
        return new StringBuilder(algorithmName.substring(0, algorithmName.indexOf(47))).append("/G").append(algorithmName.substring(algorithmName.indexOf(47) + 1)).toString();
    }

    @Override
    public final int getBlockSize() {
        return this.cipherCore.blockSize;
    }

    @Override
    public final void init(boolean forEncryption, CipherParameters params) {
        this.blockCounter = 0;
        CipherCore cipherCore = this.cipherCore;
        cipherCore.init(forEncryption, params);
        this.forEncryption = forEncryption;
        byte[] iv = null;
        // IvParameters, SecretParams and KeyWrapper layers are removed in that order to reach the
        // KeyParameter.
        if (params instanceof IvParameters) {
            IvParameters ivParams = (IvParameters) params;
            params = ivParams.params;
            iv = ivParams.iv;
        }
        if (params instanceof SecretParams) {
            params = ((SecretParams) params).params;
        }
        if (params instanceof KeyWrapper) {
            params = (CipherParameters) ((KeyWrapper) params).params;
        }
        KeyParameter keyParameter = (KeyParameter) params;
        this.keyParams = keyParameter;
        // With no key given, the key saved by an earlier init is reused.
        if (keyParameter == null) {
            IvParameters saved = this.savedParams;
            if (saved != null) {
                this.keyParams = (KeyParameter) saved.params;
            }
        }
        IvParameters saved;
        byte[] newIv;
        // With no IV given, the saved IV is kept; otherwise the core's IV is copied after its own
        // init.
        if (iv == null && (saved = this.savedParams) != null) {
            newIv = saved.iv;
        } else {
            newIv = ArrayUtil.copyOf(cipherCore.iv);
        }
        this.savedParams = new IvParameters(this.keyParams, newIv);
    }

    @Override
    public final void reset() {
        // Restoring the saved key and IV undoes any rekeying, so output repeats from the start of
        // the stream.
        this.blockCounter = 0;
        IvParameters saved = this.savedParams;
        CipherCore cipherCore = this.cipherCore;
        if (saved != null) {
            this.keyParams = (KeyParameter) saved.params;
            cipherCore.init(this.forEncryption, saved);
            return;
        }
        cipherCore.reset();
    }
}
