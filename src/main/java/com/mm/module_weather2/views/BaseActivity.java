package com.mm.module_weather2.views;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mm.common.base.BasePresenter;

import butterknife.ButterKnife;

import static com.mm.calendar.activity.BaseActivity.newTypeArgument;

/**
 * A portrait weather screen of getLayoutId() with its presenter and model, made from the
 * subclass's type arguments; initPresenter binds them, then initView runs.
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?>, M> extends com.mm.module_weather2.BaseActivity {

    protected P mPresenter;
    protected M mModel;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    /** Screens that wait on their presenter show and hide their own progress. */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = newTypeArgument(getClass(), 0);
        mModel = newTypeArgument(getClass(), 1);
        if (mPresenter != null) mPresenter.context = this;
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.release();
        super.onDestroy();
    }
}
