/*
 * Stand-in for the game's native engine (the C/C++ side behind Gateway). It is not a game: it
 * implements exactly Gateway's native methods and logs each call's arguments through
 * android.util.Log under the tag "Engine", so the Java side can be run and checked without one.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...) {
    char text[256];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"),
            (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_onRenderSurfaceCreated(
        JNIEnv *env, jclass gateway) {
    logCall(env, "onRenderSurfaceCreated");
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_onRenderSurfaceChanged(
        JNIEnv *env, jclass gateway, jint width, jint height, jobject activity) {
    logCall(env, "onRenderSurfaceChanged %d %d", width, height);
}

JNIEXPORT jboolean JNICALL Java_com_welletec_android_library_Gateway_onRenderDrawFrame(
        JNIEnv *env, jclass gateway) {
    logCall(env, "onRenderDrawFrame");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_inputTouchEvent(
        JNIEnv *env, jclass gateway, jfloat seconds, jint action, jfloat x, jfloat y) {
    logCall(env, "inputTouchEvent %.3f %d %.3f %.3f", seconds, action, x, y);
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_inputAccelerometerUpdate(
        JNIEnv *env, jclass gateway, jfloat x, jfloat y, jfloat z) {
    logCall(env, "inputAccelerometerUpdate %.3f %.3f %.3f", x, y, z);
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_inputWindowFocus(
        JNIEnv *env, jclass gateway, jboolean hasFocus) {
    logCall(env, "inputWindowFocus %s", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_inputNameEntryInProgress(
        JNIEnv *env, jclass gateway, jboolean inProgress) {
    logCall(env, "inputNameEntryInProgress %s", inProgress ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_inputPlayerName(
        JNIEnv *env, jclass gateway, jstring name) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    logCall(env, "inputPlayerName %s", chars);
    (*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_downloadCompleted(
        JNIEnv *env, jclass gateway, jint handle, jintArray sizes, jobjectArray data) {
    jsize count = (*env)->GetArrayLength(env, sizes);
    jint *values = (*env)->GetIntArrayElements(env, sizes, NULL);
    long total = 0;
    for (jsize i = 0; i < count; i++) {
        total += values[i];
    }
    (*env)->ReleaseIntArrayElements(env, sizes, values, JNI_ABORT);
    logCall(env, "downloadCompleted %d %d %ld", handle, count, total);
}

JNIEXPORT void JNICALL Java_com_welletec_android_library_Gateway_downloadFailed(
        JNIEnv *env, jclass gateway, jint handle) {
    logCall(env, "downloadFailed %d", handle);
}
