/*
 * Shows one dialog class in four layouts, picked by which constructor is called: a daily check-in
 * progress sheet, a lamp-lighting picker for choosing a name, a wish and a duration, a titled
 * message with a close button, and a confirm or exit prompt with two buttons. Every constructor
 * first calls the overridden setContentView, which stores the inflated root in contentView so the
 * later findViewById calls have something to search. The lamp picker sends its selections through
 * SelectorGroup into bindWish, which fills the selected fields that onSubmit reads later. show()
 * builds a NativeAdHolder only when the chosen layout supplied an ad container, and dismiss()
 * destroys it.
 */
package com.mm.calendar.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.calendar.bean.CheckinBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.utils.MyFontTagHandler;
import com.mm.calendar.view.RepeatAnimation;
import com.mm.calendar.view.SelectorDeng;
import com.mm.calendar.view.SelectorGroup;
import com.mm.common.util.DimenUtils;
import com.mm.common.util.Logger;
import com.mm.common.util.NativeAdHolder;
import com.mm.common.util.PrefsHelper;
import com.mm.common.util.ToastUtils;

public class CalendarDialog extends Dialog {
    /**
     * Root view inflated by setContentView(int); it stays null until that call, so every
     * constructor must set the layout before looking up children.
     */
    protected View contentView;
    private Context context;
    private String adId = "";
    /**
     * Ad height input for show(), which requests dpToPx(2 * textSizeDp + 8): 52 dp with the
     * default 22, and 76 dp once the check-in constructor raises it to 34.
     */
    private float textSizeDp = 22;
    private TextView titleText;
    private TextView messageText;
    private Button closeButton;

    private NativeAdHolder adLoader;
    private ViewGroup adContainer;

    private TextView countView1;
    private TextView countView2;
    private TextView countView3;
    private TextView countView4;
    private TextView countView5;
    private TextView countView6;
    private TextView countView7;

    private ImageView ballImage1;
    private ImageView ballImage2;
    private ImageView ballImage3;
    private ImageView ballImage4;
    private ImageView ballImage5;
    private ImageView ballImage6;
    private ImageView ballImage7;
    private ImageView bigBallImage;

    private TextView titleView1;
    private TextView titleView2;

    /**
     * Lamp-picker state written by bindWish as the user taps choices and read by onSubmit when the
     * user confirms.
     */
    String selectedName = "";
    String selectedWish = "";
    String selectedMode = "";
    /**
     * Preference key prefixes; onSubmit appends the lamp type, so each type keeps its own daily
     * limits.
     */
    private final String keyPrefix6House = "qifu_6house";
    private final String keyPrefix24House = "qifu_24house";
    private final String keyCount24House = "qifu_24house_count";

    /**
     * Builds the check-in sheet: title lines, seven daily prize slots, a progress bar sized to the
     * current streak, and a completed mark on each day already reached.
     */
    public CalendarDialog(Context context, CheckinBean checkinBean, boolean fromClick, String defaultPrize, View.OnClickListener onClickListener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        adId = "YOUR_CHECKIN_AD_PLACEMENT_ID";
        setContentView(R.layout.dialog_qiandao);

        countView1 = contentView.findViewById(R.id.count_tv1);
        countView2 = contentView.findViewById(R.id.count_tv2);
        countView3 = contentView.findViewById(R.id.count_tv3);
        countView4 = contentView.findViewById(R.id.count_tv4);
        countView5 = contentView.findViewById(R.id.count_tv5);
        countView6 = contentView.findViewById(R.id.count_tv6);
        countView7 = contentView.findViewById(R.id.count_tv7);

        ballImage1 = contentView.findViewById(R.id.iv1);
        ballImage2 = contentView.findViewById(R.id.iv2);
        ballImage3 = contentView.findViewById(R.id.iv3);
        ballImage4 = contentView.findViewById(R.id.iv4);
        ballImage5 = contentView.findViewById(R.id.iv5);
        ballImage6 = contentView.findViewById(R.id.iv6);
        ballImage7 = contentView.findViewById(R.id.iv7);
        bigBallImage = contentView.findViewById(R.id.iv7_big);

        titleView1 = contentView.findViewById(R.id.title1);
        titleView2 = contentView.findViewById(R.id.title2);

        View keepSign = contentView.findViewById(R.id.bt_bottom2);
        keepSign.setOnClickListener(onClickListener);
        // This lookup is outside the try block, so a null data chain here makes the constructor
        // throw instead of just logging.
        CheckinBean.DataBean.ApidataBean datas = checkinBean.getData().getApidata();
        try {
            // fromClick tells apart the first check-in of the day, which shows the gained score
            // and animates the new day, from reopening the sheet, which shows a different message
            // and no animation.
            if(!fromClick){
                titleView1.setText("今日签到成功+" + datas.getSetscore() + "金币");
            } else {
                titleView1.setText("今日你已经签到过了哦");
            }
            adContainer = contentView.findViewById(com.mm.calendar.wnl.R.id.ad_container);
            textSizeDp = 34;
            titleView2.setText("已连续签到" + datas.getAll_num() + "天");
            // Any rule type containing "old" uses the fixed list; otherwise the caller's
            // comma-separated defaultPrize string is split instead.
            String prizes = datas.getRule_type().contains("old") ? "100,200,300,300,600,700,800" : defaultPrize;
            String[] split = prizes.split(",");
            String prize7 = "800";
            // Only indices 0 to 6 are used, so extra entries are ignored, and with fewer than
            // seven entries the remaining slots keep their layout text and prize7 stays 800.
            for(int index = 0; index < split.length; index++) {
                switch (index) {
                    case 0:
                        countView1.setText(split[0]);
                        break;
                    case 1:
                        countView2.setText(split[1]);
                        break;
                    case 2:
                        countView3.setText(split[2]);
                        break;
                    case 3:
                        countView4.setText(split[3]);
                        break;
                    case 4:
                        countView5.setText(split[4]);
                        break;
                    case 5:
                        countView6.setText(split[5]);
                        break;
                    case 6:
                        // The seventh slot shows a chest label until the streak reaches day 7,
                        // when the loops below put the real prize7 amount in its place.
                        countView7.setText("宝箱");
                        prize7 = split[6];
                        break;
                    default:
                }
            }

            // The_num is the position inside the seven-day cycle and drives both the bar length
            // and how many days are marked; values above 7 mark all seven and 0 marks none.
            int cycle = datas.getThe_num();
            // Splits the usable width into 14 half-steps between day centres; for example, if the
            // screen is 1080 px and dpToPx(114) gives 342, each half-step is 738 / 14 ≈ 52.7 px.
            float width = (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(57 * 2)) / 14f;
            int bggHeight = 30;
            // Centres the 30 px bar in a 25 dp row; if dpToPx(25) gives 75, the top margin is (75
            // - 28) / 2 = 23.
            int margin = (DimenUtils.dpToPx(25) - 28) / 2;

            TextView ppb = contentView.findViewById(R.id.temp_ppb);
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ppb.getLayoutParams();
            lp1.height = bggHeight;
            // The bar covers 2 * cycle - 1 half-steps plus 15 dp, so with the 52.7 px example and
            // cycle 3 it is (int)(5 * 52.7) = 263 px plus the 15 dp.
            lp1.width = (int) ((cycle + cycle - 1) * width) + DimenUtils.dpToPx(15);
            lp1.topMargin = margin;
            ppb.setLayoutParams(lp1);

            TextView ppb_dtk = contentView.findViewById(R.id.temp_ppb_bg);
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) ppb_dtk.getLayoutParams();
            lp2.height = bggHeight;
            lp2.topMargin = margin;
            ppb_dtk.setLayoutParams(lp2);

            // Marks each day from 1 to cycle as done; on day 7 the large chest image is hidden and
            // the small ball is shown, so the completed look matches the other days.
            for(int i = 1; i <= cycle; i++){
                switch (i) {
                    case 1:
                        markDayDone(ballImage1, countView1);
                        break;
                    case 2:
                        markDayDone(ballImage2, countView2);
                        break;
                    case 3:
                        markDayDone(ballImage3, countView3);
                        break;
                    case 4:
                        markDayDone(ballImage4, countView4);
                        break;
                    case 5:
                        markDayDone(ballImage5, countView5);
                        break;
                    case 6:
                        markDayDone(ballImage6, countView6);
                        break;
                    case 7:
                        countView7.setText(prize7);
                        ballImage7.setVisibility(View.VISIBLE);
                        bigBallImage.setVisibility(View.GONE);
                        markDayDone(ballImage7, countView7);
                        break;
                }
            }

            // Only the current day is animated, and it repeats the day-7 swap so the animation
            // runs on the small ball, not on the hidden large one.
            if(!fromClick){
                switch (cycle) {
                    case 1:
                        animateDayItem(ballImage1);
                        break;
                    case 2:
                        animateDayItem(ballImage2);
                        break;
                    case 3:
                        animateDayItem(ballImage3);
                        break;
                    case 4:
                        animateDayItem(ballImage4);
                        break;
                    case 5:
                        animateDayItem(ballImage5);
                        break;
                    case 6:
                        animateDayItem(ballImage6);
                        break;
                    case 7:
                        countView7.setText(prize7);
                        ballImage7.setVisibility(View.VISIBLE);
                        bigBallImage.setVisibility(View.GONE);
                        animateDayItem(ballImage7);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the lamp picker: six name choices, three wish texts and two duration choices, all
     * joined in a single SelectorGroup, with the submit button wired to onSubmit through
     * SubmitClickListener.
     */
    public CalendarDialog(Context context, String type, ResultCallback callback) {
        super(context, R.style.custom_dialog);
        try {
            this.context = context;
            setContentView(R.layout.dialog_deng);
            SelectorDeng name1 = contentView.findViewById(com.mm.calendar.wnl.R.id.single10);
            SelectorDeng name2 = contentView.findViewById(com.mm.calendar.wnl.R.id.single20);
            SelectorDeng name3 = contentView.findViewById(com.mm.calendar.wnl.R.id.single30);
            SelectorDeng name4 = contentView.findViewById(com.mm.calendar.wnl.R.id.single40);
            SelectorDeng name5 = contentView.findViewById(com.mm.calendar.wnl.R.id.single50);
            SelectorDeng name6 = contentView.findViewById(com.mm.calendar.wnl.R.id.single60);

            SelectorDeng wish1 = contentView.findViewById(R.id.yuan1);
            SelectorDeng wish2 = contentView.findViewById(R.id.yuan2);
            SelectorDeng wish3 = contentView.findViewById(R.id.yuan3);

            SelectorDeng time1 = contentView.findViewById(R.id.time1);
            SelectorDeng time2 = contentView.findViewById(R.id.time2);

            Button confirmButton = contentView.findViewById(R.id.bt_ok);
            ImageView gold = contentView.findViewById(R.id.bg_gold);

            // Wish templates use the %1$s slot for the chosen name; bindWish formats them again
            // each time the name changes.
            String wishType1 = "希望%1$s生意兴隆，财源广进。";
            String wishType2 = "希望%1$s八方来财，年年有余。";
            String wishType3 = "希望%1$s时来运转，财运亨通。";

            contentView.findViewById(R.id.bt_close).setOnClickListener(v -> onCloseClicked(v));

            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "deng_dialog_bt.ttf");
            confirmButton.setTypeface(tf);
            // SubmitClickListener gets the same type, wish selectors and callback that onSubmit
            // takes.
            confirmButton.setOnClickListener(new SubmitClickListener(this, type, wish1, wish2, wish3, callback));

            // Type "1" keeps the first template set, "2" uses the second, and any other value,
            // null included, falls through to the last set.
            if("1".equals(type)){
                gold.setImageResource(R.drawable.rili_deng_zhaocai);
            }else if("2".equals(type)){
                gold.setImageResource(R.drawable.rili_deng_jiankang);
                wishType1 = "希望%1$s身体健康，生活愉快。";
                wishType2 = "希望%1$s身体健康，远离疾病。";
                wishType3 = "希望%1$s身体健康，幸福快乐。";
            } else {
                gold.setImageResource(R.drawable.rili_deng_ankang);
                wishType1 = "希望%1$s身体健康，心想事成。";
                wishType2 = "希望%1$s事事顺心，家庭和睦。";
                wishType3 = "希望%1$s平安快乐，家庭幸福。";
            }
            // These final copies are for the state listener, because the templates above are
            // reassigned per type.
            String btname1 = wishType1;
            String btname2 = wishType2;
            String btname3 = wishType3;
            // Mode 1 is set on the group before any selector binds to it; each selector's first
            // argument is the group key that bindWish later receives.
            SelectorGroup mSelectorGroup = new SelectorGroup();
            mSelectorGroup.setMode(1);
            mSelectorGroup.setStateListener(new WishStateListener(this, wish1, btname1, wish2, btname2, wish3, btname3, confirmButton));

            //name
            name1.bind("name", mSelectorGroup);
            name2.bind("name", mSelectorGroup);
            name3.bind("name", mSelectorGroup);
            name4.bind("name", mSelectorGroup);
            name5.bind("name", mSelectorGroup);
            name6.bind("name", mSelectorGroup);

            //yuan
            wish1.bind("yuan", mSelectorGroup);
            wish2.bind("yuan", mSelectorGroup);
            wish3.bind("yuan", mSelectorGroup);

            //time
            time1.bind("time", mSelectorGroup);
            time2.bind("time", mSelectorGroup);
            // After binding, the first option of each group is selected, so the listener fires
            // once for each group and name, wish and time hold values even if the user taps
            // nothing.
            wish1.alignTitleStart();
            wish2.alignTitleStart();
            wish3.alignTitleStart();
            mSelectorGroup.setSelected(true, name1);
            mSelectorGroup.setSelected(true, wish1);
            mSelectorGroup.setSelected(true, time1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain message dialog; content is parsed as HTML with MyFontTagHandler handling the custom
     * myfont tag.
     */
    public CalendarDialog(Context context, String title, String content, String closeText, View.OnClickListener onClickListener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        setContentView(R.layout.dialog_combo_award);

        adContainer = contentView.findViewById(com.mm.calendar.wnl.R.id.ad_container);

        titleText = contentView.findViewById(R.id.dialog_message_title);
        messageText = contentView.findViewById(R.id.dialog_message_tv);

        titleText.setText(title);
        messageText.setText(Html.fromHtml(content, null, new MyFontTagHandler("myfont")));

        closeButton = contentView.findViewById(R.id.close);
        closeButton.setText(closeText);

        closeButton.setOnClickListener(onClickListener);
    }

    /**
     * Two-button prompt; the close and ok buttons get separate listeners, and neither dismisses
     * the dialog here, so the listeners must do it.
     */
    public CalendarDialog(Context context, String title, String msg, String clostText, String okText, View.OnClickListener onClickListener, View.OnClickListener okListener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        setContentView(R.layout.dialog_exit);

        adContainer = contentView.findViewById(com.mm.calendar.wnl.R.id.ad_container);

        titleText = contentView.findViewById(R.id.dialog_message_title);
        messageText = contentView.findViewById(R.id.dialog_message_tv);

        titleText.setText(title);
        messageText.setText(Html.fromHtml(msg, null, new MyFontTagHandler("myfont")));

        closeButton = contentView.findViewById(R.id.close);
        closeButton.setText(clostText);

        closeButton.setOnClickListener(onClickListener);

        Button ok = contentView.findViewById(R.id.ok);
        ok.setText(okText);
        ok.setOnClickListener(okListener);
    }

    /**
     * Keeps the inflated root in contentView, because the constructors call findViewById on it
     * rather than on the dialog.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView = View.inflate(getContext(), layoutResID, null);
        super.setContentView(contentView);
    }

    /**
     * Plays two repeats of 300 ms on the day's ball, then switches its background to the done
     * drawable when the animation ends.
     */
    private void animateDayItem(ImageView ballImage) {
        ballImage.setBackgroundResource(R.drawable.qiandao_day_item);
        RepeatAnimation animation = new RepeatAnimation();
        animation.setRepeatCount(2);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ballImage.setBackgroundResource(R.drawable.qiandao_day_item_ok);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ballImage.startAnimation(animation);
    }

    private void markDayDone(ImageView ballImage, TextView countView) {
        ballImage.setBackgroundResource(R.drawable.qiandao_day_item_ok);
        // Dims the prize text with 0x66 alpha (about 40 % opacity) to show the day is taken.
        countView.setTextColor(Color.parseColor("#66FCD42A"));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Applies per-day limits keyed by lamp type and date, then closes the dialog and passes the
     * chosen wish to the callback: "1"/"free" for the 6-hour mode and "2"/"video" for any other
     * mode.
     */
    void onSubmit(String type, SelectorDeng wish1, SelectorDeng wish2, SelectorDeng wish3, ResultCallback callback, View v) {
        String nowDay = DateUtil.formatNow("yyyy-MM-dd");
        // The 6-hour mode is allowed once per day per type: a stored date equal to today blocks
        // the request, otherwise today is stored.
        if("6".equals(selectedMode)){
            String old = PrefsHelper.getString(keyPrefix6House + type);
            if(nowDay.equals(old)){
                ToastUtils.showShort("每天只能选择[6小时]一次");
                return;
            }
            PrefsHelper.putString(keyPrefix6House + type, nowDay);
        }else{
            // For the 24-hour mode on a new day, the date is stored and the count set to 1; later
            // calls increment it to 2 and then 3, and the fourth is refused when count >= 3, which
            // allows three per day.
            String old = PrefsHelper.getString(keyPrefix24House + type);
            if(nowDay.equals(old)){
                int count = PrefsHelper.getInt(keyCount24House + type, 0);
                if(count >= 3){
                    ToastUtils.showShort("每天只能选择[24小时]三次");
                    return;
                }
                PrefsHelper.putInt(keyCount24House + type, count + 1);
            }else{
                PrefsHelper.putString(keyPrefix24House + type, nowDay);
                PrefsHelper.putInt(keyCount24House + type, 1);
            }
        }

        // The dialog closes before the callback runs, so the ad holder is destroyed before the
        // caller reacts.
        dismiss();
        // Wish 1 is the default, and any selectedWish value other than "wish2" or "wish3" keeps
        // it.
        String wish = wish1.getTitle();
        if ("wish2".equals(selectedWish)) {
            wish = wish2.getTitle();
        }else if("wish3".equals(selectedWish)){
            wish = wish3.getTitle();
        }

        if("6".equals(selectedMode)) {
            callback.onCallback("1", wish, selectedName, "free", selectedMode);
            Logger.logInfo("mode-->1-->" + wish + "--->" + selectedName + "--free--->" + selectedMode);
        }else{
            callback.onCallback("2", wish, selectedName, "video", selectedMode);
            Logger.logInfo("mode-->2-->" + wish + "--->" + selectedName + "--video--->" + selectedMode);
        }
    }

    /**
     * Group listener sink; the key matches the group names given to bind in the lamp constructor,
     * and any other key is ignored.
     */
    void bindWish(SelectorDeng wish1, String btname1, SelectorDeng wish2, String btname2, SelectorDeng wish3, String btname3, Button button, String key, String value, boolean isRestore) {
        if ("name".equals(key)) {
            selectedName = value;
            // The three wish titles are formatted again with the new name so the shown text always
            // uses the current choice.
            wish1.setTitle(String.format(btname1, value));
            wish2.setTitle(String.format(btname2, value));
            wish3.setTitle(String.format(btname3, value));
        } else if ("yuan".equals(key)) {
            selectedWish = value;
        } else if ("time".equals(key)) {
            // A time value of "24" switches the button to the watch-video label; any other value,
            // including "6", shows the plain confirm label.
            selectedMode = value;
            if ("24".equals(value)) {
                button.setText("看视频点亮");
            } else {
                button.setText("确认点灯");
            }
        }
    }


    @Override
    public void show() {
        // Returns without showing if the owning Activity is finishing, so no window is added to an
        // activity on its way out.
        if(context instanceof Activity){
            if(((Activity) context).isFinishing()){
                return;
            }
        }
        super.show();
        // Only layouts that set adContainer load an ad; the lamp picker never sets it, so it shows
        // none, and the message dialogs leave adId empty, so they fall back to the default
        // placement.
        if(adContainer != null){
            if(TextUtils.isEmpty(adId)){
                adId = "YOUR_DEFAULT_AD_PLACEMENT_ID";
            }
            Logger.logInfo("广告id-------->" + adId);
            adLoader = new NativeAdHolder(context, adContainer, contentView.findViewById(R.id.ad_container_layout), adId, DimenUtils.dpToPx(textSizeDp + textSizeDp + 8));
        }
        // Window attributes are set after super.show(), making the dialog full width, as tall as
        // its content and centred without decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Releases the ad holder before closing; clearing the field lets a later show() build a new
     * one.
     */
    @Override
    public void dismiss() {
        if(adLoader != null){
            adLoader.destroy();
            adLoader = null;
        }
        super.dismiss();
    }

    /**
     * Called by onSubmit with the payment code ("1" or "2"), the formatted wish, the name, the
     * payment kind and the raw time value.
     */
    public interface ResultCallback {
        void onCallback(String it, String wish, String selectedName, String payMod, String payModeRaw);
    }
}
