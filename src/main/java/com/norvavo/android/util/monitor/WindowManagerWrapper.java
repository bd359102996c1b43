/*
 * Finds the window manager's internal list of root views by reflection and uses it to count
 * visible activity windows or to find the Activity behind the last-listed visible content view.
 * extractViewsFromWindow does the lookup, and both public queries iterate its result. A root view
 * counts as an activity window when it contains the android.R.id.content view. Any reflection
 * failure yields an empty list, so the queries then report zero or null instead of throwing.
 */
package com.norvavo.android.util.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.norvavo.android.log.LibLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@code WindowManagerWrapper} is used to extract current Activity by obtaining View's from {@link WindowManager}
 */
public class WindowManagerWrapper {
    WindowManager windowManager;

    public WindowManagerWrapper(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * @return number of visible Activities on the screen
     */
    public int getVisibleActivitiesCount(){
        int counter=0;
        for(View v:extractViewsFromWindow()){
            // Visibility is tested on the root view here, while getCurrentActivityFromWindow tests
            // the content view.
            if(v.findViewById(android.R.id.content)!=null){
                if(v.getVisibility()==View.VISIBLE){
                    counter++;
                }
            }

        }
        return counter;
    }

    /**
     * @return Activity which currently visible on the screen. Null if any Activity not visible
     */
    public Activity getCurrentActivityFromWindow(){
        List<View> views=extractViewsFromWindow();
        // Walks the list from its end, so a window listed later is checked before earlier ones.
        for(int i=views.size()-1;i>=0;i--){
            View decorView =views.get(i);
            View content=decorView.findViewById(android.R.id.content);
            if (content == null || content.getVisibility() != View.VISIBLE){
                continue;
            }
            Context context=content.getContext();
            // Unwraps base contexts until an Activity appears; the loop stops at the first context
            // that is not a ContextWrapper.
            while (context instanceof ContextWrapper){
                if(context instanceof Activity){
                    LibLog.log("Activity = " + context);
                    return (Activity)context;
                }
                context=((ContextWrapper) context).getBaseContext();
            }
            // Reached only when no Activity turned up in the wrapper chain; the window is then
            // skipped and the next one is examined.
            continue;
        }
        return null;
    }

    public List<View> extractViewsFromWindow(){
        // Only fields declared on the concrete manager class are searched, not inherited ones; the
        // first of mGlobal or mWindowManager found is taken as the holder of the view list.
        Field[] fields=windowManager.getClass().getDeclaredFields();
        Field globalField = null;
        try {
            for(Field f: fields){
                if(f.getName().equals("mGlobal")){
                    globalField  = windowManager.getClass().getDeclaredField("mGlobal");
                    break;
                }else if(f.getName().equals("mWindowManager")){
                    globalField  = windowManager.getClass().getDeclaredField("mWindowManager");
                    break;
                }
            }

        } catch (NoSuchFieldException e) {}
        Object global = null;
        if(globalField == null){
            // With neither field present, the manager itself is expected to declare mViews.
            global = windowManager;
        }else{
            globalField.setAccessible(true);
            try {
                global = globalField.get(windowManager);
            } catch (IllegalAccessException e) {
                return new ArrayList<>();
            }
        }
        Field viewsField = null;
        try {
            viewsField = global.getClass().getDeclaredField("mViews");

            viewsField.setAccessible(true);
            // Above JELLY_BEAN_MR2 mViews is read as a List; on older levels it is an array,
            // wrapped by Arrays.asList into a fixed-size list.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return (List<View>) viewsField.get(global);

            }

            View[] decorViews=( View[])viewsField.get(global);
            if (decorViews == null) return new ArrayList<>();
            return Arrays.asList(decorViews);
        } catch (NoSuchFieldException e) {
            return new ArrayList<>();
        } catch (IllegalAccessException e) {
            return new ArrayList<>();
        }
    }

}
