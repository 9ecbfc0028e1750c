/*
 * Builds one row per recorded user, in UserManager's newest-first order, each showing the display
 * name and an icon for its login type. A phone user's tap opens the phone login with the number
 * filled in, because that login needs a new SMS code. Other users go to PGCore.relogin. The
 * other-account button pushes an empty phone login onto the login fragment stack.
 */
package com.evvavik.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.PGLoginFragmentCenter;

/**
 * The users recorded on this device: a tap logs that user in again (a phone user through the
 * phone login with the number filled in); the other-account button opens the phone login.
 */
public class UserListFragment extends Fragment {

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        LinearLayout list = view.findViewById(R.id.ll_user_list);
        // The rows are built once per view, so users recorded while this view is shown appear only
        // when it is recreated.
        for (User user : UserManager.getInstance().getUsers()) {
            // The cast requires item_user's root to be a TextView. attachToRoot is false because
            // the row is added by addView below.
            TextView item = (TextView) inflater.inflate(R.layout.item_user, list, false);
            item.setText(user.getDisplayName());
            item.setCompoundDrawablesWithIntrinsicBounds(UserManager.getInstance().getIconDrawableByUser(user), null, null, null);
            // Each listener captures its own loop user, so a tap always acts on the row's record.
            item.setOnClickListener(v -> onClickUser(user));
            list.addView(item);
        }
        // Pushing onto the stack, not replacing it, leaves the list underneath, so the back button
        // appears and returns here.
        view.findViewById(R.id.btn_other_account).setOnClickListener(v ->
                PGLoginFragmentCenter.getInstance().switchFragment(InputPhoneFragment.newInstance()));
        return view;
    }

    private void onClickUser(User user) {
        if (user.loginType == 1) {
            // Uses openId as the number to fill in, since a phone record's openId is the phone
            // number.
            PGLoginFragmentCenter.getInstance().switchFragment(InputPhoneFragment.newInstance(user.openId));
        } else {
            PGCore.getInstance().relogin(requireActivity(), user);
        }
    }
}
