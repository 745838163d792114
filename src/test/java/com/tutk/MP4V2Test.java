/*
 * Builds an MP4 with MP4V2. ffmpeg writes 30 frames of a 320x240, 15 fps test pattern as a raw
 * Annex B H.264 stream without B-frames. The loop cuts that stream into access units and writes
 * each one; after every video write, AAC frames from AACEnc are added until the audio clock
 * reaches the video clock. The test calls Open, sets both tracks, writes, then calls Close, and
 * ffprobe checks both tracks of the result.
 */
package com.tutk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tutk.fdk.AACEnc;
import com.tutk.mp4v2.MP4V2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class MP4V2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesH264AndAacToMp4() throws Exception {
        String h264 = new File(tmp.getRoot(), "in.h264").getPath(), mp4 = new File(tmp.getRoot(), "out.mp4").getPath();
        AACEncTest.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=15", "-frames:v", "30",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", "-bf", "0", "-f", "h264", h264);
        byte[] v = Files.readAllBytes(new File(h264).toPath()), pcm = AACEncTest.tone(1024), aac = new byte[4096];
        AACEnc enc = new AACEnc();
        assertTrue(enc.init(16000, 1));
        MP4V2 rec = new MP4V2();
        rec.Open(mp4);
        rec.SetVideoTrack(320, 240);
        rec.SetAudioTrack(16000, 1);
        // Annex B access units: each ends with its slice (NAL type 1 or 5)
        int from = 0;
        boolean vcl = false, key = false;
        // i runs to v.length inclusive so that the last unit, which no start code follows, is
        // written too.
        for (int i = 0; i <= v.length; i++) {
            // Looks for a three-byte start code 0 0 1; the i + 3 bound ensures that the NAL header
            // byte after it exists.
            boolean sc = i + 3 < v.length && v[i] == 0 && v[i + 1] == 0 && v[i + 2] == 1;
            if (vcl && (sc || i == v.length)) {
                // A zero just before the start code belongs to a four-byte start code, so it is
                // left for the next unit.
                int to = sc && v[i - 1] == 0 ? i - 1 : i;
                long t = rec.GetVideoTimeStamp();
                // A unit runs from the end of the previous slice, parameter sets included, to the
                // end of its own slice; key marks a unit that holds an IDR slice (type 5).
                rec.WriteVideo(Arrays.copyOfRange(v, from, to), to - from, key ? 1 : 0);
                assertTrue(rec.GetVideoTimeStamp() > t);
                // Audio is encoded in 1024-sample pieces and written only when the encoder yields
                // bytes, until its timestamp reaches the video's.
                while (rec.GetAudioTimeStamp() < rec.GetVideoTimeStamp()) {
                    int n = enc.Encode(pcm, pcm.length, aac);
                    if (n > 0) rec.WriteAudio(aac, n, 0);
                }
                from = to;
                vcl = key = false;
            }
            if (sc) {
                // The low five bits of the NAL header byte give its type.
                int type = v[i + 3] & 0x1F;
                vcl = type == 1 || type == 5;
                key |= type == 5;
                // Skips the rest of the start code, so the loop's i++ lands on the NAL header
                // byte.
                i += 2;
            }
        }
        // 30 frames at 15 fps make 2 s, so the expected 2000 means millisecond timestamps.
        assertEquals(2000, rec.GetVideoTimeStamp());
        assertTrue(rec.GetAudioTimeStamp() >= 2000);
        rec.Close();
        // a closed record takes no more frames
        rec.WriteAudio(aac, 0, 0);
        // Close is expected to reset the audio clock to 0, and the write after it must not move
        // that clock.
        assertEquals(0, rec.GetAudioTimeStamp());
        enc.release();
        assertEquals("h264,320,240\naac,16000,1", AACEncTest.run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_name,width,height,sample_rate,channels", "-of", "csv=p=0", mp4));
    }
}
