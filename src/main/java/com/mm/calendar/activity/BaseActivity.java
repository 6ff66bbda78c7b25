package com.mm.calendar.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mm.common.base.BasePresenter;
import com.mm.common.dialog.LoadingDialog;
import com.mm.common.widget.CalendarDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;

/**
 * A screen of getLayoutId() with its presenter P and model M, made from the subclass's type
 * arguments when those are concrete classes; subclasses bind them in initView. The presenter gets
 * this screen as its context, which its ApiObserver requests need.
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?>, M> extends FragmentActivity {

    protected Context context;
    protected P presenter;
    protected M model;
    protected CalendarDialog datePickerDialog;
    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = newTypeArgument(getClass(), 0);
        model = newTypeArgument(getClass(), 1);
        if (presenter != null) presenter.context = this;
        initView();
        initData();
    }

    /** A new instance of the screen class's type argument at index; null unless it is a concrete class. */
    @SuppressWarnings("unchecked")
    public static <T> T newTypeArgument(Class<?> screen, int index) {
        Type type = screen.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        if (!(arg instanceof Class) || ((Class<?>) arg).isInterface() || Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
            return null;
        }
        try {
            return (T) ((Class<?>) arg).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + arg, e);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this, LoadingDialog.TYPE_PROGRESS);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Opens the solar/lunar date picker on calendar; hour and minute wheels show when both are 0 or
     * more. The picker is made once and kept in datePickerDialog; set that to null for a new one.
     */
    public void showDatePicker(java.util.Calendar calendar, int hour, int minute, CalendarDialog.OnTimeSelectListener listener) {
        if (datePickerDialog == null) datePickerDialog = new CalendarDialog(this, listener);
        datePickerDialog.show();
        datePickerDialog.setDate(calendar, hour, minute);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.release();
        hideLoading();
        super.onDestroy();
    }
}
