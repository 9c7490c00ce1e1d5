/*
 * Stand-in for the video platform's native client SDK (libClientSDKJNI.so behind
 * com.android.libjni.ClientSDKAPI), which can't be had here. It exports only the natives the app
 * calls. A play opens a pretend camera: it reports the logon and the stream as a device does
 * (MessCallBack type 6, YUVCallBack with the frame size, MessCallBack type 7), then draws plain
 * RGB565 frames into the buffer given to SetHandle and calls VView.SetBitmap; while audio is on it
 * hands a plain tone to the PCMAudioTrack through SetAudioBuf. PTZ commands move, zoom, light and
 * focus the pretend camera, and the frame shows it: a square on a grey field. Presets keep and
 * restore its position; a snapshot is a BMP file of the current frame. No real video.
 * Built by Maven (pom.xml, execution "jni") into target/libClientSDKJNI.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define MAXW 704
#define MAXH 576
#define RANGE 1023

static JavaVM *vm;
static int started;
static jobject mess;          /* the object given to set_mess_callback */
static jint userdata;
static jobject view, pixels;  /* SetHandle */
static jmethodID setBitmap;
static jobject track, sound;  /* SetAudioHandle */
static jmethodID setAudioBuf;
static int rate = 25;
static int audioOn;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t thread;
static int playing = -1;      /* the handle playing, or -1 */
static int handles;
static int width, height;
static unsigned short frame[MAXW * MAXH];

/* the pretend camera, each 0..RANGE, and the moves running */
static int pan = 512, tilt = 512, zoom = 128, iris = 512, focus = 512;
static int vPan, vTilt, vZoom, vIris, vFocus;
static int presets[256][3];
static char presetSet[256];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved) {
	vm = javaVm;
	return JNI_VERSION_1_6;
}

static int clamp(int v) {
	return v < 0 ? 0 : v > RANGE ? RANGE : v;
}

/* one frame of the camera's view; called with the lock held */
static void render(void) {
	int grey = iris * 31 / RANGE, size = 16 + zoom / 8, i, x, y;
	unsigned short field = (grey << 11) | (grey * 2 << 5) | grey;
	unsigned short mark = (focus * 31 / RANGE) << 11 | 63 << 5;
	int left = pan * (width - size) / RANGE, top = tilt * (height - size) / RANGE;
	for (i = 0; i < width * height; i++) {
		frame[i] = field;
	}
	for (y = top; y < top + size && y < height; y++) {
		for (x = left; x < left + size && x < width; x++) {
			frame[y * width + x] = mark;
		}
	}
}

static void check(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void *play(void *arg) {
	int handle = (int) (long) arg, n, i;
	short tone[8000];
	JNIEnv *env;
	(*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
	jclass cls = (*env)->GetObjectClass(env, mess);
	jmethodID onMess = (*env)->GetMethodID(env, cls, "MessCallBack", "(IILjava/lang/String;II)I");
	jmethodID onYuv = (*env)->GetMethodID(env, cls, "YUVCallBack", "(IIII)V");
	jstring none = (*env)->NewStringUTF(env, "");
	(*env)->CallIntMethod(env, mess, onMess, handle, 6, none, 0, userdata);
	check(env);
	(*env)->CallVoidMethod(env, mess, onYuv, handle, 0, width, height);
	check(env);
	(*env)->CallIntMethod(env, mess, onMess, handle, 7, none, 0, userdata);
	check(env);
	for (i = 0; i < 8000; i++) {
		tone[i] = (i / 10) % 2 ? 3000 : -3000;
	}
	for (;;) {
		pthread_mutex_lock(&lock);
		if (playing != handle) {
			pthread_mutex_unlock(&lock);
			break;
		}
		pan = clamp(pan + vPan);
		tilt = clamp(tilt + vTilt);
		zoom = clamp(zoom + vZoom);
		iris = clamp(iris + vIris);
		focus = clamp(focus + vFocus);
		render();
		if (view != NULL) {
			(*env)->SetByteArrayRegion(env, pixels, 0, width * height * 2, (jbyte *) frame);
		}
		n = 8000 / rate;
		if (audioOn && track != NULL) {
			(*env)->SetByteArrayRegion(env, sound, 0, n * 2, (jbyte *) tone);
		}
		pthread_mutex_unlock(&lock);
		if (view != NULL) {
			(*env)->CallVoidMethod(env, view, setBitmap);
			check(env);
		}
		if (audioOn && track != NULL) {
			(*env)->CallVoidMethod(env, track, setAudioBuf, n * 2);
			check(env);
		}
		usleep(1000000 / rate);
	}
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

static void stop(void) {
	pthread_mutex_lock(&lock);
	int was = playing;
	playing = -1;
	vPan = vTilt = vZoom = vIris = vFocus = 0;
	pthread_mutex_unlock(&lock);
	if (was != -1) {
		pthread_join(thread, NULL);
	}
}

static jobject keep(JNIEnv *env, jobject old, jobject now) {
	if (old != NULL) {
		(*env)->DeleteGlobalRef(env, old);
	}
	return now == NULL ? NULL : (*env)->NewGlobalRef(env, now);
}

static jint field(JNIEnv *env, jobject o, const char *name) {
	return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_InitalClientSDK(JNIEnv *env, jobject self, jstring path) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1startup(JNIEnv *env, jobject self) {
	started = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1set_1mess_1callback(JNIEnv *env, jobject self, jobject callback, jint data) {
	mess = keep(env, mess, callback);
	userdata = data;
	return 0;
}

/* Opens the channel of the device through its media server; answers the play handle, -1 when it can't. */
JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1realplay2_1ex(JNIEnv *env, jobject self,
		jstring devIp, jstring user, jstring psw, jstring upNetAddress, jstring upNetIp, jstring upLocalIp,
		jint upNetPort, jobject info, jobject note, jint settate) {
	if (!started || mess == NULL || devIp == NULL || (*env)->GetStringLength(env, devIp) == 0) {
		return -1;
	}
	stop();
	pthread_mutex_lock(&lock);
	width = field(env, info, "m_iStreamNO") == 0 ? MAXW : MAXW / 2;
	height = width == MAXW ? MAXH : MAXH / 2;
	playing = handles++;
	render();
	pthread_mutex_unlock(&lock);
	pthread_create(&thread, NULL, play, (void *) (long) playing);
	return playing;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1stop_1realplay(JNIEnv *env, jobject self, jint fd) {
	if (fd != playing || fd == -1) {
		return -1;
	}
	stop();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1get_1fd_1udata(JNIEnv *env, jobject self, jint fd) {
	return fd == playing && fd != -1 ? userdata : -1;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_SetHandle(JNIEnv *env, jobject self, jint id, jint reserve, jobject handle, jbyteArray buf) {
	pthread_mutex_lock(&lock);
	view = keep(env, view, handle);
	pixels = keep(env, pixels, buf);
	setBitmap = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, handle), "SetBitmap", "()V");
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_SetAudioHandle(JNIEnv *env, jobject self, jobject handle, jbyteArray buf) {
	pthread_mutex_lock(&lock);
	track = keep(env, track, handle);
	sound = keep(env, sound, buf);
	setAudioBuf = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, handle), "SetAudioBuf", "(I)V");
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1show_1rate(JNIEnv *env, jobject self, jint fd, jint fps) {
	rate = fps > 0 ? fps : rate;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1audio_1control(JNIEnv *env, jobject self, jint status) {
	audioOn = status;
	return 0;
}

/* A move runs from its start to its stop, at the speed given; presets keep and restore the position. */
JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1ptz_1control_1ex(JNIEnv *env, jobject self, jint fd, jobject command, jint level) {
	int cmd = field(env, command, "m_iCmd"), param = field(env, command, "m_iParam"), start = field(env, command, "m_iStart");
	int speed = start ? param * 8 : 0, ret = 1;
	if (fd != playing || fd == -1) {
		return -1;
	}
	pthread_mutex_lock(&lock);
	switch (cmd) {
	case 21: vTilt = -speed; break;
	case 22: vTilt = speed; break;
	case 23: vPan = -speed; break;
	case 24: vPan = speed; break;
	case 11: vZoom = speed; break;
	case 12: vZoom = -speed; break;
	case 13: vFocus = speed; break;
	case 14: vFocus = -speed; break;
	case 15: vIris = speed; break;
	case 16: vIris = -speed; break;
	case 8:
		presets[param & 255][0] = pan;
		presets[param & 255][1] = tilt;
		presets[param & 255][2] = zoom;
		presetSet[param & 255] = 1;
		break;
	case 39:
		if (presetSet[param & 255]) {
			pan = presets[param & 255][0];
			tilt = presets[param & 255][1];
			zoom = presets[param & 255][2];
		} else {
			ret = 0;
		}
		break;
	case 1010: /* 3D: turn towards the point given, by the offsets given (0..63) */
		pan = clamp(pan + ((param >> 16 & 255) == 0 ? -1 : (param >> 16 & 255) == 1 ? 1 : 0) * (start >> 24 & 255) * 8);
		tilt = clamp(tilt + ((param >> 8 & 255) == 0 ? -1 : (param >> 8 & 255) == 1 ? 1 : 0) * (start >> 16 & 255) * 8);
		break;
	default:
		ret = 0;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

/* Writes the current frame as <dir><device>_<channel>_<time>.bmp (24 bit); 0, or -1 when it can't. */
JNIEXPORT jint JNICALL Java_com_android_libjni_ClientSDKAPI_client_1sdk_1capture_1bmp(JNIEnv *env, jobject self, jint fd, jbyteArray devId, jint ch, jstring dir) {
	char path[1024], dev[128] = "", *p;
	unsigned char head[54] = { 'B', 'M' }, px[3];
	int len = (*env)->GetArrayLength(env, devId), x, y, row, size;
	const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
	FILE *f;
	(*env)->GetByteArrayRegion(env, devId, 0, len < 127 ? len : 127, (jbyte *) dev);
	snprintf(path, sizeof path, "%s%s_%d_%ld.bmp", d, dev, ch, (long) time(NULL));
	(*env)->ReleaseStringUTFChars(env, dir, d);
	for (p = path + 1; (p = strchr(p, '/')) != NULL; p++) {
		*p = 0;
		mkdir(path, 0755);
		*p = '/';
	}
	if (fd != playing || fd == -1 || (f = fopen(path, "wb")) == NULL) {
		return -1;
	}
	pthread_mutex_lock(&lock);
	row = (width * 3 + 3) & ~3;
	size = 54 + row * height;
	memcpy(head + 2, &size, 4);
	head[10] = 54;
	head[14] = 40;
	memcpy(head + 18, &width, 4);
	memcpy(head + 22, &height, 4);
	head[26] = 1;
	head[28] = 24;
	fwrite(head, 1, 54, f);
	for (y = height - 1; y >= 0; y--) {
		for (x = 0; x < width; x++) {
			unsigned short c = frame[y * width + x];
			px[0] = (c & 31) << 3;
			px[1] = (c >> 5 & 63) << 2;
			px[2] = (c >> 11) << 3;
			fwrite(px, 1, 3, f);
		}
		fwrite("\0\0\0", 1, row - width * 3, f);
	}
	pthread_mutex_unlock(&lock);
	fclose(f);
	return 0;
}
