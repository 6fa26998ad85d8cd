/* Stand-in for the game's native library cocos2dcpp, which can't be had here: not the game. It only
 * reports the pay result that the Java side hands it, through Java's System.out. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_calvitor_flywind_FlappyWind_payRespose(JNIEnv *env, jobject thiz, jboolean orderflagvalue)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, orderflagvalue ? "payRespose true" : "payRespose false"));
}
