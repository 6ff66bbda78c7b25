/*
 * Shows a floating image ad inside a transparent RelativeLayout and passes its lifecycle events to
 * a WindDriftAdListener. The constructor builds the view tree, keeps the view invisible and asks
 * the DriftAdController to load. The controller reports back through the inner DriftAdListener,
 * which puts the downloaded GIF or still image into adImage, makes the view visible and forwards
 * events. After the first presentation the controller is told to load again at once, and the
 * presented flag stops those later loads from reporting success or failure. The corner button
 * destroys the controller and detaches the view.
 */
package com.norrotra.windad.Drift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrotra.sdk.drift.DriftAdController;
import com.norrotra.sdk.base.views.GifImageView;
import com.norrotra.sdk.base.views.Drawables;
import com.norrotra.sdk.common.ViewIdGenerator;
import com.norrotra.sdk.common.utils.Dips;
import com.norrotra.sdk.common.utils.ViewUtil;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdError;

import java.io.File;

public final class WindDriftAdView extends RelativeLayout {
    private DriftAdController driftAd;
    WindDriftAdListener listener;
    private GifImageView adImage;
    private String placementId;
    /**
     * Set by the first onDriftAdPresent and never cleared. Once it is true, receive and error
     * callbacks still refresh the image, but they no longer reach the listener's load-success or
     * error methods.
     */
    private boolean presented = false;
    /**
     * Bound to the main looper, so listener calls posted through it run on the UI thread whatever
     * thread the controller calls back on.
     */
    private final Handler mainHandler;

    public WindDriftAdView(Context context, String placementId, WindDriftAdListener listener) {
        super(context);
        this.driftAd = new DriftAdController(context, placementId, new DriftAdListener());
        mainHandler = new Handler(Looper.getMainLooper());
        adImage = new GifImageView(context);
        this.listener = listener;
        this.placementId = placementId;
        // Hidden until onDriftAdReceive has a file to show, so the placeholder bitmap set in
        // setupLayout is not displayed before an ad arrives.
        setVisibility(INVISIBLE);
        setupLayout(context);
        if (driftAd != null) {
            driftAd.loadAd();
        } else if (listener != null) {
            listener.onDriftAdError(new WindAdAdapterError(WindAdError.ERROR_SIGMOB_REQUEST.getErrorCode(), "ad is null"), placementId);
        }
    }

    private void setupLayout(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        final RelativeLayout layout = new RelativeLayout(context);
        // The generated id is the anchor for the close button's ALIGN_RIGHT and ALIGN_TOP rules
        // further down.
        layout.setId(ViewIdGenerator.generateViewId());

        RelativeLayout.LayoutParams layoutLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 10dp top and right margins inset the image. The 20dp close button is anchored to the
        // layout's top-right corner, so it overlaps only the image's corner instead of covering
        // it.
        btnLP.setMargins(0, Dips.dipsToIntPixels(10, context), Dips.dipsToIntPixels(10, context), 0);
        adImage.setImageBitmap(Drawables.GRAYCLOSE.getBitmap());
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(adImage, btnLP);

        RelativeLayout.LayoutParams adLogoTextLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLogoTextLP.addRule(ALIGN_PARENT_LEFT);
        adLogoTextLP.addRule(ALIGN_PARENT_BOTTOM);
        TextView adLogoText = new TextView(context);
        adLogoText.setId(ViewIdGenerator.generateViewId());
        adLogoText.setText("广告");
        adLogoText.setTextColor(Color.WHITE);
        adLogoText.setBackgroundColor(Color.parseColor("#dadada"));
        adLogoText.setGravity(Gravity.LEFT);
        adLogoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        layout.addView(adLogoText, adLogoTextLP);

        final RelativeLayout.LayoutParams closeBtnLP = new RelativeLayout.LayoutParams(
                Dips.dipsToIntPixels(20, context), Dips.dipsToIntPixels(20, context));
        closeBtnLP.addRule(ALIGN_RIGHT, layout.getId());
        closeBtnLP.addRule(ALIGN_TOP, layout.getId());
        final ImageView closeBtnIV = new ImageView(context);
        closeBtnIV.setImageBitmap(Drawables.GRAYCLOSE.getBitmap());
        final RelativeLayout adView = this;
        closeBtnIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the view, destroys the controller and detaches, in that order, then
                // reports onDriftAdViewClosed. This is separate from onDriftAdClosed, which comes
                // from the controller's own close callback.
                adView.setVisibility(GONE);
                driftAd.destroy();
                ViewUtil.removeFromParent(adView);
                if (listener != null) {
                    listener.onDriftAdViewClosed(placementId);
                }
            }
        });

        // The close button is added to this view rather than to the inner layout, so its taps do
        // not reach this listener.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                driftAd.onAdClick();
            }
        });

        this.addView(layout, layoutLP);
        this.addView(closeBtnIV, closeBtnLP);
    }

    private class DriftAdListener implements com.norrotra.sdk.drift.DriftAdCallback {
        @Override
        public void onDriftAdClose(final String adId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdClosed(adId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdPresent(final String adId) {
            // Marks the ad as presented and requests the next ad straight away, so the following
            // onDriftAdReceive refreshes the image silently.
            presented = true;
            driftAd.loadAd();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdExposure(adId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdReceive(final String adId) {
            final File imageFile = driftAd.getAdFile();
            if (imageFile != null) {
                // The extension is the text after the last dot. With no dot, lastIndexOf gives -1
                // and the whole name is compared, so both "a.GIF" and a file named just "gif" take
                // the Movie path.
                if (imageFile.getName()
                        .substring(imageFile.getName().lastIndexOf(".") + 1)
                        .equalsIgnoreCase("gif")) {
                    // GIF files are decoded as a Movie from the file's bytes so GifImageView can
                    // animate them; every other extension is decoded by BitmapFactory as a still
                    // image.
                    Movie movie = Movie.decodeByteArray(com.norrotra.sdk.common.utils.FileUtil.readBytes(imageFile.getAbsolutePath()), 0, com.norrotra.sdk.common.utils.FileUtil.readBytes(imageFile.getAbsolutePath()).length);
                    adImage.setMovie(movie);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    adImage.setImageBitmap(bitmap);
                }
                // Made visible on every successful receive, including refreshes after
                // presentation, before the presented check decides whether to notify.
                setVisibility(VISIBLE);
                if (presented) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDriftAdLoadSuccess(adId);
                        }
                    }
                });
            } else {
                if (presented) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDriftAdError(new WindAdAdapterError(WindAdError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(), WindAdError.ERROR_SIGMOB_FILE_DOWNLOAD.getMessage())
                                    , adId);
                        }
                    }
                });


            }
        }

        @Override
        public void onDriftAdError(final int errorCode,
                                   final String message,
                                   final String adId) {
            // Unlike the other callbacks, this one is not posted to mainHandler, so the listener
            // runs on whichever thread the controller uses.
            if (!presented) {
                if (listener != null) {
                    listener.onDriftAdError(new WindAdAdapterError(errorCode, message), adId);
                }
            }
        }
    }
}
