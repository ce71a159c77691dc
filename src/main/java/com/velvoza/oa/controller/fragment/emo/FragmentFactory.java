package com.velvoza.oa.controller.fragment.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Makes the pages of the emoji panel.
 */
public class FragmentFactory {
    private static FragmentFactory factory;

    private FragmentFactory() {
    }

    public static synchronized FragmentFactory getSingleFactoryInstance() {
        if (factory == null) {
            factory = new FragmentFactory();
        }
        return factory;
    }

    /**
     * A page of emoji of the given kind: EmotiomComplateFragment.EMOTION_QQ or EMOTION_SINA.
     */
    public Fragment getFragment(int emotionType) {
        Bundle args = new Bundle();
        args.putInt(EmotiomComplateFragment.EMOTION_MAP_TYPE, emotionType);
        return BaseFragment.newInstance(EmotiomComplateFragment.class, args);
    }
}
