/*
 * Captures a screenshot of the last view returned by the window manager wrapper, working around
 * surfaces that normal view drawing leaves blank. Before the capture it hooks a
 * GLSurfaceViewWrapper into each GLSurfaceView, swaps each TextureView for a bitmap-backed
 * TextureViewWrapper, and adds an OpenGLViewWrapper beside each GLSurfaceView. After
 * Screenshot.take it undoes these steps in reverse order inside a finally block. The glWrappers
 * map is the state that links the GL hook step to the OpenGL overlay step, so the hook step must
 * run first. All capture work runs on the handler chosen at construction.
 */
package com.norvavo.android.screenshot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.report.ScreenShotCallback;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.Utils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLContext;

public class ScreenshotHelper {
	private static final String TAG = "ScreenshotHelper";
    public static final String SCREENSHOT_FILENAME_PREFIX = "applause_screen_";
    public static final String SCREENSHOT_FILENAME_EXTENSION = ".png";

	final Context context;
	WindowManagerWrapper windowManagerWrapper;
    private Handler handler;
    /**
     * Maps each GLSurfaceView to the wrapper installed on it. prepareGLWrappers fills it,
     * prepareOpenGLViewWrapper reads it and removeGLWrappers empties it.
     */
    private Map<GLSurfaceView, GLSurfaceViewWrapper> glWrappers = new HashMap<GLSurfaceView, GLSurfaceViewWrapper>();

    public ScreenshotHelper(final Context context) {
		this.context = context;
        initHandler();
        this.windowManagerWrapper = DaggerInjector.get().getWindowManagerWrapper();
	}

    /**
     * Off the main thread the injected handler is used. On the main thread a new Handler bound to
     * the main looper is used, so posted capture work runs on that thread.
     */
    private void initHandler() {
        final boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
        if (!isMainLooper) {
            handler = DaggerInjector.get().getHandler();
        } else {
            handler = new Handler();
        }
    }

    /**
     * Clears any map left from an earlier capture before installing wrappers, and returns whether
     * any GLSurfaceView was found.
     */
    private boolean prepareGLWrappers(final View viewToCapture) {
        glWrappers.clear();
        final List<View> glSurfaceViews = Utils.findViewsByClass(viewToCapture, GLSurfaceView.class);
        for (final View glSurfaceView : glSurfaceViews) prepareGLSurfaceViewWrapper((GLSurfaceView) glSurfaceView);
        return !glSurfaceViews.isEmpty();
    }

    void prepareTextureViewWrappers(View viewToCapture) {
        final List<View> textureViews = Utils.findViewsByClass(viewToCapture,
                TextureView.class);
        for (final View textureView : textureViews) {
            prepareTextureViewWrapper((TextureView) textureView);
        }
    }

    /**
     * The wrapper takes the view's bounds and its child index in the parent, so layout order and
     * position are kept. setView takes the bitmap snapshot before the view is removed.
     */
    private void prepareTextureViewWrapper(TextureView view) {
        TextureViewWrapper wrapper = new TextureViewWrapper(view.getContext());
        wrapper.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        ViewGroup parent = (ViewGroup)view.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).equals(view)) {
                wrapper.setView(view);
                parent.removeView(view);
                parent.addView(wrapper, i);
                break;
            }
        }
    }
	
	private boolean prepareOpenGLViewWrappers(View viewToCapture) {
		List<View> glSurfaceViews = Utils.findViewsByClass(viewToCapture,
				GLSurfaceView.class);
		for (View glSurfaceView : glSurfaceViews) {
			prepareOpenGLViewWrapper((GLSurfaceView) glSurfaceView);
		}
		return !glSurfaceViews.isEmpty();
	}

	/**
	 * Unlike the TextureView path, the GL view stays in its parent. The wrapper is inserted at the
	 * view's index, which pushes the view one place later. The wrapper gets the
	 * GLSurfaceViewWrapper from glWrappers, and that value is null if prepareGLWrappers has not
	 * run first.
	 */
	private void prepareOpenGLViewWrapper(GLSurfaceView view) {
		OpenGLViewWrapper wrapper = new OpenGLViewWrapper(view.getContext());
		wrapper.layout(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		ViewGroup parent = (ViewGroup) view.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).equals(view)) {
				wrapper.setGlView(view);
				wrapper.setWrapper(glWrappers.get(view));
				parent.addView(wrapper, i);
				break;
			}
		}
	}

    private void prepareGLSurfaceViewWrapper(GLSurfaceView view) {
        LibLog.log(TAG, "Layout pass -- preparing cache for OpenGL screenshots"
                + " (GLSurfaceView id=" + view.getId() + ")");
        boolean hasError = false;
        GLSurfaceViewWrapper wrapper = new GLSurfaceViewWrapper(view);
        view.setGLWrapper(wrapper);
        glWrappers.put(view, wrapper);
        // Follows the private fields mGLThread, mEglHelper and mEglContext by reflection to reach
        // the live GL object. A missing field or class, or a null link anywhere in the chain,
        // lands in a catch that only sets hasError, which leaves the wrapper installed but not
        // wrapped.
        try {
            Field thread = GLSurfaceView.class.getDeclaredField("mGLThread");
            thread.setAccessible(true);
            Object glThread = thread.get(view);
            Field eglHelper = Class.forName("android.opengl.GLSurfaceView$GLThread").getDeclaredField("mEglHelper");
            eglHelper.setAccessible(true);
            Object helper = eglHelper.get(glThread);
            Field context = Class.forName("android.opengl.GLSurfaceView$EglHelper").getDeclaredField("mEglContext");
            context.setAccessible(true);
            wrapper.wrap(((EGLContext) context.get(helper)).getGL());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            hasError = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            hasError = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasError = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            hasError = true;
        }
        // Forces a layout pass whether or not the reflection succeeded.
        if (!view.isLayoutRequested()) {
            view.requestLayout();
        }
        if (hasError) {
            LibLog.log(TAG, "Error while taking screenshot of OpenGL view;" +
                    " screenshot won't be available");
        } else {
            LibLog.log(TAG, "Waiting for layout pass to prepare cache " +
                    "for OpenGL screenshots...");
        }
    }

    /**
     * Detaches every installed wrapper from its view and empties the map, so the next capture
     * starts from nothing.
     */
    public void removeGLWrappers() {
        Set<GLSurfaceView> surfaceViewSet = glWrappers.keySet();
        for (GLSurfaceView view : surfaceViewSet) {
            view.setGLWrapper(null);
        }
        glWrappers.clear();
    }
	
	/**
	 * Returns at once; the capture runs later on the handler's thread.
	 */
	public void takeScreenshot (final ScreenShotCallback screenShotCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                takeScreenshotImpl(screenShotCallback);
            }
        });
	}

    /**
     * Returns without calling the callback when the window yields no views. The callback runs only
     * if the capture finishes without throwing, while the finally block restores the hierarchy in
     * both cases.
     */
    public void takeScreenshotImpl(ScreenShotCallback screenShotCallback) {
        List<View> viewHierarchy = windowManagerWrapper.extractViewsFromWindow();
        if (viewHierarchy.isEmpty()) {
            return;
        }
        final View viewToCapture = viewHierarchy.get(viewHierarchy.size() - 1);
        File outFile = Files.getRandomImageFile();
        try {
            // Order matters here, because prepareOpenGLViewWrappers reads the map that
            // prepareGLWrappers fills.
            prepareGLWrappers(viewToCapture);
            prepareTextureViewWrappers(viewToCapture);
            prepareOpenGLViewWrappers(viewToCapture);
            Screenshot.take(viewHierarchy, context, outFile);
        } finally {
            // Teardown reverses setup, so the OpenGL overlays are removed before the GL hooks they
            // refer to.
            removeOpenGLWrappers(viewToCapture);
            removeTextureViewWrappers(viewToCapture);
            removeGLWrappers();
        }
        screenShotCallback.screenShotTaken(outFile.getAbsolutePath());
    }
	
	void removeTextureViewWrappers(View viewToCapture) {
		List<View> textureViews = Utils.findViewsByClass(viewToCapture,
                TextureViewWrapper.class);
		for (View textureView : textureViews) {
			removeTextureViewWrapper((TextureViewWrapper) textureView);
		}
	}

    /**
     * Puts the original TextureView back at the wrapper's index, then frees the snapshot bitmap.
     */
    private void removeTextureViewWrapper(TextureViewWrapper wrapper) {
        ViewGroup parent = (ViewGroup)wrapper.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).equals(wrapper)) {
                parent.removeView(wrapper);
                parent.addView(wrapper.getView(), i);
                break;
            }
        }
        wrapper.recycle();
    }

    private void removeOpenGLWrappers(View viewToCapture) {
        List<View> glWrappers = Utils.findViewsByClass(viewToCapture,
                OpenGLViewWrapper.class);
        for (View glWrapper : glWrappers) {
            removeOpenGLViewWrapper((OpenGLViewWrapper) glWrapper);
        }
    }

	/**
	 * Removes only the overlay; the GLSurfaceView stays in place and is set visible.
	 */
	private void removeOpenGLViewWrapper(OpenGLViewWrapper wrapper) {
		ViewGroup parent = (ViewGroup) wrapper.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).equals(wrapper)) {
				parent.removeView(wrapper);
				wrapper.getGlView().setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}
