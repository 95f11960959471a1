/*
 * Lets a PreferenceActivity use AppCompat features by forwarding its content-view, menu, title and
 * lifecycle calls to one AppCompatDelegate. The delegate is created on first use, and each
 * override passes the call on, either instead of the framework method or right after it.
 */
package com.drarilia.fakegpslocationprofessional;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Null until getDelegate first runs. After that every forwarded call goes to the same
     * instance.
     */
    public AppCompatDelegate delegate;

    /**
     * Created with a null callback. onCreate is normally the first caller, so the delegate exists
     * before any content view is set.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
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
        // The view factory and the delegate's onCreate must come before super.onCreate, so that
        // AppCompat's inflater is in place before any layout is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        // The framework teardown runs first and the delegate is told afterwards. onStop,
        // onPostCreate and onPostResume keep the same order.
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public final void onTitleChanged(CharSequence charSequence, int i) {
        // Title changes are copied into the delegate so that the AppCompat action bar shows the
        // same title as the window.
        super.onTitleChanged(charSequence, i);
        getDelegate().setTitle(charSequence);
    }

    @Override
    public final void setContentView(int i) {
        // Content goes through the delegate so it can place the views inside its own decor rather
        // than the plain framework one. The other two setContentView overloads and addContentView
        // do the same.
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
