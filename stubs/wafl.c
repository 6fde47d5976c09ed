/*
 * Stand-in for the native methods of netapp.io.waflFile (the storage
 * system's file system), done over this machine's POSIX file system.
 * What only the storage system keeps (DOS bits, 8.3 name, ACL, create
 * time, inode-change time) is kept in user extended attributes.
 * Loaded as a JVM agent: -agentpath:target/libwafl.so
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <string.h>
#include <unistd.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <sys/xattr.h>

#define X_DOS "user.wafl.dos"
#define X_NAME83 "user.wafl.name83"
#define X_ACL "user.wafl.acl"
#define X_CRTIME "user.wafl.crtime"
#define X_CTIME "user.wafl.ctime"
#define XBUF 65536

/* S_IF* for each WF_* type, indexed by WF_* */
static const mode_t types[] = { 0, S_IFREG, S_IFDIR, S_IFBLK, S_IFCHR,
	S_IFLNK, S_IFSOCK, S_IFIFO };
#define NTYPES (int)(sizeof types / sizeof types[0])

#define FIELD(name, sig) (*env)->GetFieldID(env, \
	(*env)->GetObjectClass(env, self), name, sig)
#define SETI(name, v) (*env)->SetIntField(env, self, FIELD(name, "I"), (jint)(v))
#define SETJ(name, v) (*env)->SetLongField(env, self, FIELD(name, "J"), (jlong)(v))
#define MS(ts) ((jlong)(ts).tv_sec * 1000 + (ts).tv_nsec / 1000000)

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
	return 0;
}

/* The file's path (getPathBA()) as a C string in buf[PATH_MAX]; 0 or errno. */
static int getpath(JNIEnv *env, jobject self, char *buf)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self),
		"getPathBA", "()[B");
	jbyteArray ba = (*env)->CallObjectMethod(env, self, m);
	jsize n;

	if ((*env)->ExceptionCheck(env) || ba == NULL
	    || (n = (*env)->GetArrayLength(env, ba)) >= PATH_MAX)
		return ENAMETOOLONG;
	(*env)->GetByteArrayRegion(env, ba, 0, n, (jbyte *)buf);
	buf[n] = 0;
	return 0;
}

#define PATH(p) char p[PATH_MAX]; if (getpath(env, self, p)) return ENAMETOOLONG
#define RET(call) return (call) == 0 ? 0 : errno

/* Reads an 8-byte number from an xattr; 1 when it is there. */
static int getnum(const char *p, const char *name, int follow, jlong *v)
{
	ssize_t n = follow ? getxattr(p, name, v, sizeof *v)
		: lgetxattr(p, name, v, sizeof *v);
	return n == sizeof *v;
}

static jint setnum(JNIEnv *env, jobject self, const char *name, jlong v)
{
	PATH(p);
	RET(setxattr(p, name, &v, sizeof v, 0));
}

static jint dostat(JNIEnv *env, jobject self, int follow)
{
	struct stat st;
	jlong ctime, crtime, dos = 0;
	int t;
	PATH(p);

	if ((follow ? stat(p, &st) : lstat(p, &st)) != 0)
		return errno;
	for (t = NTYPES - 1; t > 0 && types[t] != (st.st_mode & S_IFMT); t--)
		;
	ctime = MS(st.st_ctim);
	getnum(p, X_CTIME, follow, &ctime);
	crtime = ctime;
	getnum(p, X_CRTIME, follow, &crtime);
	getnum(p, X_DOS, follow, &dos);

	SETI("type", t);
	SETI("perm", (st.st_mode & 07777) | (dos & 0x7000));
	SETI("flags", (dos >> 16) & 0xffff);
	SETI("nlink", st.st_nlink);
	SETI("uid", st.st_uid);
	SETI("gid", st.st_gid);
	SETJ("size", st.st_size);
	SETI("blocksize", st.st_blksize);
	SETI("blocks", st.st_blocks);
	SETI("fsid", st.st_dev);
	SETI("fileid", st.st_ino);
	SETI("specdata2", st.st_rdev);
	SETJ("atime", MS(st.st_atim));
	SETJ("mtime", MS(st.st_mtim));
	SETJ("ctime", ctime);
	SETJ("crtime", crtime);
	return 0;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_stat0(JNIEnv *env, jobject self)
{
	return dostat(env, self, 1);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_lstat0(JNIEnv *env, jobject self)
{
	return dostat(env, self, 0);
}

/* Copies file p to out by out.write(byte[], int, int); byte count or -1. */
static jint copy(JNIEnv *env, const char *p, jobject out)
{
	char buf[8192];
	jbyteArray ba = NULL;
	jmethodID w = NULL;
	jint total = 0;
	ssize_t n = -1;
	int fd;

	if (out == NULL || (*env)->ExceptionCheck(env)
	    || (fd = open(p, O_RDONLY)) < 0) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	ba = (*env)->NewByteArray(env, sizeof buf);
	if (ba != NULL)
		w = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
			"write", "([BII)V");
	while (w != NULL && (n = read(fd, buf, sizeof buf)) > 0) {
		(*env)->SetByteArrayRegion(env, ba, 0, n, (jbyte *)buf);
		(*env)->CallVoidMethod(env, out, w, ba, 0, (jint)n);
		if ((*env)->ExceptionCheck(env))
			break;
		total += n;
	}
	close(fd);
	(*env)->ExceptionClear(env);
	return n == 0 ? total : -1;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_writeSocket0(JNIEnv *env,
	jobject self, jobject s)
{
	char p[PATH_MAX];
	jmethodID m;

	if (getpath(env, self, p))
		return -1;
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s),
		"getOutputStream", "()Ljava/io/OutputStream;");
	return copy(env, p, (*env)->CallObjectMethod(env, s, m));
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_writeStream0(JNIEnv *env,
	jobject self, jobject s)
{
	char p[PATH_MAX];

	return getpath(env, self, p) ? -1 : copy(env, p, s);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_writeFile0(JNIEnv *env,
	jclass cls, jobject f, jobject s)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, f),
		"getPath", "()Ljava/lang/String;");
	jstring js = (*env)->CallObjectMethod(env, f, m);
	const char *p;
	jint n;

	if ((*env)->ExceptionCheck(env) || js == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	p = (*env)->GetStringUTFChars(env, js, NULL);
	n = copy(env, p, s);
	(*env)->ReleaseStringUTFChars(env, js, p);
	return n;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_chown0(JNIEnv *env,
	jobject self, jint owner, jint group)
{
	PATH(p);
	RET(chown(p, owner, group));
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_chmod0(JNIEnv *env,
	jobject self, jint mode)
{
	PATH(p);
	RET(chmod(p, mode));
}

/* link (hard) or symlink from this path to newname; 0 or errno */
static jint mklink(JNIEnv *env, jobject self, jstring newname, int sym)
{
	const char *n;
	int err;
	PATH(p);

	n = (*env)->GetStringUTFChars(env, newname, NULL);
	err = (sym ? symlink(p, n) : link(p, n)) == 0 ? 0 : errno;
	(*env)->ReleaseStringUTFChars(env, newname, n);
	return err;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_link0(JNIEnv *env,
	jobject self, jstring newname)
{
	return mklink(env, self, newname, 0);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_symlink0(JNIEnv *env,
	jobject self, jstring newname)
{
	return mklink(env, self, newname, 1);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_mknod0(JNIEnv *env,
	jobject self, jint type, jint mode, jint major, jint minor, jint flags)
{
	PATH(p);
	if (type <= 0 || type >= NTYPES)
		return EINVAL;
	RET(mknod(p, types[type] | (mode & 07777), makedev(major, minor)));
}

JNIEXPORT jstring JNICALL Java_netapp_io_waflFile_readlink0(JNIEnv *env,
	jobject self)
{
	char p[PATH_MAX], buf[PATH_MAX];
	ssize_t n;

	if (getpath(env, self, p) || (n = readlink(p, buf, sizeof buf - 1)) < 0)
		return NULL;
	buf[n] = 0;
	return (*env)->NewStringUTF(env, buf);
}

/* Sets the access (which 0) or modification (which 1) time, in ms. */
static jint settime(JNIEnv *env, jobject self, int which, jlong ms)
{
	struct timespec ts[2];
	PATH(p);

	ts[!which].tv_nsec = UTIME_OMIT;
	ts[which].tv_sec = ms / 1000;
	ts[which].tv_nsec = ms % 1000 * 1000000;
	RET(utimensat(AT_FDCWD, p, ts, 0));
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setModTime0(JNIEnv *env,
	jobject self, jlong t)
{
	return settime(env, self, 1, t);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setAccTime0(JNIEnv *env,
	jobject self, jlong t)
{
	return settime(env, self, 0, t);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setInodeTime0(JNIEnv *env,
	jobject self, jlong t)
{
	return setnum(env, self, X_CTIME, t);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setCreateTime0(JNIEnv *env,
	jobject self, jlong t)
{
	return setnum(env, self, X_CRTIME, t);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setDosBits0(JNIEnv *env,
	jobject self, jint attr)
{
	return setnum(env, self, X_DOS, attr);
}

JNIEXPORT jstring JNICALL Java_netapp_io_waflFile_get8_13Name0(JNIEnv *env,
	jobject self)
{
	char p[PATH_MAX], buf[256];
	ssize_t n;

	if (getpath(env, self, p)
	    || (n = getxattr(p, X_NAME83, buf, sizeof buf - 1)) < 0)
		return NULL;
	buf[n] = 0;
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_set8_13Name0(JNIEnv *env,
	jobject self, jstring name)
{
	const char *n;
	int err;
	PATH(p);

	n = (*env)->GetStringUTFChars(env, name, NULL);
	err = setxattr(p, X_NAME83, n, strlen(n), 0) == 0 ? 0 : errno;
	(*env)->ReleaseStringUTFChars(env, name, n);
	return err;
}

JNIEXPORT jbyteArray JNICALL Java_netapp_io_waflFile_getACL0(JNIEnv *env,
	jobject self)
{
	char p[PATH_MAX], buf[XBUF];
	jbyteArray ba;
	ssize_t n;

	if (getpath(env, self, p) || (n = getxattr(p, X_ACL, buf, sizeof buf)) < 0
	    || (ba = (*env)->NewByteArray(env, n)) == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, ba, 0, n, (jbyte *)buf);
	return ba;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_setACL0(JNIEnv *env,
	jobject self, jbyteArray acl)
{
	char buf[XBUF];
	jsize n = (*env)->GetArrayLength(env, acl);
	PATH(p);

	if (n > XBUF)
		return E2BIG;
	(*env)->GetByteArrayRegion(env, acl, 0, n, (jbyte *)buf);
	RET(setxattr(p, X_ACL, buf, n, 0));
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_lockname0(JNIEnv *env,
	jobject self)
{
	int fd;
	PATH(p);

	if ((fd = open(p, O_RDONLY)) < 0)
		return errno;
	if (flock(fd, LOCK_EX | LOCK_NB) != 0) {
		int err = errno;

		close(fd);
		return err;
	}
	SETJ("namelockhandle", fd + 1);
	return 0;
}

JNIEXPORT jint JNICALL Java_netapp_io_waflFile_unlockname0(JNIEnv *env,
	jobject self)
{
	jlong h = (*env)->GetLongField(env, self, FIELD("namelockhandle", "J"));

	if (h == 0)
		return 0;
	flock((int)h - 1, LOCK_UN);
	close((int)h - 1);
	SETJ("namelockhandle", 0);
	return 0;
}
