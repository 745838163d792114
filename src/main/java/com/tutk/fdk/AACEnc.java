/*
 * Wraps a native AAC encoder loaded from fdk_aac: init creates an encoder handle, Encode passes
 * input bytes through it into output, and release frees it, all sharing encoderHandle.
 */
package com.tutk.fdk;

public class AACEnc {
    private int encoderHandle;

    static {
        try {
            System.loadLibrary("fdk_aac");
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // empty catch block
        }
    }

    public boolean init(int sampleRate, int channels) {
        this.encoderHandle = this.nativeInitial(sampleRate, channels);
        // Only -1 from the native side counts as failure; any other value, including 0, is kept as
        // a valid handle.
        return this.encoderHandle != -1;
    }

    public void release() {
        if (this.encoderHandle != -1) {
            this.nativeDeInitial(this.encoderHandle);
        }
    }

    public int Encode(byte[] input, int length, byte[] output) {
        if (this.encoderHandle != -1) {
            return this.nativeEncode(this.encoderHandle, input, length, output);
        }
        return -1;
    }

    private native int nativeInitial(int sampleRate, int channels);

    private native void nativeDeInitial(int handle);

    private native int nativeEncode(int handle, byte[] input, int length, byte[] output);
}
