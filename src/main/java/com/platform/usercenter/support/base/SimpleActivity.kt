/*
 * Wraps the resources of every subclassing activity with McResourcesUitl.setCustomResources, so
 * its font scale, UI mode and locale overrides apply to each resource lookup.
 */
package com.platform.usercenter.support.base

import android.content.res.Resources

import androidx.appcompat.app.AppCompatActivity

import com.platform.usercenter.support.util.McResourcesUitl

/**
 *
 * <p>通用的 Activity
 *
 */
abstract class SimpleActivity : AppCompatActivity() {

    override fun getResources(): Resources {
        return McResourcesUitl.setCustomResources(super.getResources())
    }
}
