/*
 * Receives a share's outcome: success, failure with its cause, or cancel.
 */
package com.mm.common.shareutils.share;

public interface ShareListener {

    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
