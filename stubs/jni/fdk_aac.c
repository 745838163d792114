/* Stand-in for the fdk-aac based native library (libfdk_aac.so) behind com.tutk.fdk.AACEnc, which no
 * registry serves: encodes 16-bit PCM to ADTS AAC frames with libavcodec's AAC encoder. */
#include <jni.h>
#include <string.h>
#include <libavcodec/avcodec.h>

#define MAX_ENC 16

typedef struct {
    AVCodecContext *ctx;
    AVFrame *frame;
    AVPacket *pkt;
    uint8_t *pcm;    /* PCM waiting for a whole frame */
    int fill, need;  /* bytes held, bytes per frame */
    int sr;          /* ADTS sampling frequency index */
    int64_t pts;
} Enc;

static Enc *encs[MAX_ENC];
static const int rates[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

static void enc_free(Enc *e) {
    avcodec_free_context(&e->ctx);
    av_frame_free(&e->frame);
    av_packet_free(&e->pkt);
    av_free(e->pcm);
    av_free(e);
}

JNIEXPORT jint JNICALL Java_com_tutk_fdk_AACEnc_nativeInitial(JNIEnv *env, jobject obj, jint rate, jint ch) {
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    int h, sr;
    Enc *e;
    for (h = 0; h < MAX_ENC && encs[h]; h++);
    for (sr = 0; sr < 13 && rates[sr] != rate; sr++);
    if (!codec || h == MAX_ENC || sr == 13 || ch < 1 || ch > 2) return -1;
    e = av_mallocz(sizeof(Enc));
    e->sr = sr;
    e->ctx = avcodec_alloc_context3(codec);
    e->ctx->sample_rate = rate;
    e->ctx->sample_fmt = AV_SAMPLE_FMT_FLTP;
    e->ctx->bit_rate = 64000 * ch;
    e->ctx->time_base = (AVRational){1, rate};
    av_channel_layout_default(&e->ctx->ch_layout, ch);
    if (avcodec_open2(e->ctx, codec, NULL) < 0) {
        enc_free(e);
        return -1;
    }
    e->frame = av_frame_alloc();
    e->frame->format = AV_SAMPLE_FMT_FLTP;
    e->frame->nb_samples = e->ctx->frame_size;
    av_channel_layout_copy(&e->frame->ch_layout, &e->ctx->ch_layout);
    av_frame_get_buffer(e->frame, 0);
    e->pkt = av_packet_alloc();
    e->need = e->ctx->frame_size * ch * 2;
    e->pcm = av_malloc(e->need);
    encs[h] = e;
    return h + 1;  /* handles start at 1: com.tutk.fdk.AACEnc holds 0 before init */
}

JNIEXPORT void JNICALL Java_com_tutk_fdk_AACEnc_nativeDeInitial(JNIEnv *env, jobject obj, jint h) {
    if (--h < 0 || h >= MAX_ENC || !encs[h]) return;
    enc_free(encs[h]);
    encs[h] = NULL;
}

/* Moves the finished packets into out behind a 7-byte ADTS header; returns the new write position. */
static int drain(Enc *e, uint8_t *out, int pos, int cap) {
    int ch = e->ctx->ch_layout.nb_channels;
    while (avcodec_receive_packet(e->ctx, e->pkt) == 0) {
        int len = e->pkt->size + 7;
        if (pos + len <= cap) {
            uint8_t *a = out + pos;
            a[0] = 0xFF;
            a[1] = 0xF1;
            a[2] = (1 << 6) | (e->sr << 2) | (ch >> 2);
            a[3] = ((ch & 3) << 6) | (len >> 11);
            a[4] = (len >> 3) & 0xFF;
            a[5] = ((len & 7) << 5) | 0x1F;
            a[6] = 0xFC;
            memcpy(a + 7, e->pkt->data, e->pkt->size);
            pos += len;
        }
        av_packet_unref(e->pkt);
    }
    return pos;
}

JNIEXPORT jint JNICALL Java_com_tutk_fdk_AACEnc_nativeEncode(JNIEnv *env, jobject obj, jint h, jbyteArray in,
                                                             jint length, jbyteArray out) {
    Enc *e;
    jbyte *src;
    uint8_t *dst;
    int i, c, n, pos = 0, ch;
    if (--h < 0 || h >= MAX_ENC || !(e = encs[h])) return -1;
    ch = e->ctx->ch_layout.nb_channels;
    src = (*env)->GetByteArrayElements(env, in, NULL);
    dst = (uint8_t *) (*env)->GetByteArrayElements(env, out, NULL);
    for (i = 0; i < length; i += n) {
        n = FFMIN(e->need - e->fill, length - i);
        memcpy(e->pcm + e->fill, src + i, n);
        e->fill += n;
        if (e->fill < e->need) break;
        e->fill = 0;
        av_frame_make_writable(e->frame);
        for (c = 0; c < ch; c++) {
            float *f = (float *) e->frame->data[c];
            int s;
            for (s = 0; s < e->frame->nb_samples; s++) {
                uint8_t *p = e->pcm + (s * ch + c) * 2;
                f[s] = (int16_t) (p[0] | p[1] << 8) / 32768.0f;
            }
        }
        e->frame->pts = e->pts;
        e->pts += e->frame->nb_samples;
        if (avcodec_send_frame(e->ctx, e->frame) == 0)
            pos = drain(e, dst, pos, (*env)->GetArrayLength(env, out));
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, (jbyte *) dst, 0);
    return pos;
}
