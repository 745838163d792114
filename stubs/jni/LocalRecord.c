/* Stand-in for the mp4v2 based native library (libLocalRecord.so) behind com.tutk.mp4v2.MP4V2, which no
 * registry serves: writes H.264 (Annex B) and ADTS AAC frames to an MP4 file with libavformat. */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <libavformat/avformat.h>

#define FPS 15  /* video frames carry no time, so a fixed frame rate is assumed */

typedef struct {
    AVFormatContext *oc;
    AVStream *vs, *as;
    AVPacket *pkt;
    int started;     /* 0 header not yet written, 1 written, -1 failed */
    int64_t vn, an;  /* frames written per track */
} Rec;

static const int rates[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

#define REC ((Rec *) (intptr_t) h)

JNIEXPORT jlong JNICALL Java_com_tutk_mp4v2_MP4V2_nativeOpen(JNIEnv *env, jobject obj, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    Rec *r = av_mallocz(sizeof(Rec));
    if (avformat_alloc_output_context2(&r->oc, NULL, "mp4", p) < 0 || avio_open(&r->oc->pb, p, AVIO_FLAG_WRITE) < 0) {
        avformat_free_context(r->oc);
        av_freep(&r);
    } else {
        r->pkt = av_packet_alloc();
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL Java_com_tutk_mp4v2_MP4V2_nativeClose(JNIEnv *env, jobject obj, jlong h) {
    Rec *r = REC;
    if (!r) return;
    if (r->started > 0) av_write_trailer(r->oc);
    avio_closep(&r->oc->pb);
    avformat_free_context(r->oc);
    av_packet_free(&r->pkt);
    av_free(r);
}

JNIEXPORT jboolean JNICALL Java_com_tutk_mp4v2_MP4V2_nativeSetVideoTrack(JNIEnv *env, jobject obj, jlong h, jint w, jint ht) {
    Rec *r = REC;
    if (!r || r->started || r->vs || !(r->vs = avformat_new_stream(r->oc, NULL))) return JNI_FALSE;
    r->vs->codecpar->codec_type = AVMEDIA_TYPE_VIDEO;
    r->vs->codecpar->codec_id = AV_CODEC_ID_H264;
    r->vs->codecpar->width = w;
    r->vs->codecpar->height = ht;
    r->vs->time_base = (AVRational){1, FPS};
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tutk_mp4v2_MP4V2_nativeSetAudioTrack(JNIEnv *env, jobject obj, jlong h, jint rate, jint ch) {
    Rec *r = REC;
    AVCodecParameters *par;
    int sr;
    for (sr = 0; sr < 13 && rates[sr] != rate; sr++);
    if (!r || r->started || r->as || sr == 13 || ch < 1 || ch > 7 || !(r->as = avformat_new_stream(r->oc, NULL)))
        return JNI_FALSE;
    par = r->as->codecpar;
    par->codec_type = AVMEDIA_TYPE_AUDIO;
    par->codec_id = AV_CODEC_ID_AAC;
    par->sample_rate = rate;
    par->frame_size = 1024;
    av_channel_layout_default(&par->ch_layout, ch);
    /* AudioSpecificConfig: AAC LC, frequency index, channel configuration */
    par->extradata = av_mallocz(2 + AV_INPUT_BUFFER_PADDING_SIZE);
    par->extradata_size = 2;
    par->extradata[0] = (2 << 3) | (sr >> 1);
    par->extradata[1] = ((sr & 1) << 7) | (ch << 3);
    r->as->time_base = (AVRational){1, rate};
    return JNI_TRUE;
}

static void start(Rec *r) {
    r->started = avformat_write_header(r->oc, NULL) < 0 ? -1 : 1;
}

/* Sends one frame; pts counts frames in 1/FPS (video) or samples in 1/rate (audio). */
static void put(Rec *r, AVStream *st, const uint8_t *data, int len, int64_t pts, int dur, AVRational tb, int key) {
    if (av_new_packet(r->pkt, len) < 0) return;
    memcpy(r->pkt->data, data, len);
    r->pkt->pts = r->pkt->dts = pts;
    r->pkt->duration = dur;
    r->pkt->stream_index = st->index;
    if (key) r->pkt->flags |= AV_PKT_FLAG_KEY;
    av_packet_rescale_ts(r->pkt, tb, st->time_base);
    av_interleaved_write_frame(r->oc, r->pkt);
}

/* Returns the payload after the next 00 00 01 start code, or end. */
static const uint8_t *nal(const uint8_t *p, const uint8_t *end) {
    for (; p + 3 <= end; p++)
        if (!p[0] && !p[1] && p[2] == 1) return p + 3;
    return end;
}

JNIEXPORT void JNICALL Java_com_tutk_mp4v2_MP4V2_nativeWriteH264Video(JNIEnv *env, jobject obj, jlong h, jbyteArray data,
                                                                       jint len, jint flags) {
    Rec *r = REC;
    uint8_t *d;
    if (!r || !r->vs || r->started < 0 || (!r->started && !flags)) return;
    d = (uint8_t *) (*env)->GetByteArrayElements(env, data, NULL);
    if (!r->started) {
        /* the first key frame's SPS and PPS become the track's extradata (written out as avcC) */
        AVCodecParameters *par = r->vs->codecpar;
        const uint8_t *p = nal(d, d + len), *q, *end = d + len;
        av_freep(&par->extradata);
        par->extradata = av_mallocz(len + AV_INPUT_BUFFER_PADDING_SIZE);
        for (; p < end; p = q) {
            int n;
            q = nal(p, end);
            n = (q < end ? q - 3 : end) - p;
            while (n > 0 && !p[n - 1]) n--;
            if (n > 0 && ((p[0] & 0x1F) == 7 || (p[0] & 0x1F) == 8)) {
                memcpy(par->extradata + par->extradata_size, p - 3, n + 3);
                par->extradata_size += n + 3;
            }
        }
        if (par->extradata_size) start(r);
    }
    if (r->started > 0) {
        put(r, r->vs, d, len, r->vn, 1, (AVRational){1, FPS}, flags);
        r->vn++;
    }
    (*env)->ReleaseByteArrayElements(env, data, (jbyte *) d, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_tutk_mp4v2_MP4V2_nativeWriteH264Audio(JNIEnv *env, jobject obj, jlong h, jbyteArray data,
                                                                       jint len, jint flags) {
    Rec *r = REC;
    uint8_t *d, *p;
    /* audio waits for the video track's first key frame */
    if (!r || !r->as || r->started < 0 || (!r->started && r->vs)) return;
    if (!r->started) start(r);
    d = (uint8_t *) (*env)->GetByteArrayElements(env, data, NULL);
    for (p = d; r->started > 0 && p + 7 <= d + len && p[0] == 0xFF && (p[1] & 0xF0) == 0xF0;) {
        int flen = (p[3] & 3) << 11 | p[4] << 3 | p[5] >> 5, hl = (p[1] & 1) ? 7 : 9;
        if (flen <= hl || p + flen > d + len) break;
        put(r, r->as, p + hl, flen - hl, r->an * 1024, 1024, (AVRational){1, r->as->codecpar->sample_rate}, 1);
        r->an++;
        p += flen;
    }
    (*env)->ReleaseByteArrayElements(env, data, (jbyte *) d, JNI_ABORT);
}

JNIEXPORT jlong JNICALL Java_com_tutk_mp4v2_MP4V2_nativeGetVideoTimeStamp(JNIEnv *env, jobject obj, jlong h) {
    return h ? REC->vn * 1000 / FPS : 0;
}

JNIEXPORT jlong JNICALL Java_com_tutk_mp4v2_MP4V2_nativeGetAudioTimeStamp(JNIEnv *env, jobject obj, jlong h) {
    return h && REC->as ? REC->an * 1024 * 1000 / REC->as->codecpar->sample_rate : 0;
}
