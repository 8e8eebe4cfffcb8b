/*
 * Stand-in for the native library KiasClient: not the real library, only a small working
 * replacement so that com.vallenor.kias.server.NativeAuthenticator can load and run. Its one
 * function, GetNamePass, answers Java's network authentication with the user name and password
 * taken from the environment variables KIAS_USER and KIAS_PASSWORD, or with null (no
 * credential) when KIAS_USER is not set.
 *
 * Built by the stubs module into target/native/libKiasClient.so; load it with
 * -Djava.library.path=stubs/target/native.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jobject JNICALL
Java_com_vallenor_kias_server_NativeAuthenticator_GetNamePass(JNIEnv *env, jclass cls)
{
	const char *user = getenv("KIAS_USER");
	const char *pass = getenv("KIAS_PASSWORD");
	jclass string, auth;
	jobject chars;

	if (user == NULL)
		return NULL;
	if (pass == NULL)
		pass = "";

	/* new PasswordAuthentication(user, pass.toCharArray()) */
	string = (*env)->FindClass(env, "java/lang/String");
	chars = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, pass),
		(*env)->GetMethodID(env, string, "toCharArray", "()[C"));
	auth = (*env)->FindClass(env, "java/net/PasswordAuthentication");
	return (*env)->NewObject(env, auth,
		(*env)->GetMethodID(env, auth, "<init>", "(Ljava/lang/String;[C)V"),
		(*env)->NewStringUTF(env, user), chars);
}
