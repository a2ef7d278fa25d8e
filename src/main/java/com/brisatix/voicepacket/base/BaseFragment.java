package com.brisatix.voicepacket.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Subclasses inflate their layout into mView; findViewById looks inside it.
 */
public class BaseFragment extends Fragment {
    protected View mView;

    protected View findViewById(int id) {
        return mView.findViewById(id);
    }
}
