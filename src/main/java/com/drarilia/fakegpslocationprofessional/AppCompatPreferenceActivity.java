package com.drarilia.fakegpslocationprofessional;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import compat.ActivityDelegate;
import compat.ActivityDelegateImpl;
import compat.DelegateSettings;
import compat.ToolbarController;

import menusupport.CompatMenuInflater;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    public ActivityDelegateImpl delegate;

    public final ActivityDelegate getDelegate() {
        if (this.delegate == null) {
            DelegateSettings settings = ActivityDelegate.settings;
            this.delegate = new ActivityDelegateImpl(this, null, null, this);
        }
        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        ActivityDelegateImpl delegateImpl = (ActivityDelegateImpl) getDelegate();
        if (delegateImpl.menuInflater == null) {
            delegateImpl.ensureActionBar();
            ToolbarController actionBar = delegateImpl.actionBar;
            // prefer the action bar's themed context when one is present
            delegateImpl.menuInflater = new CompatMenuInflater(actionBar != null ? actionBar.getThemedContext() : delegateImpl.context);
        }
        return delegateImpl.menuInflater;
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        getDelegate().prepare();
        getDelegate().onCreate();
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        ((ActivityDelegateImpl) getDelegate()).postCreate();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        ActivityDelegateImpl delegateImpl = (ActivityDelegateImpl) getDelegate();
        delegateImpl.ensureActionBar();
        ToolbarController actionBar = delegateImpl.actionBar;
        if (actionBar != null) {
            actionBar.setActive(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ActivityDelegateImpl delegateImpl = (ActivityDelegateImpl) getDelegate();
        delegateImpl.ensureActionBar();
        ToolbarController actionBar = delegateImpl.actionBar;
        if (actionBar != null) {
            actionBar.setActive(false);
        }
    }

    @Override
    public final void onTitleChanged(CharSequence charSequence, int i) {
        super.onTitleChanged(charSequence, i);
        getDelegate().setTitle(charSequence);
    }

    @Override
    public final void setContentView(int i) {
        getDelegate().setContentView(i);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().setContentView(view, layoutParams);
    }
}
