package com.velvoza.oa.controller.fragment.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the emoji keyboard fragments, which take their settings as arguments.
 */
public class BaseFragment extends Fragment {

    /**
     * A new fragment of the given class (it needs a public no-argument constructor) with args as
     * its arguments.
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }
}
