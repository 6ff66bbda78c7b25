/*
 * Binds the fragment_me layout to typed fields, one for each required child view, plus a
 * TitleBarBinding for the included title_bar. inflate produces the tree and calls bind. bind looks
 * up nineteen child ids in the same order as the fields and stops at the first absent one with a
 * NullPointerException that names it. The root must be a RelativeLayout, but it is cast only when
 * the binding is built, after every lookup has succeeded. There is no rootLayout alias, so the
 * root is reached only through getRoot or getRootView.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mm.calendar.R;
import com.mm.calendar.view.CircleImageView;

public final class FragmentMeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btOkTip;

    @NonNull
    public final LinearLayout customLayout;

    /**
     * Typed as the project's CircleImageView, so the head_icon element must be that class or a
     * subclass, or the assignment from findViewById throws ClassCastException.
     */
    @NonNull
    public final CircleImageView headIcon;

    @NonNull
    public final RelativeLayout headLayout;

    @NonNull
    public final FrameLayout loginBt;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView nickName;

    /**
     * qiandaoNo and qiandaoOk are two separate LottieAnimationViews, bound from qiandao_no and
     * qiandao_ok.
     */
    @NonNull
    public final LottieAnimationView qiandaoNo;

    @NonNull
    public final LottieAnimationView qiandaoOk;

    @NonNull
    public final TextView score;

    @NonNull
    public final TextView scoreAdd;

    @NonNull
    public final TextView scoreDestroy;

    @NonNull
    public final LinearLayout scoreLayout;

    @NonNull
    public final TextView scoreTitle;

    @NonNull
    public final LinearLayout scoreTitleLayout;

    /**
     * Holds a TitleBarBinding over the included title_bar view, not the view itself; its root is
     * reached through that binding's getRoot.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final LinearLayout topLayoutNologin;

    @NonNull
    public final LinearLayout withdraw;

    /**
     * Meets the ViewBinding contract by delegating to the typed getRootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    private FragmentMeBinding(@NonNull RelativeLayout rootView, @NonNull TextView btOkTip,
            @NonNull LinearLayout customLayout, @NonNull CircleImageView headIcon, @NonNull RelativeLayout headLayout,
            @NonNull FrameLayout loginBt, @NonNull LinearLayout nameLayout, @NonNull TextView nickName,
            @NonNull LottieAnimationView qiandaoNo, @NonNull LottieAnimationView qiandaoOk, @NonNull TextView score,
            @NonNull TextView scoreAdd, @NonNull TextView scoreDestroy, @NonNull LinearLayout scoreLayout,
            @NonNull TextView scoreTitle, @NonNull LinearLayout scoreTitleLayout, @NonNull TitleBarBinding titleBar,
            @NonNull RelativeLayout topLayout, @NonNull LinearLayout topLayoutNologin,
            @NonNull LinearLayout withdraw) {
        this.rootView = rootView;
        this.btOkTip = btOkTip;
        this.customLayout = customLayout;
        this.headIcon = headIcon;
        this.headLayout = headLayout;
        this.loginBt = loginBt;
        this.nameLayout = nameLayout;
        this.nickName = nickName;
        this.qiandaoNo = qiandaoNo;
        this.qiandaoOk = qiandaoOk;
        this.score = score;
        this.scoreAdd = scoreAdd;
        this.scoreDestroy = scoreDestroy;
        this.scoreLayout = scoreLayout;
        this.scoreTitle = scoreTitle;
        this.scoreTitleLayout = scoreTitleLayout;
        this.titleBar = titleBar;
        this.topLayout = topLayout;
        this.topLayoutNologin = topLayoutNologin;
        this.withdraw = withdraw;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater take layout params from
        // parent while still returning the layout's own root.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        // When attaching, parent must be non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View rootView) {
        // Always set to the id about to be looked up, so that after a failed lookup it names the
        // missing view.
        int id;
        // The lookups run in field order; a break jumps past the return to the throw that follows
        // this block.
        missingId: {
            id = R.id.bt_ok_tip;
            TextView btOkTip = rootView.findViewById(id);
            if (btOkTip == null) {
                break missingId;
            }

            id = R.id.custom_layout;
            LinearLayout customLayout = rootView.findViewById(id);
            if (customLayout == null) {
                break missingId;
            }

            id = R.id.head_icon;
            CircleImageView headIcon = rootView.findViewById(id);
            if (headIcon == null) {
                break missingId;
            }

            id = R.id.head_layout;
            RelativeLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.login_bt;
            FrameLayout loginBt = rootView.findViewById(id);
            if (loginBt == null) {
                break missingId;
            }

            id = R.id.name_layout;
            LinearLayout nameLayout = rootView.findViewById(id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.nick_name;
            TextView nickName = rootView.findViewById(id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.qiandao_no;
            LottieAnimationView qiandaoNo = rootView.findViewById(id);
            if (qiandaoNo == null) {
                break missingId;
            }

            id = R.id.qiandao_ok;
            LottieAnimationView qiandaoOk = rootView.findViewById(id);
            if (qiandaoOk == null) {
                break missingId;
            }

            id = R.id.score;
            TextView score = rootView.findViewById(id);
            if (score == null) {
                break missingId;
            }

            id = R.id.score_add;
            TextView scoreAdd = rootView.findViewById(id);
            if (scoreAdd == null) {
                break missingId;
            }

            id = R.id.score_destroy;
            TextView scoreDestroy = rootView.findViewById(id);
            if (scoreDestroy == null) {
                break missingId;
            }

            id = R.id.score_layout;
            LinearLayout scoreLayout = rootView.findViewById(id);
            if (scoreLayout == null) {
                break missingId;
            }

            id = R.id.score_title;
            TextView scoreTitle = rootView.findViewById(id);
            if (scoreTitle == null) {
                break missingId;
            }

            id = R.id.score_title_layout;
            LinearLayout scoreTitleLayout = rootView.findViewById(id);
            if (scoreTitleLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // A missing id inside the included title_bar makes TitleBarBinding.bind fail here,
            // before top_layout, top_layout_nologin and withdraw are checked.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            id = R.id.top_layout;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.top_layout_nologin;
            LinearLayout topLayoutNologin = rootView.findViewById(id);
            if (topLayoutNologin == null) {
                break missingId;
            }

            id = R.id.withdraw;
            LinearLayout withdraw = rootView.findViewById(id);
            if (withdraw == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a RelativeLayout fails with
            // ClassCastException only after all nineteen ids have been found.
            return new FragmentMeBinding((RelativeLayout) rootView, btOkTip, customLayout, headIcon, headLayout,
                    loginBt, nameLayout, nickName, qiandaoNo, qiandaoOk, score, scoreAdd, scoreDestroy, scoreLayout,
                    scoreTitle, scoreTitleLayout, binding_titleBar, topLayout, topLayoutNologin, withdraw);
        }
        // Example: if score_add is missing, the ten ids from bt_ok_tip through score have already
        // been found, id holds R.id.score_add, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
