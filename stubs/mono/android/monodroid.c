/*
 * Stand-in of the native half of the Xamarin.Android (Mono) runtime: it gives each n_ method that a
 * Java peer registers a body. Each body is a libffi closure, bound with RegisterNatives, that boxes
 * the peer's arguments and hands them to mono.android.Runtime.invoke, the stand-in's managed side,
 * then unboxes what that returns.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	ffi_cif cif;
	ffi_type **types;
	char *params;
	char ret;
	jint binding;
	jclass runtime;
	jmethodID invoke;
} entry_t;

static char type_char(const char **sig)
{
	const char *s = *sig;
	char c = *s;
	while (*s == '[')
		s++;
	if (*s == 'L')
		s = strchr(s, ';');
	*sig = s + 1;
	return c == '[' ? 'L' : c;
}

static ffi_type *ffi_type_of(char c)
{
	switch (c) {
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	case 'V': return &ffi_type_void;
	default: return &ffi_type_pointer;
	}
}

/* The wrapper class of a primitive type char, and its unboxing method. */
static const char *wrapper(char c, const char **value_name, const char **value_sig)
{
	static const char *table[][4] = {
		{"Z", "java/lang/Boolean", "booleanValue", "()Z"}, {"B", "java/lang/Byte", "byteValue", "()B"},
		{"C", "java/lang/Character", "charValue", "()C"}, {"S", "java/lang/Short", "shortValue", "()S"},
		{"I", "java/lang/Integer", "intValue", "()I"}, {"J", "java/lang/Long", "longValue", "()J"},
		{"F", "java/lang/Float", "floatValue", "()F"}, {"D", "java/lang/Double", "doubleValue", "()D"},
	};
	for (size_t i = 0; i < sizeof(table) / sizeof(table[0]); i++)
		if (table[i][0][0] == c) {
			*value_name = table[i][2];
			*value_sig = table[i][3];
			return table[i][1];
		}
	return NULL;
}

static jobject box(JNIEnv *env, char c, void *arg)
{
	const char *name, *sig;
	const char *class_name = wrapper(c, &name, &sig);
	char value_of[32];
	jvalue v;

	if (class_name == NULL)
		return *(jobject *)arg;
	switch (c) {
	case 'Z': v.z = *(jboolean *)arg; break;
	case 'B': v.b = *(jbyte *)arg; break;
	case 'C': v.c = *(jchar *)arg; break;
	case 'S': v.s = *(jshort *)arg; break;
	case 'I': v.i = *(jint *)arg; break;
	case 'J': v.j = *(jlong *)arg; break;
	case 'F': v.f = *(jfloat *)arg; break;
	default: v.d = *(jdouble *)arg; break;
	}
	jclass cls = (*env)->FindClass(env, class_name);
	snprintf(value_of, sizeof(value_of), "(%c)L%s;", c, class_name);
	return (*env)->CallStaticObjectMethodA(env, cls, (*env)->GetStaticMethodID(env, cls, "valueOf", value_of), &v);
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data)
{
	entry_t *e = data;
	JNIEnv *env = *(JNIEnv **)args[0];
	jobject self = *(jobject *)args[1];
	jsize n = (jsize)strlen(e->params);
	jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
	const char *name = NULL, *sig = NULL;

	for (jsize i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, array, i, box(env, e->params[i], args[i + 2]));
	jobject result = (*env)->CallStaticObjectMethod(env, e->runtime, e->invoke, e->binding, self, array);

	if (e->ret == 'V')
		return;
	if (e->ret == 'L') {
		*(jobject *)ret = result;
		return;
	}
	memset(ret, 0, cif->rtype->size > sizeof(ffi_arg) ? cif->rtype->size : sizeof(ffi_arg));
	if (result == NULL || (*env)->ExceptionCheck(env))
		return;
	jclass cls = (*env)->FindClass(env, wrapper(e->ret, &name, &sig));
	jmethodID value = (*env)->GetMethodID(env, cls, name, sig);
	switch (e->ret) {
	case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, result, value); break;
	case 'B': *(ffi_sarg *)ret = (*env)->CallByteMethod(env, result, value); break;
	case 'C': *(ffi_arg *)ret = (*env)->CallCharMethod(env, result, value); break;
	case 'S': *(ffi_sarg *)ret = (*env)->CallShortMethod(env, result, value); break;
	case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, result, value); break;
	case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, result, value); break;
	case 'F': *(jfloat *)ret = (*env)->CallFloatMethod(env, result, value); break;
	case 'D': *(jdouble *)ret = (*env)->CallDoubleMethod(env, result, value); break;
	}
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass type, jstring name, jstring signature, jint binding)
{
	const char *sig = (*env)->GetStringUTFChars(env, signature, NULL);
	const char *s = sig + 1;
	size_t n = 0;
	entry_t *e = calloc(1, sizeof(entry_t));
	void *code;

	e->params = calloc(strlen(sig) + 1, 1);
	e->types = calloc(strlen(sig) + 3, sizeof(ffi_type *));
	e->types[0] = &ffi_type_pointer;
	e->types[1] = &ffi_type_pointer;
	while (*s != ')') {
		e->params[n] = type_char(&s);
		e->types[n + 2] = ffi_type_of(e->params[n]);
		n++;
	}
	s++;
	e->ret = type_char(&s);
	e->binding = binding;
	e->runtime = (*env)->NewGlobalRef(env, runtime);
	e->invoke = (*env)->GetStaticMethodID(env, runtime, "invoke", "(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");

	ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
	if (ffi_prep_cif(&e->cif, FFI_DEFAULT_ABI, (unsigned)n + 2, ffi_type_of(e->ret), e->types) != FFI_OK
			|| ffi_prep_closure_loc(closure, &e->cif, handler, e, code) != FFI_OK) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "libffi could not prepare the closure");
	} else {
		const char *method = (*env)->GetStringUTFChars(env, name, NULL);
		JNINativeMethod native = {(char *)method, (char *)sig, code};
		(*env)->RegisterNatives(env, type, &native, 1);
		(*env)->ReleaseStringUTFChars(env, name, method);
	}
	(*env)->ReleaseStringUTFChars(env, signature, sig);
}
