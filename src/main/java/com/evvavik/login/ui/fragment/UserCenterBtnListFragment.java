/*
 * User-center list with two buttons, each opening a policy page through PGCore with two title
 * strings and a URL, all passed as resource ids.
 */
package com.evvavik.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvavik.PGCore;
import com.evvavik.R;

/**
 * The user center's buttons: the user agreement and privacy policy pages.
 */
public class UserCenterBtnListFragment extends Fragment {

    public static UserCenterBtnListFragment newInstance() {
        return new UserCenterBtnListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center_btn_list, container, false);
        // requireActivity runs at click time, so the page opens over whatever activity holds the
        // fragment then. The first two ids are titles and the third is the page's URL.
        view.findViewById(R.id.btn_user_agreement).setOnClickListener(v -> PGCore.getInstance().openPolicy(requireActivity(),
                R.string.user_policy_title1, R.string.user_policy_title2, R.string.user_policy_url));
        view.findViewById(R.id.btn_privacy_policy).setOnClickListener(v -> PGCore.getInstance().openPolicy(requireActivity(),
                R.string.privacy_policy_title1, R.string.privacy_policy_title2, R.string.privacy_policy_url));
        return view;
    }
}
