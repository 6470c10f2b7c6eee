#include <jni.h>

/* The build sets STATION_URL (pom.xml, property station.url) to the station server's JSON address. */
#ifndef STATION_URL
#error "STATION_URL must be defined by the build"
#endif

JNIEXPORT jstring JNICALL
Java_com_renlenix_nigerradioonlinefmam_NirirSwFmSplaceActivity_getJsonUrl(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, STATION_URL);
}
