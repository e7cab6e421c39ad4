package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-side stand-in, beside EGLImpl: Android's own builds a native GL binding that Robolectric
 * lacks. This context has none.
 */
public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	public GL getGL() {
		return null;
	}
}
