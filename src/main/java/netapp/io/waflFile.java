/*
 * Extends java.io.File with native calls that read and change file metadata, ownership,
 * permissions, links, times, DOS attributes, short names, ACLs and name locks, and that copy file
 * data to sockets or streams. Each constructor first asks any installed SecurityManager for "wafl"
 * security access. Each public mutator calls a private native method and turns a nonzero result
 * into a waflException; the write methods treat -1 as failure instead. Attribute getters call
 * stat() first so the protected fields are refreshed on every call. The boolean type checks and
 * time getters swallow failures and return false or 0, while the other getters throw.
 */
package netapp.io;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;

public class waflFile extends File
{

	/**
	 * checkSecurityAccess throws SecurityException when access is denied, so construction fails
	 * right after the super call; with no security manager nothing is checked, and the path
	 * argument is not read.
	 */
	private void init(String path){
		SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkSecurityAccess("wafl");
	}

	public waflFile(String path) {
		super(path);
		init(path);
	}

	/**
	 * Keeps the caller's raw bytes so getPathBA can return them as given, rather than re-encoding
	 * the String that was built from them with the default charset.
	 */
	public waflFile(byte[] path){
		super(new String(path));
		init(new String(path));
		baName=path;
		baPath=baName;
	}

	public waflFile(String path, boolean noFollow) {
		super(path);
		init(path);
		// Passing noFollow as true makes the getters use lstat, so they describe a symbolic link
		// itself rather than its target.
		followLink=!noFollow;
	}

	public waflFile(String dir, String name) {
		super(dir, name);
		init(getPath());
	}

	public waflFile(String dir, String name, boolean noFollow) {
		super(dir, name);
		init(getPath());
		followLink=!noFollow;
	}

	/**
	 * Builds baPath byte by byte as dir, then '/', then name; for example, a 1-byte dir "a" and a
	 * 2-byte name "bc" give a 4-byte array with '/' at index 1 and the name starting at index 2.
	 */
	public waflFile(byte[] dir, byte[] name, boolean noFollow) {
		super(new String(dir),new String(name));
		init(getPath());
		baName=name;
		baPath=new byte[dir.length+1+name.length];
		System.arraycopy(dir,0,baPath,0,dir.length);
		baPath[dir.length]=(byte)'/';
		System.arraycopy(name,0,baPath,dir.length+1,name.length);
		followLink=!noFollow;
	}

	public waflFile(File dir, String name) {
		super(dir, name);
		init(getPath());
	}

	public waflFile(waflFile dir, String name) {
		super(dir, name);
		init(getPath());
		parent=dir;
	}

	private waflFile parent;

 	/**
 	 * Changes only the mode used by later getters; no stat is done here.
 	 */
 	protected void followLinks(boolean follow){
 		followLink=follow;
 	}

	/**
	 * No Java code in this class assigns these or the protected stat fields below; the getters
	 * return whatever values they hold after stat0 or lstat0 runs.
	 */
	private int fh_snapid;
	private int fh_flags;
	private long namelockhandle;
 	protected byte[] baName;
 	protected byte[] baPath;
	public boolean followLink  = true;

	/**
	 * Returns the stored array itself when a byte constructor set it; otherwise it encodes
	 * getPath() with the default charset on each call.
	 */
	public byte[] getPathBA(){
		if(baPath==null) return getPath().getBytes();
		else return baPath;

	}

	// Fills in the stat fields; uses lstat when links are not followed.
	protected void stat(boolean followLink) throws waflException {
		// A zero result means success; any other value becomes the error code carried by the
		// exception.
		int err = followLink ? stat0() : lstat0();
		if(err!=0) throw new waflException(err);
	}

	private native int stat0();
	private native int lstat0();

	/**
	 * Only -1 counts as failure, and the exception carries the operation name instead of a code;
	 * any other value is returned as the count.
	 */
	public int writeSocket(Socket s) throws waflException {
		int written = writeSocket0(s);
		if(written==-1) throw new waflException("writeSocket");
		return written;
	}

	public int writeStream(OutputStream s) throws waflException {
		int written = writeStream0(s);
		if(written==-1) throw new waflException("writeStream");
		return written;
	}

	/**
	 * Static so it can be used on any File, not only a waflFile.
	 */
	public static int writeFile(File f, OutputStream s) throws waflException {
		int written = writeFile0(f, s);
		if(written==-1) throw new waflException("writeFile");
		return written;
	}

	private native int writeSocket0(Socket s);
	private native int writeStream0(OutputStream s);
	private native static int writeFile0(File f, OutputStream s);

	public void chown(int owner, int group) throws waflException {
		int err = chown0(owner, group);
		if(err!=0) throw new waflException(err);
	}

	private native int chown0(int owner, int group);

	public void chmod(int mode) throws waflException {
		int err = chmod0(mode);
		if(err!=0) throw new waflException(err);
	}

	private native int chmod0(int mode);

	public void link(String newname) throws waflException {
		int err = link0(newname);
		if(err!=0) throw new waflException(err);
	}

	private native int link0(String newname);

	public void symlink(String newname) throws waflException {
		int err = symlink0(newname);
		if(err!=0) throw new waflException(err);
	}

	private native int symlink0(String newname);

	public void mknod(int type, int mode, int major, int minor, int flags) throws waflException {
		int err = mknod0(type, mode, major, minor, flags);
		if(err!=0) throw new waflException(err);
	}

	private native int mknod0(int type, int mode, int major, int minor, int flags);

	protected int type;
	protected int qtreeSecurity;
	protected int fileSecurity;
	protected int perm;
	protected int flags;
	protected int nlink;
	protected int uid;
	protected int gid;
	protected int tid;
	protected long size;
	protected int blocksize;
	protected int specdata1;
	protected int specdata2;
	protected int blocks;
	protected int fsid;
	protected int fileid;
	protected int generation;
	protected long atime;
	protected long mtime;
	protected long ctime;
	protected long crtime;
	protected boolean isVDisk;
	protected boolean isQtree;

	public static final int WF_INVALID=0, WF_REG=1, WF_DIR=2, WF_BLK=3,
				WF_CHR=4, WF_SYMLNK=5, WF_SOCKET=6, WF_FIFO=7;
	private static final int WF_ZOMBIE=8, WF_TRANSIENT=9, WF_EXT=10, WF_EXT_SHARED=11;
	/**
	 * PERM_HIDDEN is the three DOS attribute bits combined: 0x4000 | 0x2000 | 0x1000 = 0x7000.
	 */
	protected static final int PERM_SYSATTR=0x4000, PERM_HIDDENATTR=0x2000,
				    PERM_ARCHIVE_ATTR=0x1000,PERM_HIDDEN=0x7000;
	protected static final int FLAG_READONLY=1, FLAG_DOSATTRS_OK=1<<1,
		FLAG_NFSREADONLY=1<<2;

	/**
	 * Reports every type except regular file and directory; if stat fails, for example because the
	 * path is missing, it answers false.
	 */
	public boolean isSpecial(){
		try{
			stat(followLink);
		}catch (Exception e){ return false; }
		if(type==WF_REG || type==WF_DIR) return false;
		return true;
	}

	public boolean isBlockDev(){
		try{
			stat(followLink);
		}catch (Exception e){ return false; }
		if(type==WF_BLK) return true;
		return false;
	}

	public boolean isCharDev(){
		try{
			stat(followLink);
		}catch (Exception e){ return false; }
		if(type==WF_CHR) return true;
		return false;
	}

	/**
	 * Always uses lstat regardless of followLink, because following the link would report the
	 * target's type and never WF_SYMLNK.
	 */
	public boolean isSymlink(){
		try{
			stat(false);
		}catch (Exception e){ return false; }
		if(type==WF_SYMLNK) return true;
		return false;
	}

	public boolean isSocket(){
		try{
			stat(followLink);
		}catch (Exception e){ return false; }
		if(type==WF_SOCKET) return true;
		return false;
	}

	public boolean isFifo(){
		try{
			stat(followLink);
		}catch (Exception e){ return false; }
		if(type==WF_FIFO) return true;
		return false;
	}
	/**
	 * Unlike the is-checks, this and the getters below let a stat failure propagate as
	 * waflException.
	 */
	public int type() throws waflException{
		stat(followLink);
		return type;
	}
	public boolean isVDisk() throws waflException{
		stat(followLink);
		return isVDisk;
	}
	public boolean isQtree() throws waflException{
		stat(followLink);
		return isQtree;
	}
	public int perm() throws waflException{
		stat(followLink);
		return perm;
	}
	public int links() throws waflException{
		stat(followLink);
		return nlink;
	}
	public int owner() throws waflException{
		stat(followLink);
		return uid;
	}
	public int group() throws waflException{
		stat(followLink);
		return gid;
	}
	public int blocksize() throws waflException{
		stat(followLink);
		return blocksize;
	}
	public int blocks() throws waflException{
		stat(followLink);
		return blocks;
	}
	public long size() throws waflException{
		stat(followLink);
		return size;
	}
	public int fsid() throws waflException{
		stat(followLink);
		return fsid;
	}
	public int fileid() throws waflException{
		stat(followLink);
		return fileid;
	}
	public int fh_flags() throws waflException{
		stat(followLink);
		return fh_flags;
	}
	public int fh_snapid() throws waflException{
		stat(followLink);
		return fh_snapid;
	}
	public int major_minor() throws waflException{
		stat(followLink);
		return specdata2;
	}


	/**
	 * Returns 0 when stat fails, so callers cannot tell a failure from a zero timestamp.
	 */
	public long lastAccessed(){
		try{
			stat(followLink);
		}catch (Exception e){ return 0; }
		return atime;
	}
	public long lastChanged(){
		try{
			stat(followLink);
		}catch (Exception e){ return 0; }
		return ctime;
	}
	/**
	 * Overrides File.lastModified, so code that holds this object as a plain File gets the value
	 * from stat() here.
	 */
	public long lastModified(){
		try{
			stat(followLink);
		}catch (Exception e){ return 0; }
		return mtime;
	}

	public long created(){
		try{
			stat(followLink);
		}catch (Exception e){ return 0; }
		return crtime;
	}

	private native String readlink0();


	/**
	 * Returns null when the path is not a symlink or cannot be stat'ed; the isSymlink check uses
	 * lstat even when followLink is true.
	 */
	public String readlink(){
		if(!isSymlink()) return null;
		return readlink0();
	}

	public void setModTime(long newtime) throws waflException {
		int err = setModTime0(newtime);
		if(err!=0) throw new waflException(err);
	}

	private native int setModTime0(long newtime);

	public void setAccTime(long newtime) throws waflException {
		int err = setAccTime0(newtime);
		if(err!=0) throw new waflException(err);
	}

	private native int setAccTime0(long newtime);

	public void setInodeTime(long newtime) throws waflException {
		int err = setInodeTime0(newtime);
		if(err!=0) throw new waflException(err);
	}

	private native int setInodeTime0(long newtime);

	public void setCreateTime(long newtime) throws waflException {
		int err = setCreateTime0(newtime);
		if(err!=0) throw new waflException(err);
	}

	private native int setCreateTime0(long newtime);

	/**
	 * Since & and << bind tighter than |, this is (perm & 0x7000) | (flags << 16); for example,
	 * perm 0x41ED with flags 3 gives 0x4000 | 0x30000 = 0x34000.
	 */
	public int getDosAttributes() throws waflException{
		stat(followLink);
		return perm&PERM_HIDDEN | flags<<16;
	}

	public void setDosAttributes(int attr) throws waflException {
		int err = setDosBits0(attr);
		if(err!=0) throw new waflException(err);
	}

	private native int setDosBits0(int attr);

	/**
	 * The native result is returned as it is, with no error conversion.
	 */
	public String get8_3Name(){
		return get8_3Name0();
	}

	private native String get8_3Name0();

	public void set8_3Name(String name8_3) throws waflException {
		int err = set8_3Name0(name8_3);
		if(err!=0) throw new waflException(err);
	}

	private native int set8_3Name0(String name8_3);

	public byte[] getACL(){
		return getACL0();
	}

	private native byte[] getACL0();

	public void setACL(byte[] acl) throws waflException {
		int err = setACL0(acl);
		if(err!=0) throw new waflException(err);
	}

	private native int setACL0(byte[] acl);

	/**
	 * Throws waflException when the native lock call reports a nonzero code.
	 */
	public void lockname() throws waflException {
		int err = lockname0();
		if(err!=0) throw new waflException(err);
	}

	private native int lockname0();

	public void unlockname(){
		unlockname0();
	}

	private native int unlockname0();

}
