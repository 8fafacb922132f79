/*
 * Stand-in for the native client library libgojni. On load it asks gojni.Natives for every native
 * method of go.Seq and of package bindings and registers each as a libffi closure that boxes the
 * arguments, calls gojni.Natives.call(Method, Object self, Object[] args) and unboxes its result.
 * A Java exception thrown there stays pending, so the caller of the native method receives it.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jobject method;   /* global ref to the java.lang.reflect.Method */
    const char *codes; /* return type, then one code a parameter: Z B I J L V */
    int count;
    ffi_cif cif;
    ffi_type **types;
} Stub;

static jclass natives, objectClass, longClass;
static jmethodID callMethod, longValueOf, longValue;

static ffi_type *ffiType(char code) {
    switch (code) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

static void forward(ffi_cif *cif, void *ret, void **args, void *data) {
    Stub *s = data;
    JNIEnv *env = *(JNIEnv **)args[0];
    jobject self = *(jobject *)args[1];
    (*env)->EnsureLocalCapacity(env, s->count + 4);
    jobjectArray boxed = (*env)->NewObjectArray(env, s->count, objectClass, NULL);
    for (int i = 0; i < s->count; i++) {
        void *a = args[i + 2];
        jobject o;
        switch (s->codes[i + 1]) {
        case 'Z': o = (*env)->CallStaticObjectMethod(env, longClass, longValueOf, (jlong)*(jboolean *)a); break;
        case 'B': o = (*env)->CallStaticObjectMethod(env, longClass, longValueOf, (jlong)*(jbyte *)a); break;
        case 'I': o = (*env)->CallStaticObjectMethod(env, longClass, longValueOf, (jlong)*(jint *)a); break;
        case 'J': o = (*env)->CallStaticObjectMethod(env, longClass, longValueOf, *(jlong *)a); break;
        default: o = *(jobject *)a;
        }
        (*env)->SetObjectArrayElement(env, boxed, i, o);
    }
    jobject r = (*env)->CallStaticObjectMethod(env, natives, callMethod, s->method, self, boxed);
    int failed = (*env)->ExceptionCheck(env);
    switch (s->codes[0]) {
    case 'V': break;
    case 'Z': case 'B': case 'I':
        *(ffi_sarg *)ret = failed || r == NULL ? 0 : (ffi_sarg)(*env)->CallLongMethod(env, r, longValue); break;
    case 'J': *(jlong *)ret = failed || r == NULL ? 0 : (*env)->CallLongMethod(env, r, longValue); break;
    default: *(jobject *)ret = failed ? NULL : r;
    }
}

static int bind(JNIEnv *env, jclass cls, jstring name, jstring sig, jstring codes, jobject method) {
    Stub *s = calloc(1, sizeof(Stub));
    s->method = (*env)->NewGlobalRef(env, method);
    s->codes = (*env)->GetStringUTFChars(env, codes, NULL); /* kept for the closure's life */
    s->count = (int)strlen(s->codes) - 1;
    s->types = calloc(s->count + 2, sizeof(ffi_type *));
    s->types[0] = s->types[1] = &ffi_type_pointer;
    for (int i = 0; i < s->count; i++) s->types[i + 2] = ffiType(s->codes[i + 1]);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    if (closure == NULL
        || ffi_prep_cif(&s->cif, FFI_DEFAULT_ABI, s->count + 2, ffiType(s->codes[0]), s->types) != FFI_OK
        || ffi_prep_closure_loc(closure, &s->cif, forward, s, code) != FFI_OK) return -1;
    JNINativeMethod m = { (char *)(*env)->GetStringUTFChars(env, name, NULL),
                          (char *)(*env)->GetStringUTFChars(env, sig, NULL), code };
    return (*env)->RegisterNatives(env, cls, &m, 1);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    natives = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "gojni/Natives"));
    objectClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    longClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Long"));
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;
    callMethod = (*env)->GetStaticMethodID(env, natives, "call",
        "(Ljava/lang/reflect/Method;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    longValueOf = (*env)->GetStaticMethodID(env, longClass, "valueOf", "(J)Ljava/lang/Long;");
    longValue = (*env)->GetMethodID(env, longClass, "longValue", "()J");
    jmethodID list = (*env)->GetStaticMethodID(env, natives, "natives", "()[Ljava/lang/Object;");
    jobjectArray all = (*env)->CallStaticObjectMethod(env, natives, list);
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;
    jsize n = (*env)->GetArrayLength(env, all);
    for (jsize i = 0; i + 4 < n; i += 5) {
        jobject e[5];
        for (int k = 0; k < 5; k++) e[k] = (*env)->GetObjectArrayElement(env, all, i + k);
        if (bind(env, e[0], e[1], e[2], e[3], e[4]) != 0) return JNI_ERR;
        for (int k = 0; k < 5; k++) (*env)->DeleteLocalRef(env, e[k]);
    }
    return JNI_VERSION_1_8;
}
