/*
 * Assigns HelpAndSupport's tabLayout and viewPager from the given root view, failing if either id
 * is missing or belongs to another view type; unbind clears both fields and throws if called a
 * second time.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvavo.easymoney.earntospin.R;

public class HelpAndSupport_ViewBinding implements Unbinder
{
    private HelpAndSupport target;

    public HelpAndSupport_ViewBinding(HelpAndSupport target, View source)
    {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind()
    {
        HelpAndSupport target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what lets a repeated unbind be detected.
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
