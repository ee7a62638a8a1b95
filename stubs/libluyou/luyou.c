/*
 * Stand-in for the native recorder engine libluyou.so (a device part, not rebuilt): the JNI
 * functions that com.dordero.core.AppRecorder declares. It keeps the parameters SetParam gives,
 * reports support (system properties luyou.support and luyou.uhd, 0 and 1 by default), writes a
 * recording to videoDstFilePath (a header with the parameters and start time, then the audio and
 * video data handed to it, then the stop time and duration), counts duration without paused time,
 * and for live mode asks Java for getLiveUrl() and calls onPublishing().
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_PARAMS 32

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject recorder;
static char *keys[MAX_PARAMS], *values[MAX_PARAMS];
static int param_count;
static FILE *out;
static int recording, paused, live;
static long long started_ms, paused_ms, pause_start_ms;

static long long now_ms(clockid_t clock) {
    struct timespec ts;
    clock_gettime(clock, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static const char *param(const char *key) {
    for (int i = 0; i < param_count; i++) {
        if (strcmp(keys[i], key) == 0) return values[i];
    }
    return "";
}

static int property(JNIEnv *env, const char *name, int fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
    if (value == NULL) return fallback;
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    int result = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return result;
}

static long long duration_ms(void) {
    if (!recording && !paused) return 0;
    long long end = paused ? pause_start_ms : now_ms(CLOCK_MONOTONIC);
    return end - started_ms - paused_ms;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_support(JNIEnv *env, jobject self) {
    return property(env, "luyou.support", 0);
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_supportUhd(JNIEnv *env, jobject self) {
    return property(env, "luyou.uhd", 1);
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_setJavaObject(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (recorder != NULL) (*env)->DeleteGlobalRef(env, recorder);
    recorder = (*env)->NewGlobalRef(env, self);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_setParam(JNIEnv *env, jobject self, jstring key, jstring value) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = value == NULL ? "" : (*env)->GetStringUTFChars(env, value, NULL);
    int result = 0;
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < param_count && strcmp(keys[i], k) != 0) i++;
    if (i == param_count) {
        if (param_count == MAX_PARAMS) {
            result = -1;
        } else {
            keys[param_count++] = strdup(k);
            values[i] = NULL;
        }
    }
    if (result == 0) {
        free(values[i]);
        values[i] = strdup(v);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    if (value != NULL) (*env)->ReleaseStringUTFChars(env, value, v);
    return result;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_start(JNIEnv *env, jobject self, jint width, jint height) {
    if (recording || paused) return -1;
    if (strcmp(param("liveEnable"), "1") == 0) {
        jclass cls = (*env)->GetObjectClass(env, self);
        jmethodID getLiveUrl = (*env)->GetMethodID(env, cls, "getLiveUrl", "()Ljava/lang/String;");
        jstring url = (jstring) (*env)->CallObjectMethod(env, self, getLiveUrl);
        if (url == NULL || (*env)->GetStringUTFLength(env, url) == 0) return -2;
        pthread_mutex_lock(&lock);
        live = 1;
        recording = 1;
        started_ms = now_ms(CLOCK_MONOTONIC);
        paused_ms = 0;
        pthread_mutex_unlock(&lock);
        jmethodID onPublishing = (*env)->GetMethodID(env, cls, "onPublishing", "()V");
        (*env)->CallVoidMethod(env, self, onPublishing);
        return 0;
    }
    const char *path = param("videoDstFilePath");
    if (path[0] == 0) return -3;
    pthread_mutex_lock(&lock);
    out = fopen(path, "wb");
    if (out == NULL) {
        pthread_mutex_unlock(&lock);
        return -4;
    }
    fprintf(out, "LUYOU1 screen=%dx%d start=%lld\n", width, height, now_ms(CLOCK_REALTIME));
    for (int i = 0; i < param_count; i++) fprintf(out, "%s=%s\n", keys[i], values[i]);
    fflush(out);
    live = 0;
    recording = 1;
    started_ms = now_ms(CLOCK_MONOTONIC);
    paused_ms = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_stop(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (!recording && !paused) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    long long duration = duration_ms();
    if (out != NULL) {
        fprintf(out, "\nstop=%lld duration=%lld\n", now_ms(CLOCK_REALTIME), duration);
        fclose(out);
        out = NULL;
    }
    recording = paused = live = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dordero_core_AppRecorder_isRecording(JNIEnv *env, jobject self) {
    return recording ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dordero_core_AppRecorder_isPaused(JNIEnv *env, jobject self) {
    return paused ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_getDuration(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    long long duration = duration_ms();
    pthread_mutex_unlock(&lock);
    return (jint) duration;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_pause(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int result = -1;
    if (recording) {
        recording = 0;
        paused = 1;
        pause_start_ms = now_ms(CLOCK_MONOTONIC);
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_resume(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int result = -1;
    if (paused) {
        paused_ms += now_ms(CLOCK_MONOTONIC) - pause_start_ms;
        paused = 0;
        recording = 1;
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

static jint write_data(const void *data, long len) {
    pthread_mutex_lock(&lock);
    jint result = -1;
    if (out != NULL && recording && data != NULL && len > 0) {
        result = fwrite(data, 1, len, out) == (size_t) len ? 0 : -1;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_writeAudioData(JNIEnv *env, jobject self, jbyteArray data, jint len) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jint result = write_data(bytes, len);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_com_dordero_core_AppRecorder_writeVideoData(JNIEnv *env, jobject self, jobject buffer, jint keyFrame, jint size, jlong pts) {
    return write_data((*env)->GetDirectBufferAddress(env, buffer), size);
}
