/*
 * Stand-in for the native live-video engine, liblivevideo (not in the repo), and its room server.
 *
 * It implements every `native` method of the Java side as a plain in-process room server: rooms
 * hold the streams published through it, and results go back through
 * LiveVideoRoomJNI.onNativeMessage(int code, String json) with the codes and JSON keys the Java
 * side parses (LiveMessage, StreamInfoParser, LiveVideoRoomJNI.handle*Message):
 *   login -> 3278000 {status, streams}      logout (handle 0) -> 3278004
 *   play  -> 2228324 {streamID, status}     stop play    -> 2228334
 *   publish -> 1179650 {streamID, status}   stop publish -> 1179652
 *   mix start -> 3278100 {status} (not on update: the Java side re-sends the config on success)
 *   user stream list request -> 3278010 {type 0, streams}
 * Mute state, attached messages and stream state of a stream published here reach the players of
 * that stream in this process (111, 109). What other users do is the server's push, which tests
 * and the example host play through LiveVideoRoomJNI.sendNativeMessage.
 * No upcall happens before initSDKNative, which runs on the Java task handler thread; every upcall
 * is made from inside a native call, on the calling Java thread. No media is encoded or sent.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_STREAMS 32
#define ID_LEN 256

#define ROOM_MSG(c) (0x300000 | 0x20000 | (c))
#define PLAY_MSG(c) (0x200000 | 0x20000 | (c))
#define PUBLISH_MSG(c) (0x100000 | 0x20000 | (c))

/* A stream published in a room through this server. */
typedef struct {
    int used;
    char room[ID_LEN], user[ID_LEN], id[ID_LEN], address[ID_LEN];
    int width, height, audioOnly, audioMute, videoMute;
} Stream;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jclass roomClass;          /* LiveVideoRoomJNI, held from initSDKNative on */
static jmethodID onNativeMessage;
static Stream streams[MAX_STREAMS];
static char played[MAX_STREAMS][ID_LEN];  /* streams this process plays */
static char room[ID_LEN], user[ID_LEN];
static int loggedIn, mixing, mutedMic, inBackground, logLevel;
static Stream *published;         /* the stream this process publishes */
static long long publishStartMs;

static void copy(char *dst, const char *src) {
    snprintf(dst, ID_LEN, "%s", src ? src : "");
}

/* Copies a Java string into dst ("" for null). */
static void getString(JNIEnv *env, jstring s, char *dst) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    copy(dst, c);
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void getStringField(JNIEnv *env, jobject o, const char *name, char *dst) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;");
    getString(env, (jstring) (*env)->GetObjectField(env, o, f), dst);
}

static int getIntField(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
    return sig[0] == 'Z' ? (*env)->GetBooleanField(env, o, f) : (*env)->GetIntField(env, o, f);
}

/* Appends s as a JSON string literal. */
static void appendQuoted(char *out, size_t size, const char *s) {
    size_t n = strlen(out);
    if (n + 1 < size) out[n++] = '"';
    for (; *s && n + 8 < size; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') n += sprintf(out + n, "\\%c", c);
        else if (c < 0x20) n += sprintf(out + n, "\\u%04x", c);
        else out[n++] = (char) c;
    }
    if (n + 1 < size) out[n++] = '"';
    out[n] = 0;
}

/* {"streamID":"id","status":n} */
static void streamJson(char *out, size_t size, const char *id, int status) {
    out[0] = 0;
    strcat(out, "{\"streamID\":");
    appendQuoted(out, size, id);
    snprintf(out + strlen(out), size - strlen(out), ",\"status\":%d}", status);
}

/* The streams of the current room as the login result and stream list carry them. */
static void streamsJson(char *out, size_t size) {
    strcat(out, "\"streams\":[");
    for (int i = 0, first = 1; i < MAX_STREAMS; i++) {
        Stream *s = &streams[i];
        if (!s->used || strcmp(s->room, room) != 0) continue;
        /* streamStat: 0 audio and video, 1 audio only, 2 video only */
        int state = (s->audioOnly || s->videoMute) ? 1 : s->audioMute ? 2 : 0;
        strcat(out, first ? "{\"streamName\":" : ",{\"streamName\":");
        first = 0;
        appendQuoted(out, size, s->id);
        strcat(out, ",\"publishAddress\":");
        appendQuoted(out, size, s->address);
        strcat(out, ",\"uidString\":");
        appendQuoted(out, size, s->user);
        snprintf(out + strlen(out), size - strlen(out),
                 ",\"width\":%d,\"height\":%d,\"streamType\":0,\"streamStat\":%d}", s->width, s->height, state);
    }
    strcat(out, "]");
}

/* Hands one message to LiveVideoRoomJNI.onNativeMessage; dropped before initSDKNative. */
static void emit(JNIEnv *env, int code, const char *json) {
    if (!roomClass) return;
    jstring s = (*env)->NewStringUTF(env, json);
    (*env)->CallStaticVoidMethod(env, roomClass, onNativeMessage, code, s);
    (*env)->DeleteLocalRef(env, s);
}

static int isPlayed(const char *id) {
    for (int i = 0; i < MAX_STREAMS; i++)
        if (played[i][0] && strcmp(played[i], id) == 0) return 1;
    return 0;
}

static Stream *findStream(const char *id) {
    for (int i = 0; i < MAX_STREAMS; i++)
        if (streams[i].used && strcmp(streams[i].id, id) == 0) return &streams[i];
    return NULL;
}

static long long nowMs(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* ---- lib.livevideo.jni.LiveVideoRoomJNI ---- */

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_initSDKNative(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (roomClass) (*env)->DeleteGlobalRef(env, roomClass);
    roomClass = (jclass) (*env)->NewGlobalRef(env, cls);
    onNativeMessage = (*env)->GetStaticMethodID(env, cls, "onNativeMessage", "(ILjava/lang/String;)V");
    pthread_mutex_unlock(&lock);
    return onNativeMessage != NULL;
}

JNIEXPORT jstring JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_getSDKVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

/* A stable non-zero id for the pair (FNV-1a). */
JNIEXPORT jlong JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_getSDKUidNative(JNIEnv *env, jclass cls, jstring app, jstring userId) {
    char a[ID_LEN], u[ID_LEN];
    getString(env, app, a);
    getString(env, userId, u);
    unsigned int h = 2166136261u;
    for (const char *p = a; *p; p++) h = (h ^ (unsigned char) *p) * 16777619u;
    h = (h ^ '/') * 16777619u;
    for (const char *p = u; *p; p++) h = (h ^ (unsigned char) *p) * 16777619u;
    return (jlong) (h ? h : 1);
}

/* Arguments as the Java side passes them: app id, room, user, role. */
JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_loginRoomNative(JNIEnv *env, jclass cls,
        jstring appId, jstring roomId, jstring userId, jint role) {
    char json[32768] = "{\"status\":0,";
    pthread_mutex_lock(&lock);
    getString(env, roomId, room);
    getString(env, userId, user);
    loggedIn = 1;
    streamsJson(json, sizeof json);
    pthread_mutex_unlock(&lock);
    strcat(json, "}");
    emit(env, ROOM_MSG(1200), json);
    return JNI_TRUE;
}

/* Handle 0 is the user's own logout and is answered; 1 (banned) and 2 (login failed) are not. */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_logoutRoomNative(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&lock);
    int was = loggedIn;
    loggedIn = 0;
    room[0] = 0;
    pthread_mutex_unlock(&lock);
    if (was && handle == 0) emit(env, ROOM_MSG(1204), "{\"status\":0}");
}

/* The server answers with the streams of the current room. */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_sendRequestUserStreamList(JNIEnv *env, jclass cls) {
    char json[32768] = "{\"type\":0,";
    pthread_mutex_lock(&lock);
    int in = loggedIn;
    streamsJson(json, sizeof json);
    pthread_mutex_unlock(&lock);
    strcat(json, "}");
    if (in) emit(env, ROOM_MSG(1210), json);
}

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_startPlayStreamNativeWithConfig(JNIEnv *env, jclass cls,
        jobject config, jobject view) {
    char id[ID_LEN], json[ID_LEN + 64];
    getStringField(env, config, "streamID", id);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_STREAMS && !isPlayed(id); i++)
        if (!played[i][0]) copy(played[i], id);
    pthread_mutex_unlock(&lock);
    streamJson(json, sizeof json, id, 0);
    emit(env, PLAY_MSG(100), json);
    return JNI_TRUE;
}

static void stopPlay(JNIEnv *env, jstring streamId, int answer) {
    char id[ID_LEN], json[ID_LEN + 64];
    getString(env, streamId, id);
    pthread_mutex_lock(&lock);
    int was = isPlayed(id);
    for (int i = 0; i < MAX_STREAMS; i++)
        if (strcmp(played[i], id) == 0) played[i][0] = 0;
    pthread_mutex_unlock(&lock);
    streamJson(json, sizeof json, id, 0);
    if (was && answer) emit(env, PLAY_MSG(110), json);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_stopPlayStreamNative(JNIEnv *env, jclass cls, jstring id) {
    stopPlay(env, id, 1);
}

/* The restart path stops with a code and starts again: no stopped event. */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_stopPlayStreamNativeWithCode(JNIEnv *env, jclass cls, jstring id, jint code) {
    stopPlay(env, id, 0);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_updatePlayStreamNative(JNIEnv *env, jclass cls, jstring id, jobject view) {
}

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_startPublishStreamNative(JNIEnv *env, jclass cls, jobject config) {
    char id[ID_LEN], json[ID_LEN + 64];
    getStringField(env, config, "streamID", id);
    pthread_mutex_lock(&lock);
    Stream *s = findStream(id);
    if (published && published != s) published->used = 0;  /* one publish at a time here */
    for (int i = 0; !s && i < MAX_STREAMS; i++)
        if (!streams[i].used) s = &streams[i];
    int status = s ? 0 : 1;
    if (s) {
        s->used = 1;
        copy(s->room, room);
        copy(s->user, user);
        copy(s->id, id);
        getStringField(env, config, "rtmpAddress", s->address);
        s->width = getIntField(env, config, "videoEncodeWidth", "I");
        s->height = getIntField(env, config, "videoEncodeHeight", "I");
        s->audioOnly = getIntField(env, config, "isAudioOnly", "Z");
        s->audioMute = getIntField(env, config, "audioMute", "Z") || mutedMic;
        s->videoMute = getIntField(env, config, "videoMute", "Z");
        published = s;
        publishStartMs = nowMs();
    }
    pthread_mutex_unlock(&lock);
    streamJson(json, sizeof json, id, status);
    emit(env, PUBLISH_MSG(2), json);
    return s != NULL;
}

static void stopPublish(JNIEnv *env, int answer) {
    char json[ID_LEN + 64] = "";
    pthread_mutex_lock(&lock);
    if (published) {
        streamJson(json, sizeof json, published->id, 0);
        published->used = 0;
        published = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (json[0] && answer) emit(env, PUBLISH_MSG(4), json);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_stopPublishStreamNative(JNIEnv *env, jclass cls) {
    stopPublish(env, 1);
}

/* The restart path stops with a code and starts again: no stopped event. */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_stopPublishStreamNativeWithCode(JNIEnv *env, jclass cls, jint code) {
    stopPublish(env, 0);
}

/* A message attached to a stream published here reaches its players: 109 {streamID, msg, offset}. */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_sendPublishStreamMessageNative(JNIEnv *env, jclass cls,
        jstring streamId, jstring message) {
    char id[ID_LEN];
    getString(env, streamId, id);
    const char *m = (*env)->GetStringUTFChars(env, message, NULL);
    size_t size = strlen(m) * 6 + ID_LEN * 6 + 64;
    char *json = calloc(1, size);
    strcat(json, "{\"streamID\":");
    appendQuoted(json, size, id);
    strcat(json, ",\"msg\":");
    appendQuoted(json, size, m);
    strcat(json, ",\"offset\":0}");
    (*env)->ReleaseStringUTFChars(env, message, m);
    pthread_mutex_lock(&lock);
    int deliver = findStream(id) && isPlayed(id);
    pthread_mutex_unlock(&lock);
    if (deliver) emit(env, PLAY_MSG(109), json);
    free(json);
}

/* Muting a stream published here changes its state for its players: 111 with 201-204. */
static void mute(JNIEnv *env, jstring streamId, int video, int on) {
    char id[ID_LEN], json[ID_LEN + 64];
    getString(env, streamId, id);
    pthread_mutex_lock(&lock);
    Stream *s = findStream(id);
    if (s) *(video ? &s->videoMute : &s->audioMute) = on;
    int deliver = s && isPlayed(id);
    pthread_mutex_unlock(&lock);
    streamJson(json, sizeof json, id, video ? (on ? 203 : 204) : (on ? 201 : 202));
    if (deliver) emit(env, PLAY_MSG(111), json);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_setAudioMuteNative(JNIEnv *env, jclass cls, jstring id, jboolean on) {
    mute(env, id, 0, on);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_setVideoMuteNative(JNIEnv *env, jclass cls, jstring id, jboolean on) {
    mute(env, id, 1, on);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_setMuteMic(JNIEnv *env, jclass cls, jboolean on) {
    pthread_mutex_lock(&lock);
    mutedMic = on;
    if (published) published->audioMute = on;
    pthread_mutex_unlock(&lock);
}

/* Only the stream being published here can be flipped. */
JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_setExternalVideoFlipNative(JNIEnv *env, jclass cls, jstring streamId, jint flip) {
    char id[ID_LEN];
    getString(env, streamId, id);
    pthread_mutex_lock(&lock);
    int ok = published && strcmp(published->id, id) == 0;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_pushExternalVideoFrameNative(JNIEnv *env, jclass cls, jobject frame) {
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_restartAudioRenderNative(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_setLogLevel(JNIEnv *env, jclass cls, jint level) {
    logLevel = level;
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_noticeNetworkStateChangeNative(JNIEnv *env, jclass cls) {
}

/* Crash reports go to stderr, and so do other reports unless logging is off (level 255). */
JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_reportCrashMessageNative(JNIEnv *env, jclass cls, jstring message) {
    const char *m = (*env)->GetStringUTFChars(env, message, NULL);
    fprintf(stderr, "livevideo crash: %s\n", m);
    (*env)->ReleaseStringUTFChars(env, message, m);
}

JNIEXPORT void JNICALL Java_lib_livevideo_jni_LiveVideoRoomJNI_reportMessageNative(JNIEnv *env, jclass cls, jint code, jstring message) {
    if (logLevel > 4) return;
    const char *m = (*env)->GetStringUTFChars(env, message, NULL);
    fprintf(stderr, "livevideo report %d: %s\n", code, m);
    (*env)->ReleaseStringUTFChars(env, message, m);
}

/* ---- lib.livevideo.jni.LiveVideoMixStreamJNI ---- */

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoMixStreamJNI_isMixingStreamNative(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int m = mixing;
    pthread_mutex_unlock(&lock);
    return m;
}

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoMixStreamJNI_startMixStreamNative(JNIEnv *env, jclass cls, jobject config) {
    pthread_mutex_lock(&lock);
    mixing = 1;
    pthread_mutex_unlock(&lock);
    emit(env, ROOM_MSG(1300), "{\"status\":0}");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoMixStreamJNI_updateMixStreamConfigNative(JNIEnv *env, jclass cls, jobject config) {
    return Java_lib_livevideo_jni_LiveVideoMixStreamJNI_isMixingStreamNative(env, cls);
}

JNIEXPORT jboolean JNICALL Java_lib_livevideo_jni_LiveVideoMixStreamJNI_stopMixStreamNative(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int was = mixing;
    mixing = 0;
    pthread_mutex_unlock(&lock);
    return was;
}

/* ---- objects of the media paths ---- */

JNIEXPORT void JNICALL Java_lib_livevideo_common_AppBackgroundListener_reportAppBecomingBackground(JNIEnv *env, jobject o) {
    inBackground = 1;
}

JNIEXPORT void JNICALL Java_lib_livevideo_common_AppBackgroundListener_reportAppBecomingForeground(JNIEnv *env, jobject o) {
    inBackground = 0;
}

JNIEXPORT void JNICALL Java_lib_livevideo_audio_AudioCapture_deliverAudioDataToNative(JNIEnv *env, jobject o,
        jlong nativeObject, jobject data, jint size) {
}

/* Encoded video is taken only while a stream is published. */
JNIEXPORT jboolean JNICALL Java_lib_livevideo_video_codec_BaseHardwareVideoEncoderImpl_pushEncodedVideoData(JNIEnv *env, jobject o,
        jlong nativePtr, jobject data, jint length, jboolean key, jint frameId, jint rotation) {
    pthread_mutex_lock(&lock);
    int ok = published != NULL && length > 0;
    pthread_mutex_unlock(&lock);
    return ok;
}

/* Milliseconds of audio since the publish started. */
JNIEXPORT jint JNICALL Java_lib_livevideo_video_codec_BaseHardwareVideoEncoderImpl_getAudioEncodeTimestampNative(JNIEnv *env, jobject o,
        jlong nativePtr) {
    pthread_mutex_lock(&lock);
    jint t = published ? (jint) (nowMs() - publishStartMs) : 0;
    pthread_mutex_unlock(&lock);
    return t;
}

/* A converter copies frames of the same format and size; anything else is refused with -1. */
typedef struct { int src, dst; } Converter;

JNIEXPORT jlong JNICALL Java_lib_livevideo_video_ImageConverter_createImageConverterNative(JNIEnv *env, jobject o, jint src, jint dst) {
    Converter *c = malloc(sizeof *c);
    c->src = src;
    c->dst = dst;
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_lib_livevideo_video_ImageConverter_deleteImageConverterNative(JNIEnv *env, jobject o, jlong handle) {
    free((Converter *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL Java_lib_livevideo_video_ImageConverter_convertNative(JNIEnv *env, jobject o, jlong handle,
        jobject srcFrame, jint srcWidth, jint srcHeight, jobject dstFrame, jint dstWidth, jint dstHeight) {
    Converter *c = (Converter *) (intptr_t) handle;
    if (!c || c->src != c->dst || srcWidth != dstWidth || srcHeight != dstHeight) return -1;
    jlong n = (*env)->GetDirectBufferCapacity(env, srcFrame);
    if (n < 0 || n > (*env)->GetDirectBufferCapacity(env, dstFrame)) return -1;
    memcpy((*env)->GetDirectBufferAddress(env, dstFrame), (*env)->GetDirectBufferAddress(env, srcFrame), (size_t) n);
    return 0;
}
