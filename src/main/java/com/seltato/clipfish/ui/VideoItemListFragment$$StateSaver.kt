/*
 * Copies the @State fields of a VideoItemListFragment into a Bundle and back through the
 * android-state InjectionHelper. save and restore each let the BaseFragment saver run first, then
 * handle the same eight keys, so a key renamed in one method must be renamed in the other.
 */
package com.seltato.clipfish.ui

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper

import java.util.HashMap

open class `VideoItemListFragment$$StateSaver`<T : VideoItemListFragment> : `BaseFragment$$StateSaver`<T>() {

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        HELPER.putBoolean(state, "Tablet", target.isTablet)
        HELPER.putBoolean(state, "ForcePosters", target.forcePosters)
        HELPER.putInt(state, "RequestItemsQuantity", target.requestItemsQuantity)
        HELPER.putInt(state, "SpecialId", target.specialId)
        HELPER.putInt(state, "RequestPage", target.requestPage)
        HELPER.putInt(state, "MeasuredWidth", target.measuredWidth)
        HELPER.putString(state, "Url", target.url)
        HELPER.putString(state, "Sort", target.sort)
    }

    public override fun restore(target: T, state: Bundle) {
        super.restore(target, state)
        target.isTablet = HELPER.getBoolean(state, "Tablet")
        target.forcePosters = HELPER.getBoolean(state, "ForcePosters")
        target.requestItemsQuantity = HELPER.getInt(state, "RequestItemsQuantity")
        target.specialId = HELPER.getInt(state, "SpecialId")
        target.requestPage = HELPER.getInt(state, "RequestPage")
        target.measuredWidth = HELPER.getInt(state, "MeasuredWidth")
        target.url = HELPER.getString(state, "Url")
        target.sort = HELPER.getString(state, "Sort")
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is tied to this saver's class name, and BUNDLERS gets no entries here, so
         * only the plain boolean, int and string puts and gets are used.
         */
        private val HELPER = InjectionHelper("com.seltato.clipfish.ui.VideoItemListFragment" + "\$\$StateSaver", BUNDLERS)
    }

}
