/*
 * Stand-in for the native MakSekure library that LoadMakSekure loads. It holds no hidden string:
 * MitAdsService() returns the base URL of the ads-service stand-in (stubs/host/stubs/AdsService.java),
 * read from the system property "maksekure.ads.url", which defaults to this machine.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_dream_villa_droste_effect_photoeditor_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "maksekure.ads.url");
    jstring fallback = (*env)->NewStringUTF(env, "http://127.0.0.1:8089/");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, fallback);
}
