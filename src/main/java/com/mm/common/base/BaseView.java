package com.mm.common.base;

/**
 * Callbacks a presenter uses to report results to its screen.
 */
public interface BaseView {
    /**
     * showToast
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * showError
     *
     * @param errorMsg
     */
    void showError(String errorMsg);

    /**
     * hideLoading
     */
    void hideLoading();
}
