/*
 * Records video and audio into a file through the native LocalRecord library, keeping one native
 * file handle in fileHandle. Open must come first to set that handle; track setup, writes and
 * timestamp reads pass it to native code, and Close passes it once more before resetting it to 0.
 */
package com.tutk.mp4v2;

public class MP4V2 {
    private long fileHandle;

    static {
        try {
            // A load failure is only printed, so a missing library surfaces later as an
            // UnsatisfiedLinkError on the first native call.
            System.loadLibrary("LocalRecord");
        }
        catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
        }
    }

    public void SetVideoTrack(int width, int height) {
        this.nativeSetVideoTrack(this.fileHandle, width, height);
    }

    public void SetAudioTrack(int sampleRate, int channels) {
        this.nativeSetAudioTrack(this.fileHandle, sampleRate, channels);
    }

    public void Open(String path) {
        this.fileHandle = this.nativeOpen(path);
    }

    /**
     * Synchronized with the writes, so a frame is never written into a freed record; the handle
     * is dropped, so calls after Close do nothing.
     */
    public synchronized void Close() {
        this.nativeClose(this.fileHandle);
        this.fileHandle = 0;
    }

    public synchronized void WriteVideo(byte[] data, int length, int flags) {
        this.nativeWriteH264Video(this.fileHandle, data, length, flags);
    }

    public synchronized void WriteAudio(byte[] data, int length, int flags) {
        this.nativeWriteH264Audio(this.fileHandle, data, length, flags);
    }

    /**
     * Unlike the writes and Close, the timestamp reads are not synchronized, so one may run while
     * another thread is closing.
     */
    public long GetVideoTimeStamp() {
        return this.nativeGetVideoTimeStamp(this.fileHandle);
    }

    public long GetAudioTimeStamp() {
        return this.nativeGetAudioTimeStamp(this.fileHandle);
    }

    private native long nativeOpen(String path);

    private native void nativeClose(long handle);

    private native boolean nativeSetVideoTrack(long handle, int width, int height);

    private native boolean nativeSetAudioTrack(long handle, int sampleRate, int channels);

    private native void nativeWriteH264Video(long handle, byte[] data, int length, int flags);

    private native void nativeWriteH264Audio(long handle, byte[] data, int length, int flags);

    private native long nativeGetVideoTimeStamp(long handle);

    private native long nativeGetAudioTimeStamp(long handle);
}
