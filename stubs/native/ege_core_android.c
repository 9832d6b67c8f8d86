/*
 * Plain stand-in for the game's native engine, the library ege.core.android. It renders nothing:
 * each entry point writes one android.util.Log line (tag "ege.core.android") that names it and its
 * arguments, and answers as an engine that has nothing to do: Back is not consumed, control
 * characters are refused in text input, and every asset file is taken.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

typedef struct {
  char text[4096];
  size_t len;
} Line;

static void add(Line *line, const char *fmt, ...) {
  va_list ap;
  va_start(ap, fmt);
  int n = vsnprintf(line->text + line->len, sizeof line->text - line->len, fmt, ap);
  va_end(ap);
  if (n > 0) {
    line->len += n;
  }
  if (line->len >= sizeof line->text) {
    line->len = sizeof line->text - 1;
  }
}

/* Adds the object's toString(), or null. */
static void addObject(JNIEnv *env, Line *line, jobject obj) {
  if (obj == NULL) {
    add(line, "null");
    return;
  }
  jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
  jmethodID toString = (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;");
  jstring text = (jstring) (*env)->CallObjectMethod(env, obj, toString);
  const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
  add(line, "%s", chars);
  (*env)->ReleaseStringUTFChars(env, text, chars);
  (*env)->DeleteLocalRef(env, text);
  (*env)->DeleteLocalRef(env, objectClass);
}

static void logLine(JNIEnv *env, Line *line) {
  jclass logClass = (*env)->FindClass(env, "android/util/Log");
  jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i",
                                             "(Ljava/lang/String;Ljava/lang/String;)I");
  jstring tag = (*env)->NewStringUTF(env, "ege.core.android");
  jstring msg = (*env)->NewStringUTF(env, line->text);
  (*env)->CallStaticIntMethod(env, logClass, info, tag, msg);
  (*env)->DeleteLocalRef(env, msg);
  (*env)->DeleteLocalRef(env, tag);
  (*env)->DeleteLocalRef(env, logClass);
}

/* Logs a call whose arguments are all numbers, e.g. logCall(env, "OnSurfaceChanged(%d, %d)", w, h). */
static void logCall(JNIEnv *env, const char *fmt, ...) {
  Line line = {{0}, 0};
  va_list ap;
  va_start(ap, fmt);
  vsnprintf(line.text, sizeof line.text, fmt, ap);
  va_end(ap);
  logLine(env, &line);
}

/* Logs name(text, userData) for the text-input callbacks. */
static void logTextCall(JNIEnv *env, const char *name, jstring text, jlong userData) {
  Line line = {{0}, 0};
  add(&line, "%s(", name);
  addObject(env, &line, text);
  add(&line, ", %lld)", (long long) userData);
  logLine(env, &line);
}

/* cn.gartaren.cs2.Cs2Host */

JNIEXPORT void JNICALL Java_cn_gartaren_cs2_Cs2Host_sendEventToCpp(
    JNIEnv *env, jobject host, jstring name, jobjectArray args) {
  Line line = {{0}, 0};
  add(&line, "sendEventToCpp(");
  addObject(env, &line, name);
  jsize count = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
  for (jsize i = 0; i < count; i++) {
    jobject arg = (*env)->GetObjectArrayElement(env, args, i);
    add(&line, ", ");
    addObject(env, &line, arg);
    (*env)->DeleteLocalRef(env, arg);
  }
  add(&line, ")");
  logLine(env, &line);
}

/* com.braravik.android.AndroidEditBox */

JNIEXPORT jboolean JNICALL Java_com_braravik_android_AndroidEditBox_OnIsValidCharacter(
    JNIEnv *env, jclass cls, jint codePoint, jlong userData) {
  logCall(env, "OnIsValidCharacter(%d, %lld)", codePoint, (long long) userData);
  return codePoint >= 0x20 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnReturnEditBox(
    JNIEnv *env, jclass cls, jstring text, jlong userData) {
  logTextCall(env, "OnReturnEditBox", text, userData);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnCancelEditBox(
    JNIEnv *env, jclass cls, jstring text, jlong userData) {
  logTextCall(env, "OnCancelEditBox", text, userData);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnHideEditBox(
    JNIEnv *env, jclass cls, jstring text, jlong userData) {
  logTextCall(env, "OnHideEditBox", text, userData);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnOpenEditBox(
    JNIEnv *env, jclass cls, jlong userData) {
  logCall(env, "OnOpenEditBox(%lld)", (long long) userData);
}

/* com.braravik.android.AndroidJNILib */

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnInit(
    JNIEnv *env, jclass cls, jobject activity, jobject context, jobject assetManager,
    jstring dataDir, jstring externalStorageDir, jstring packageName, jstring sourceDir,
    jint sdkVersion, jbyteArray savedState, jint width, jint height) {
  Line line = {{0}, 0};
  jobject objects[] = {activity, context, assetManager, dataDir, externalStorageDir, packageName,
                       sourceDir};
  add(&line, "OnInit(");
  for (int i = 0; i < 7; i++) {
    addObject(env, &line, objects[i]);
    add(&line, ", ");
  }
  add(&line, "%d, ", sdkVersion);
  if (savedState == NULL) {
    add(&line, "null");
  } else {
    add(&line, "%d bytes", (*env)->GetArrayLength(env, savedState));
  }
  add(&line, ", %d, %d)", width, height);
  logLine(env, &line);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnSurfaceCreated(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnSurfaceChanged(
    JNIEnv *env, jclass cls, jint width, jint height) {
  logCall(env, "OnSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnDrawFrame(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnDrawFrame()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnTouchEvent(
    JNIEnv *env, jclass cls, jint action, jint actionIndex, jintArray pointerIds,
    jfloatArray xs, jfloatArray ys) {
  Line line = {{0}, 0};
  jsize count = (*env)->GetArrayLength(env, pointerIds);
  jint *ids = (*env)->GetIntArrayElements(env, pointerIds, NULL);
  jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
  jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
  add(&line, "OnTouchEvent(%d, %d", action, actionIndex);
  for (jsize i = 0; i < count; i++) {
    add(&line, ", %d:%.1f,%.1f", ids[i], x[i], y[i]);
  }
  add(&line, ")");
  (*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
  (*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
  (*env)->ReleaseIntArrayElements(env, pointerIds, ids, JNI_ABORT);
  logLine(env, &line);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnSensorChanged(
    JNIEnv *env, jclass cls, jint sensorType, jfloat x, jfloat y, jfloat z) {
  logCall(env, "OnSensorChanged(%d, %.2f, %.2f, %.2f)", sensorType, x, y, z);
}

JNIEXPORT jboolean JNICALL Java_com_braravik_android_AndroidJNILib_OnBackPressed(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnBackPressed()");
  return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnPauseActivity(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnPauseActivity()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnResumeActivity(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnResumeActivity()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnStopActivity(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnStopActivity()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnRestartActivity(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnRestartActivity()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnStartActivity(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnStartActivity()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnConfigureChanged(
    JNIEnv *env, jclass cls, jobject newConfig) {
  Line line = {{0}, 0};
  add(&line, "OnConfigureChanged(");
  addObject(env, &line, newConfig);
  add(&line, ")");
  logLine(env, &line);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnMemoryLow(
    JNIEnv *env, jclass cls) {
  logCall(env, "OnMemoryLow()");
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidJNILib_OnWindowFocusChanged(
    JNIEnv *env, jclass cls, jboolean hasFocus) {
  logCall(env, "OnWindowFocusChanged(%s)", hasFocus ? "true" : "false");
}

JNIEXPORT jboolean JNICALL Java_com_braravik_android_AndroidJNILib_OnEnumResFile(
    JNIEnv *env, jclass cls, jstring path, jlong userData) {
  logTextCall(env, "OnEnumResFile", path, userData);
  return JNI_TRUE;
}
