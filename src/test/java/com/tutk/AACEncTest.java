/*
 * Tests the AAC encoder. tone() makes a 1 kHz sine as 16-bit little-endian samples, one second of
 * it is encoded into a file of ADTS frames, and run() hands that file to ffprobe, failing on a
 * nonzero exit with the tool's output as the message. An encoder whose init failed or never ran
 * must answer Encode with -1.
 */
package com.tutk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tutk.fdk.AACEnc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class AACEncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** n samples of a 1 kHz tone at 16 kHz, 16-bit little-endian mono. */
    static byte[] tone(int n) {
        byte[] b = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            // Amplitude 8000 fits in a short; each sample advances a sixteenth of a cycle, so 16
            // samples make one period.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 16000));
            // Low byte first, then the high byte taken by the sign-extending shift.
            b[2 * i] = (byte) s;
            b[2 * i + 1] = (byte) (s >> 8);
        }
        return b;
    }

    @Test
    public void toneEncodesToAdtsFrames() throws Exception {
        AACEnc enc = new AACEnc();
        assertTrue(enc.init(16000, 1));
        byte[] pcm = tone(640), out = new byte[4096];
        File f = tmp.newFile("tone.aac");
        try (FileOutputStream fo = new FileOutputStream(f)) {
            for (int i = 0; i < 50; i++) { // 1 s in 20 ms pieces, each less than a frame
                // A negative return would make write throw, so every Encode call here must yield
                // zero or more bytes.
                fo.write(out, 0, enc.Encode(pcm, pcm.length, out));
            }
        }
        assertEquals(-1, new AACEnc().Encode(pcm, pcm.length, out)); // never initialised: not enc's encoder
        enc.release();
        byte[] aac = Files.readAllBytes(f.toPath());
        // The first 12 bits of an ADTS header are the sync word 0xFFF.
        assertEquals(0xFFF, (aac[0] & 0xFF) << 4 | (aac[1] & 0xF0) >> 4);
        String[] s = run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_name,sample_rate,channels,nb_read_frames", "-of", "csv=p=0", f.getPath()).split(",");
        assertEquals("aac 16000 1", s[0] + " " + s[1] + " " + s[2]);
        // 50 pieces of 640 samples are 32000 samples, enough for 31 frames of 1024, so 13 is a
        // loose lower bound.
        assertTrue(Integer.parseInt(s[3]) >= 13);

        AACEnc bad = new AACEnc();
        // A negative rate with 9 channels must make init fail, after which Encode refuses.
        assertFalse(bad.init(-5, 9));
        assertEquals(-1, bad.Encode(pcm, pcm.length, out));
    }
}
