/*
 * Fragment base whose onCreateView inflates the subclass layout without attaching it, injects
 * views, then calls initViews, so injected fields are ready inside initViews. The context fields
 * are set in onAttach from the host activity. entryInfo stays null unless the arguments, setEntry
 * or ensurePageEntry provide one.
 */
package com.ralrobex.spaceplus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralsadex.mig.commonframework.inject.view.ViewInject;

import java.lang.reflect.Field;

/**
 * Base of the app's fragments: inflates getLayoutResId(), fills the @ViewInject fields, then calls
 * initViews. Where the page was entered from comes from the "entry"/"entry_func" arguments or
 * setEntry.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity hostActivity;
    protected Context context;
    protected Entrys entryInfo;
    private View rootView;

    protected abstract int getLayoutResId();

    protected void initViews(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields use getActivity rather than the context argument, so both refer to the host
        // activity.
        hostActivity = getActivity();
        this.context = hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entryInfo = Entrys.from(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        injectViews();
        initViews(inflater, savedInstanceState);
        return rootView;
    }

    private void injectViews() {
        // getDeclaredFields returns only one class's own fields, so the walk goes up from the
        // concrete class and stops before BaseFragment; annotated fields declared in BaseFragment
        // or its ancestors are not filled.
        for (Class<?> type = getClass(); type != BaseFragment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // setAccessible lets private fields be written; an id not found in the layout
                    // leaves the field null.
                    field.set(this, rootView.findViewById(inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int id) {
        // Null until onCreateView has run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setEntry(Entrys entry) {
        entryInfo = entry;
    }

    /** The entry page id, creating the entry info when there is none. */
    public String ensurePageEntry() {
        if (entryInfo == null) {
            entryInfo = new Entrys();
        }
        return entryInfo.pageEntry;
    }

    /** The page this fragment was entered from. */
    public String getPageName() {
        return ensurePageEntry();
    }
}
