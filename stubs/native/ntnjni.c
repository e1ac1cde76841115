/*
 * Stand-in for the modem's native satellite stack, libNtnJni, which is part of the device and
 * can't be had here. It implements the native methods of vendor.qti.data.ntnsatapp.JniHelper
 * that the app calls and answers each, on the calling thread, through a new
 * NtnDataServiceJniClient, as the modem stack does. It keeps a little modem state (enabled,
 * suspended) so that its answers follow from the calls it gets, and prints one trace line per
 * call to stderr. Events the device pushes by itself are not made here.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define CLIENT "vendor/qti/data/ntnsatapp/NtnDataServiceJniClient"
#define STATE_DISABLED 2
#define STATE_SUSPENDED 5
#define STATE_ENABLED 6
#define REASON_SUSPENDED 2
#define SEND_FAILED 4

static int enabled;
static int suspended;

static void trace(const char *format, ...) {
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof(line), format, args);
    va_end(args);
    fprintf(stderr, "NtnJni: %s\n", line);
    fflush(stderr);
}

/* Calls one void method of a new NtnDataServiceJniClient. */
static void reply(JNIEnv *env, const char *name, const char *signature, ...) {
    jclass client = (*env)->FindClass(env, CLIENT);
    jobject instance = (*env)->NewObject(env, client,
            (*env)->GetMethodID(env, client, "<init>", "()V"));
    va_list args;
    va_start(args, signature);
    (*env)->CallVoidMethodV(env, instance, (*env)->GetMethodID(env, client, name, signature),
            args);
    va_end(args);
}

static void reply_tid(JNIEnv *env, const char *name, jlong tid, jint status) {
    reply(env, name, "(JI)V", tid, status);
}

/* The native state and disconnect reason that follow from the calls received so far. */
static jint current_state(jint *reason) {
    *reason = enabled && suspended ? REASON_SUSPENDED : 0;
    if (!enabled) {
        return STATE_DISABLED;
    }
    return suspended ? STATE_SUSPENDED : STATE_ENABLED;
}

static void report_state(JNIEnv *env) {
    jint reason;
    jint state = current_state(&reason);
    reply(env, "onSatelliteStateUpdated", "(II)V", state, reason);
}

static jint signal_level(void) {
    return enabled ? 3 : 0;
}

/* Calls a method of an object and returns its object result. */
static jobject call(JNIEnv *env, jobject target, const char *name, const char *signature, ...) {
    jclass type = (*env)->GetObjectClass(env, target);
    va_list args;
    va_start(args, signature);
    jobject result = (*env)->CallObjectMethodV(env, target,
            (*env)->GetMethodID(env, type, name, signature), args);
    va_end(args);
    return result;
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_getSatelliteServiceStatus(
        JNIEnv *env, jclass helper) {
    trace("getSatelliteServiceStatus");
    reply(env, "onServiceStatusChange", "(I)V", 5);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_registerSatelliteClient(
        JNIEnv *env, jclass helper, jlong tid) {
    trace("registerSatelliteClient tid=%lld", (long long) tid);
    reply_tid(env, "registerSatelliteClientResp", tid, 0);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_destroySatelliteClient(
        JNIEnv *env, jclass helper, jlong tid) {
    trace("destroySatelliteClient tid=%lld", (long long) tid);
    reply_tid(env, "destroySatelliteClientResp", tid, 0);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_abortSendingSatelliteDatagrams(
        JNIEnv *env, jclass helper, jlong tid) {
    trace("abortSendingSatelliteDatagrams tid=%lld", (long long) tid);
    reply_tid(env, "abortSendingSatelliteDatagramsResp", tid, 0);
}

JNIEXPORT void JNICALL
Java_vendor_qti_data_ntnsatapp_JniHelper_enableCellularScanAndAttachInSatelliteEnabledMode(
        JNIEnv *env, jclass helper, jlong tid, jboolean enable) {
    trace("enableCellularScanAndAttachInSatelliteEnabledMode tid=%lld enable=%d",
            (long long) tid, enable);
    reply_tid(env, "enableCellularScanAndAttachInSatelliteEnabledModeResp", tid, 0);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_requestIsSatelliteSupported(
        JNIEnv *env, jclass helper) {
    trace("requestIsSatelliteSupported");
    reply(env, "requestIsSatelliteSupportedResp", "(IZ)V", 0, JNI_TRUE);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_setupSatelliteMessaging(
        JNIEnv *env, jclass helper, jlong tid, jboolean enable, jint priority, jboolean demo,
        jbyteArray iccid) {
    jsize length = iccid == NULL ? 0 : (*env)->GetArrayLength(env, iccid);
    char text[128] = "";
    if (length >= (jsize) sizeof(text)) {
        length = sizeof(text) - 1;
    }
    if (length > 0) {
        (*env)->GetByteArrayRegion(env, iccid, 0, length, (jbyte *) text);
        text[length] = '\0';
    }
    trace("setupSatelliteMessaging tid=%lld enable=%d priority=%d demo=%d iccid=%s",
            (long long) tid, enable, priority, demo, text);
    enabled = enable;
    suspended = 0;
    reply_tid(env, "setupSatelliteMessagingResp", tid, 0);
    report_state(env);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_requestSatelliteState(
        JNIEnv *env, jclass helper) {
    trace("requestSatelliteState");
    jint reason;
    jint state = current_state(&reason);
    reply(env, "requestSatelliteStateResp", "(III)V", 0, state, reason);
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_suspendNetworkWhileSatelliteModeIsOn(
        JNIEnv *env, jclass helper, jlong tid, jboolean suspend) {
    trace("suspendNetworkWhileSatelliteModeIsOn tid=%lld suspend=%d", (long long) tid, suspend);
    suspended = suspend;
    reply_tid(env, "suspendNetworkWhileSatelliteModeIsOnResp", tid, 0);
    report_state(env);
}

/* The parcel is written as SatelliteCapability.writeToParcel writes it. */
JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_requestSatelliteCapability(
        JNIEnv *env, jclass helper) {
    trace("requestSatelliteCapability");
    jclass parcelClass = (*env)->FindClass(env, "android/os/Parcel");
    jobject parcel = (*env)->CallStaticObjectMethod(env, parcelClass,
            (*env)->GetStaticMethodID(env, parcelClass, "obtain", "()Landroid/os/Parcel;"));
    jclass antenna = (*env)->FindClass(env, "vendor/qti/data/ntnsatapp/AntennaPosition");
    jmethodID newAntenna = (*env)->GetMethodID(env, antenna, "<init>", "(IIFFF)V");
    jmethodID writeParcelable = (*env)->GetMethodID(env, parcelClass, "writeParcelable",
            "(Landroid/os/Parcelable;I)V");
    (*env)->CallVoidMethod(env, parcel,
            (*env)->GetMethodID(env, parcelClass, "writeInt", "(I)V"), 3);
    (*env)->CallVoidMethod(env, parcel,
            (*env)->GetMethodID(env, parcelClass, "writeBoolean", "(Z)V"), JNI_TRUE);
    (*env)->CallVoidMethod(env, parcel,
            (*env)->GetMethodID(env, parcelClass, "writeLong", "(J)V"), (jlong) 255);
    (*env)->CallVoidMethod(env, parcel,
            (*env)->GetMethodID(env, parcelClass, "writeInt", "(I)V"), 2);
    (*env)->CallVoidMethod(env, parcel, writeParcelable,
            (*env)->NewObject(env, antenna, newAntenna, 0, 1, 0.0f, 0.0f, 1.0f), 0);
    (*env)->CallVoidMethod(env, parcel, writeParcelable,
            (*env)->NewObject(env, antenna, newAntenna, 1, 2, 1.0f, 0.0f, 0.0f), 0);
    (*env)->CallVoidMethod(env, parcel,
            (*env)->GetMethodID(env, parcelClass, "setDataPosition", "(I)V"), 0);
    reply(env, "requestSatelliteCapabilityResp", "(ILandroid/os/Parcel;)V", 0, parcel);
    (*env)->CallVoidMethod(env, parcel, (*env)->GetMethodID(env, parcelClass, "recycle", "()V"));
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_requestSatelliteSignalStrength(
        JNIEnv *env, jclass helper) {
    trace("requestSatelliteSignalStrength");
    reply(env, "requestSatelliteSignalStrengthResp", "(II)V", 0, signal_level());
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_notifySatellitePointingInfo(
        JNIEnv *env, jclass helper, jlong tid, jint action) {
    trace("notifySatellitePointingInfo tid=%lld action=%d", (long long) tid, action);
    reply_tid(env, "notifySatellitePointingInfoResp", tid, 0);
    if (action == 1) {
        reply(env, "onSatellitePositionUpdated", "(FF)V", 120.5, 35.0);
    }
}

JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_notifySatelliteSignalStrength(
        JNIEnv *env, jclass helper, jlong tid, jint action) {
    trace("notifySatelliteSignalStrength tid=%lld action=%d", (long long) tid, action);
    reply_tid(env, "notifySatelliteSignalStrengthResp", tid, 0);
    if (action == 1) {
        reply(env, "onSatelliteSignalStrengthReceived", "(I)V", signal_level());
    }
}

/* While enabled, the stand-in's link loops each datagram back as a received one. */
JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_sendSatelliteMessage(
        JNIEnv *env, jclass helper, jlong tid, jint priority, jbyteArray data) {
    trace("sendSatelliteMessage tid=%lld priority=%d bytes=%d", (long long) tid, priority,
            data == NULL ? 0 : (*env)->GetArrayLength(env, data));
    if (!enabled) {
        reply_tid(env, "sendSatelliteMessageResp", tid, SEND_FAILED);
        return;
    }
    reply_tid(env, "sendSatelliteMessageResp", tid, 0);
    reply(env, "onMessageReceived", "([B)V", data);
}

static int append_ints(JNIEnv *env, char *out, int size, jintArray values) {
    int used = snprintf(out, size, "[");
    jsize count = values == NULL ? 0 : (*env)->GetArrayLength(env, values);
    for (jsize i = 0; i < count && used < size; i++) {
        jint value;
        (*env)->GetIntArrayRegion(env, values, i, 1, &value);
        used += snprintf(out + used, size - used, i == 0 ? "%d" : ",%d", value);
    }
    if (used < size) {
        used += snprintf(out + used, size - used, "]");
    }
    return used;
}

/* Each Parcel holds one specifier as SystemSelectionSpecifierInternal writes it. */
JNIEXPORT void JNICALL Java_vendor_qti_data_ntnsatapp_JniHelper_updateSystemSelectionChannels(
        JNIEnv *env, jclass helper, jlong tid, jobjectArray parcels) {
    char line[1024];
    int size = sizeof(line);
    int used = snprintf(line, size, "updateSystemSelectionChannels tid=%lld", (long long) tid);
    jsize count = parcels == NULL ? 0 : (*env)->GetArrayLength(env, parcels);
    for (jsize i = 0; i < count && used < size; i++) {
        jobject parcel = (*env)->GetObjectArrayElement(env, parcels, i);
        jstring mccMnc = call(env, parcel, "readString", "()Ljava/lang/String;");
        const char *text = mccMnc == NULL ? NULL : (*env)->GetStringUTFChars(env, mccMnc, NULL);
        used += snprintf(line + used, size - used, " [%d] mccMnc=%s bands=", i,
                text == NULL ? "null" : text);
        if (text != NULL) {
            (*env)->ReleaseStringUTFChars(env, mccMnc, text);
        }
        if (used < size) {
            used += append_ints(env, line + used, size - used,
                    call(env, parcel, "createIntArray", "()[I"));
        }
        if (used < size) {
            used += snprintf(line + used, size - used, " earfcns=");
        }
        if (used < size) {
            used += append_ints(env, line + used, size - used,
                    call(env, parcel, "createIntArray", "()[I"));
        }
    }
    trace("%s", line);
    reply_tid(env, "updateSystemSelectionChannelsResp", tid, 0);
}
