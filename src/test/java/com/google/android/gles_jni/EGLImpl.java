/*
 * Answers every EGL10 call with a fixed value and keeps no state between calls. Config choice
 * reports one match, initialize and terminate succeed, and each create call hands back the
 * matching EGL_NO_ constant, so no context or surface ever becomes current.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test-side stand-in for the device's EGL, ahead of Android's own on the test class path: under
 * Robolectric there is no GPU, so this display offers one OpenGL ES 2.0 configuration, for
 * libGDX's Android backend to accept the device, and creates nothing.
 */
public class EGLImpl implements EGL10 {

	/**
	 * Only count[0] is written: the configs array keeps whatever the caller put in it, and a count
	 * array of length zero would throw.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
		count[0] = 1;
		return true;
	}

	/**
	 * A new anonymous display object is made on every call; nothing is kept for later calls to
	 * return.
	 */
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return new EGLDisplay() {
		};
	}

	/**
	 * The version array is left as the caller passed it.
	 */
	public boolean eglInitialize(EGLDisplay display, int[] version) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	/**
	 * Among the one-line methods below, the copy, query, config, make-current and swap calls
	 * report false, while the destroy, wait and release calls report true.
	 */
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return EGL_NO_CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL_NO_SURFACE; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return false; }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int r) { return EGL_NO_SURFACE; }
	/**
	 * Reports EGL_SUCCESS even right after a call above returned false or an EGL_NO_ constant.
	 */
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
	/**
	 * An empty string rather than null, so string methods on the result do not throw.
	 */
	public String eglQueryString(EGLDisplay d, int n) { return ""; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int e, Object b) { return true; }
}
