/*
 * Inflates or wraps one layout and holds a typed reference to each of its 70 identified views plus
 * the root, so callers reach them without doing their own lookups. inflate inflates
 * R.layout.fragment_health without attaching it, optionally adds the root to the given parent, and
 * then hands the root to bind. bind looks up each id with findViewById in one fixed order and
 * keeps the latest id in a local variable so that a failure can be reported. It calls the private
 * constructor only when all 70 lookups return non-null. A missing view ends bind with a
 * NullPointerException that names that id's resource, and the root itself must be a
 * RelativeLayout.
 */
package com.mm.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;
import com.mm.calendar.R;
import com.to.aboomy.pager2banner.Banner;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding keeps pointing at the same view objects for as long as it lives.
 */
public final class FragmentHealthBinding implements ViewBinding {

    /**
     * Found under R.id.banner as a Banner and checked first of the 70 lookups in bind, so it is
     * the id reported whenever it is missing, whatever else is also absent. Like every public
     * field, it is non-null on any constructed binding, because bind tests each lookup before
     * construction.
     */
    public final Banner banner;
    /**
     * From R.id.book_food_img1 and checked second. It is typed as ImageView, so a view of another
     * class under that id fails with ClassCastException at the assignment in bind, not with the
     * missing-view exception.
     */
    public final ImageView bookFoodImg1;
    /**
     * From R.id.book_food_img2 and checked third. If both book_food_img1 and book_food_img2 are
     * absent, only book_food_img1 is named, because bind stops at the first null.
     */
    public final ImageView bookFoodImg2;
    /**
     * Looked up as a LinearLayout under R.id.btn_cook_food1. The lookup result is cast to this
     * field's static type, so changing the class of that view in the layout requires changing this
     * type as well.
     */
    public final LinearLayout btnCookFood1;
    /**
     * From R.id.btn_cook_food2, the fifth lookup. It is non-null whenever a binding exists, so
     * callers need no null check before using it.
     */
    public final LinearLayout btnCookFood2;
    /**
     * From R.id.btn_food1, read as a LinearLayout. Its place in the check order follows the field
     * order, which runs by field name from banner to wikiTherapyTitle.
     */
    public final LinearLayout btnFood1;
    /**
     * From R.id.btn_food2. If this were the only missing view, the exception message would end
     * with the entry name btn_food2.
     */
    public final LinearLayout btnFood2;
    /**
     * From R.id.btn_hours_next. It is checked before btnHoursNow because the checks follow
     * field-name order, not the order of the views in the layout.
     */
    public final LinearLayout btnHoursNext;
    /**
     * From R.id.btn_hours_now, the last id taken from com.mm.calendar.R before bind switches to
     * com.mm.calendar.wnl.R for the four btn_wiki ids.
     */
    public final LinearLayout btnHoursNow;
    /**
     * From com.mm.calendar.wnl.R.id.btn_wiki_1, one of the 20 ids that bind reads from that class.
     * The other 50 come from com.mm.calendar.R.
     */
    public final FrameLayout btnWiki1;
    /**
     * From com.mm.calendar.wnl.R.id.btn_wiki_2, read as a FrameLayout like the other three
     * btn_wiki fields.
     */
    public final FrameLayout btnWiki2;
    /**
     * From com.mm.calendar.wnl.R.id.btn_wiki_3. A view under this id that is not a FrameLayout or
     * one of its subclasses breaks bind with ClassCastException.
     */
    public final FrameLayout btnWiki3;
    /**
     * From com.mm.calendar.wnl.R.id.btn_wiki_4. After this lookup, bind returns to
     * com.mm.calendar.R ids, starting with business_18009.
     */
    public final FrameLayout btnWiki4;
    /**
     * From R.id.business_18009 as a LinearLayout. The field name drops the underscore, but it
     * refers to exactly that id.
     */
    public final LinearLayout business18009;
    /**
     * From R.id.container_body_analysis, the first of seven container_ LinearLayout lookups that
     * bind checks back to back.
     */
    public final LinearLayout containerBodyAnalysis;
    /**
     * From R.id.container_cookbook. Like every field, it refers to the view that was in the root's
     * tree when bind ran.
     */
    public final LinearLayout containerCookbook;
    /**
     * From R.id.container_food_rumor, read as a LinearLayout and required like all the others.
     */
    public final LinearLayout containerFoodRumor;
    /**
     * From R.id.container_food_therapy. It is a separate lookup from glFoodTherapy, which is a
     * GridView under R.id.gl_food_therapy.
     */
    public final LinearLayout containerFoodTherapy;
    /**
     * From R.id.container_food_wiki in com.mm.calendar.R. The wiki_ title, image and description
     * ids, by contrast, are read from com.mm.calendar.wnl.R.
     */
    public final LinearLayout containerFoodWiki;
    /**
     * From R.id.container_hours. The btnHoursNext and btnHoursNow fields are separate lookups from
     * the root and are not located relative to this view.
     */
    public final LinearLayout containerHours;
    /**
     * From R.id.container_tip, the last of the container_ lookups. tipContent, tipLy and tvTip are
     * looked up later under their own ids.
     */
    public final LinearLayout containerTip;
    /**
     * From R.id.cookbook_food_content in com.mm.calendar.R, whereas cookbookTitle, checked right
     * after it, comes from com.mm.calendar.wnl.R.
     */
    public final LinearLayout cookbookFoodContent;
    /**
     * From com.mm.calendar.wnl.R.id.cookbook_title, read as a TextView.
     */
    public final TextView cookbookTitle;
    /**
     * From R.id.date_ly as a LinearLayout. solarDate and lunarDate are independent TextView
     * lookups from the root.
     */
    public final LinearLayout dateLy;
    /**
     * From R.id.empty_view, read as a LinearLayout and required like every other view, so a layout
     * without this id cannot be bound at all.
     */
    public final LinearLayout emptyView;
    /**
     * From R.id.food_desc. foodDesc2 shares its type, so the two must stay in the right order in
     * the constructor call, or each field would silently hold the other view.
     */
    public final TextView foodDesc;
    /**
     * From R.id.food_desc2, the TextView lookup that directly follows food_desc.
     */
    public final TextView foodDesc2;
    /**
     * From R.id.food_img as an ImageView. If both food_img and tv_tip were missing, bind would
     * stop here and name food_img, never reaching tv_tip.
     */
    public final ImageView foodImg;
    /**
     * From R.id.food_img2, checked right after food_img.
     */
    public final ImageView foodImg2;
    /**
     * From R.id.food_name1 as a TextView.
     */
    public final TextView foodName1;
    /**
     * From R.id.food_name2, which directly follows food_name1 in the check order.
     */
    public final TextView foodName2;
    /**
     * From R.id.food_title as a TextView.
     */
    public final TextView foodTitle;
    /**
     * From R.id.food_title2, the last food_ lookup before the three GridView ids.
     */
    public final TextView foodTitle2;
    /**
     * From R.id.gl_body_analysis, the first of three GridView lookups.
     */
    public final GridView glBodyAnalysis;
    /**
     * From R.id.gl_cookbook_type, read as a GridView.
     */
    public final GridView glCookbookType;
    /**
     * From R.id.gl_food_therapy, read as a GridView and distinct from containerFoodTherapy.
     */
    public final GridView glFoodTherapy;
    /**
     * From R.id.health_hour_desc as a TextView.
     */
    public final TextView healthHourDesc;
    /**
     * From R.id.health_hour_title, checked right after health_hour_desc.
     */
    public final TextView healthHourTitle;
    /**
     * From R.id.jing as a TextView. nextJing is a separate lookup under R.id.next_jing.
     */
    public final TextView jing;
    /**
     * From R.id.lunar_date as a TextView.
     */
    public final TextView lunarDate;
    /**
     * From com.mm.calendar.wnl.R.id.magic_indicator. Its type is TabLayout, so the view under that
     * id must be a TabLayout or a subclass of it.
     */
    public final TabLayout magicIndicator;
    /**
     * From R.id.next_jing as a TextView.
     */
    public final TextView nextJing;
    /**
     * From R.id.next_shiChen, an id that mixes an underscore with camel case. It must be spelled
     * exactly that way in bind.
     */
    public final TextView nextShiChen;
    /**
     * From R.id.next_shiKe, spelled with the same mixed case as next_shiChen.
     */
    public final TextView nextShiKe;
    /**
     * From R.id.rumor_more as a LinearLayout.
     */
    public final LinearLayout rumorMore;
    /**
     * From R.id.scrollerYellow as a ConsecutiveScrollerLayout. This camel-case id matches the
     * field name exactly.
     */
    public final ConsecutiveScrollerLayout scrollerYellow;
    /**
     * From R.id.shiChen, while nextShiChen comes from R.id.next_shiChen.
     */
    public final TextView shiChen;
    /**
     * From R.id.shiKe as a TextView.
     */
    public final TextView shiKe;
    /**
     * From R.id.solar_date as a TextView.
     */
    public final TextView solarDate;
    /**
     * From R.id.spacer and typed only as View. Unlike the other fields, then, no class of view
     * under that id can make bind fail with ClassCastException; only its absence can.
     */
    public final View spacer;
    /**
     * From R.id.tip_content as a LinearLayout.
     */
    public final LinearLayout tipContent;
    /**
     * From R.id.tip_ly as a FrameLayout.
     */
    public final FrameLayout tipLy;
    /**
     * From R.id.top as a LinearLayout, a separate lookup from topContainer under
     * R.id.top_container.
     */
    public final LinearLayout top;
    /**
     * From R.id.top_container as a LinearLayout.
     */
    public final LinearLayout topContainer;
    /**
     * From R.id.top_img in com.mm.calendar.R.
     */
    public final ImageView topImg;
    /**
     * From com.mm.calendar.wnl.R.id.top_right_ad, unlike topImg just before it, which comes from
     * com.mm.calendar.R.
     */
    public final ImageView topRightAd;
    /**
     * From R.id.tv_tip, the last lookup that uses com.mm.calendar.R. Every later id comes from
     * com.mm.calendar.wnl.R.
     */
    public final TextView tvTip;
    /**
     * From com.mm.calendar.wnl.R.id.vp_yellow_ad, read as a ConsecutiveViewPager.
     */
    public final ConsecutiveViewPager vpYellowAd;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_cookbook_desc. The twelve wiki_ fields come in groups of
     * three (description, image, title) for cookbook, fruit, rank and therapy, and bind checks
     * them in that order.
     */
    public final TextView wikiCookbookDesc;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_cookbook_img, read as an ImageView.
     */
    public final ImageView wikiCookbookImg;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_cookbook_title, read as a TextView.
     */
    public final TextView wikiCookbookTitle;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_fruit_desc, the first of the fruit group.
     */
    public final TextView wikiFruitDesc;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_fruit_img, read as an ImageView.
     */
    public final ImageView wikiFruitImg;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_fruit_title, read as a TextView.
     */
    public final TextView wikiFruitTitle;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_rank_desc, the first of the rank group.
     */
    public final TextView wikiRankDesc;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_rank_img, read as an ImageView.
     */
    public final ImageView wikiRankImg;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_rank_title, read as a TextView.
     */
    public final TextView wikiRankTitle;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_therapy_desc, the first of the therapy group.
     */
    public final TextView wikiTherapyDesc;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_therapy_img, read as an ImageView.
     */
    public final ImageView wikiTherapyImg;
    /**
     * From com.mm.calendar.wnl.R.id.wiki_therapy_title, the 70th and final lookup. It is named in
     * the exception only when every other id was found.
     */
    public final TextView wikiTherapyTitle;
    /**
     * Holds the view that bind received, cast to RelativeLayout. It is kept private and exposed
     * through getRootLayout and getRoot, which both return this same object.
     */
    private final RelativeLayout rootLayout;

    /**
     * Only bind calls this, passing arguments in the same order as the parameters. Many
     * neighbouring parameters share a type, for example foodDesc and foodDesc2, so swapping two of
     * them would still compile and bind each field to the other view. The call in bind and this
     * parameter list must therefore be edited together.
     */
    private FragmentHealthBinding(RelativeLayout rootLayout, Banner banner, ImageView bookFoodImg1,
                                  ImageView bookFoodImg2, LinearLayout btnCookFood1, LinearLayout btnCookFood2,
                                  LinearLayout btnFood1, LinearLayout btnFood2, LinearLayout btnHoursNext,
                                  LinearLayout btnHoursNow, FrameLayout btnWiki1, FrameLayout btnWiki2,
                                  FrameLayout btnWiki3, FrameLayout btnWiki4, LinearLayout business18009,
                                  LinearLayout containerBodyAnalysis, LinearLayout containerCookbook,
                                  LinearLayout containerFoodRumor, LinearLayout containerFoodTherapy,
                                  LinearLayout containerFoodWiki, LinearLayout containerHours,
                                  LinearLayout containerTip, LinearLayout cookbookFoodContent, TextView cookbookTitle,
                                  LinearLayout dateLy, LinearLayout emptyView, TextView foodDesc, TextView foodDesc2,
                                  ImageView foodImg, ImageView foodImg2, TextView foodName1, TextView foodName2,
                                  TextView foodTitle, TextView foodTitle2, GridView glBodyAnalysis,
                                  GridView glCookbookType, GridView glFoodTherapy, TextView healthHourDesc,
                                  TextView healthHourTitle, TextView jing, TextView lunarDate, TabLayout magicIndicator,
                                  TextView nextJing, TextView nextShiChen, TextView nextShiKe, LinearLayout rumorMore,
                                  ConsecutiveScrollerLayout scrollerYellow, TextView shiChen, TextView shiKe, TextView solarDate,
                                  View spacer, LinearLayout tipContent, FrameLayout tipLy, LinearLayout top,
                                  LinearLayout topContainer, ImageView topImg, ImageView topRightAd, TextView tvTip,
                                  ConsecutiveViewPager vpYellowAd, TextView wikiCookbookDesc, ImageView wikiCookbookImg,
                                  TextView wikiCookbookTitle, TextView wikiFruitDesc, ImageView wikiFruitImg,
                                  TextView wikiFruitTitle, TextView wikiRankDesc, ImageView wikiRankImg, TextView wikiRankTitle,
                                  TextView wikiTherapyDesc, ImageView wikiTherapyImg, TextView wikiTherapyTitle) {
        // Each assignment copies one argument into its same-named field. Nothing is checked here,
        // so the non-null guarantee rests entirely on bind having tested every argument before the
        // call.
        this.rootLayout = rootLayout;
        this.banner = banner;
        this.bookFoodImg1 = bookFoodImg1;
        this.bookFoodImg2 = bookFoodImg2;
        this.btnCookFood1 = btnCookFood1;
        this.btnCookFood2 = btnCookFood2;
        this.btnFood1 = btnFood1;
        this.btnFood2 = btnFood2;
        this.btnHoursNext = btnHoursNext;
        this.btnHoursNow = btnHoursNow;
        this.btnWiki1 = btnWiki1;
        this.btnWiki2 = btnWiki2;
        this.btnWiki3 = btnWiki3;
        this.btnWiki4 = btnWiki4;
        this.business18009 = business18009;
        this.containerBodyAnalysis = containerBodyAnalysis;
        this.containerCookbook = containerCookbook;
        this.containerFoodRumor = containerFoodRumor;
        this.containerFoodTherapy = containerFoodTherapy;
        this.containerFoodWiki = containerFoodWiki;
        this.containerHours = containerHours;
        this.containerTip = containerTip;
        this.cookbookFoodContent = cookbookFoodContent;
        this.cookbookTitle = cookbookTitle;
        this.dateLy = dateLy;
        this.emptyView = emptyView;
        this.foodDesc = foodDesc;
        this.foodDesc2 = foodDesc2;
        this.foodImg = foodImg;
        this.foodImg2 = foodImg2;
        this.foodName1 = foodName1;
        this.foodName2 = foodName2;
        this.foodTitle = foodTitle;
        this.foodTitle2 = foodTitle2;
        this.glBodyAnalysis = glBodyAnalysis;
        this.glCookbookType = glCookbookType;
        this.glFoodTherapy = glFoodTherapy;
        this.healthHourDesc = healthHourDesc;
        this.healthHourTitle = healthHourTitle;
        this.jing = jing;
        this.lunarDate = lunarDate;
        this.magicIndicator = magicIndicator;
        this.nextJing = nextJing;
        this.nextShiChen = nextShiChen;
        this.nextShiKe = nextShiKe;
        this.rumorMore = rumorMore;
        this.scrollerYellow = scrollerYellow;
        this.shiChen = shiChen;
        this.shiKe = shiKe;
        this.solarDate = solarDate;
        this.spacer = spacer;
        this.tipContent = tipContent;
        this.tipLy = tipLy;
        this.top = top;
        this.topContainer = topContainer;
        this.topImg = topImg;
        this.topRightAd = topRightAd;
        this.tvTip = tvTip;
        this.vpYellowAd = vpYellowAd;
        this.wikiCookbookDesc = wikiCookbookDesc;
        this.wikiCookbookImg = wikiCookbookImg;
        this.wikiCookbookTitle = wikiCookbookTitle;
        this.wikiFruitDesc = wikiFruitDesc;
        this.wikiFruitImg = wikiFruitImg;
        this.wikiFruitTitle = wikiFruitTitle;
        this.wikiRankDesc = wikiRankDesc;
        this.wikiRankImg = wikiRankImg;
        this.wikiRankTitle = wikiRankTitle;
        this.wikiTherapyDesc = wikiTherapyDesc;
        this.wikiTherapyImg = wikiTherapyImg;
        this.wikiTherapyTitle = wikiTherapyTitle;
    }

    /**
     * Satisfies the ViewBinding contract by delegating to getRootLayout, so both methods return
     * the same object. Callers that need RelativeLayout methods can use getRootLayout and avoid a
     * cast.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Returns the root as passed to the constructor. That is the very view given to bind, or, when
     * the binding comes from inflate, the view just inflated from R.layout.fragment_health.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * parent may be null only when attachToParent is false, because the attach branch calls
     * parent.addView directly. With a non-null parent and attachToParent false, the root is left
     * for the caller to add.
     */
    public static FragmentHealthBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Passing false here and attaching in a separate step means the inflater returns the
        // layout's own root rather than parent, and that root is what bind needs. With a non-null
        // parent, the inflater still uses it to build the root's layout params.
        View root = inflater.inflate(R.layout.fragment_health, parent, false);
        // The root is added before bind runs. If bind then throws for a missing view, the inflated
        // root stays attached to parent even though no binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        // Returns whatever bind builds from the inflated root, so a layout lacking any required id
        // makes inflate throw the same NullPointerException that bind throws.
        return bind(root);
    }

    /**
     * findViewById searches rootView itself and all its descendants. The binding is built only
     * when all 70 ids resolve, and the cast to RelativeLayout happens after the last lookup, so a
     * root of another class with every id present fails with ClassCastException, not the
     * missing-view exception.
     */
    public static FragmentHealthBinding bind(View rootView) {
        // Each lookup records its id first, so the exception below names the first view that is missing.
        int id = R.id.banner;
        // Each typed findViewById result is cast at assignment. A null result means no view with
        // this id exists in rootView's tree, and it skips every later lookup by falling through to
        // the throw.
        Banner banner = rootView.findViewById(R.id.banner);
        // Every test below has the same shape: a null result takes control past all the closing
        // braces to the code after the nested block, with id still set to the id that just failed.
        if (banner != null) {
            // The constant stored in id and the one passed to findViewById must be the same. If
            // they differ, a failure would report a name other than the lookup that actually
            // failed.
            id = R.id.book_food_img1;
            ImageView bookFoodImg1 = rootView.findViewById(R.id.book_food_img1);
            if (bookFoodImg1 != null) {
                id = R.id.book_food_img2;
                ImageView bookFoodImg2 = rootView.findViewById(R.id.book_food_img2);
                if (bookFoodImg2 != null) {
                    id = R.id.btn_cook_food1;
                    LinearLayout btnCookFood1 = rootView.findViewById(R.id.btn_cook_food1);
                    if (btnCookFood1 != null) {
                        id = R.id.btn_cook_food2;
                        LinearLayout btnCookFood2 = rootView.findViewById(R.id.btn_cook_food2);
                        if (btnCookFood2 != null) {
                            id = R.id.btn_food1;
                            // If btn_food1 is missing, id holds R.id.btn_food1 at this point, the
                            // test below fails, and the message names btn_food1, even if btn_food2
                            // or later ids are missing too.
                            LinearLayout btnFood1 = rootView.findViewById(R.id.btn_food1);
                            if (btnFood1 != null) {
                                id = R.id.btn_food2;
                                LinearLayout btnFood2 = rootView.findViewById(R.id.btn_food2);
                                if (btnFood2 != null) {
                                    id = R.id.btn_hours_next;
                                    LinearLayout btnHoursNext = rootView.findViewById(R.id.btn_hours_next);
                                    if (btnHoursNext != null) {
                                        id = R.id.btn_hours_now;
                                        LinearLayout btnHoursNow = rootView.findViewById(R.id.btn_hours_now);
                                        if (btnHoursNow != null) {
                                            // This is the first id read from
                                            // com.mm.calendar.wnl.R. id stores the value from
                                            // whichever class the lookup uses, so getResourceName
                                            // at the end resolves the name of the id that actually
                                            // failed.
                                            id = com.mm.calendar.wnl.R.id.btn_wiki_1;
                                            FrameLayout btnWiki1 = rootView.findViewById(com.mm.calendar.wnl.R.id.btn_wiki_1);
                                            if (btnWiki1 != null) {
                                                id = com.mm.calendar.wnl.R.id.btn_wiki_2;
                                                FrameLayout btnWiki2 = rootView.findViewById(com.mm.calendar.wnl.R.id.btn_wiki_2);
                                                if (btnWiki2 != null) {
                                                    id = com.mm.calendar.wnl.R.id.btn_wiki_3;
                                                    FrameLayout btnWiki3 = rootView.findViewById(com.mm.calendar.wnl.R.id.btn_wiki_3);
                                                    if (btnWiki3 != null) {
                                                        id = com.mm.calendar.wnl.R.id.btn_wiki_4;
                                                        // Fourth and last of the btn_wiki lookups; each
                                                        // expects a FrameLayout.
                                                        FrameLayout btnWiki4 = rootView.findViewById(com.mm.calendar.wnl.R.id.btn_wiki_4);
                                                        if (btnWiki4 != null) {
                                                            // Back to com.mm.calendar.R after the four
                                                            // com.mm.calendar.wnl.R ids.
                                                            id = R.id.business_18009;
                                                            LinearLayout business18009 = rootView.findViewById(R.id.business_18009);
                                                            if (business18009 != null) {
                                                                id = R.id.container_body_analysis;
                                                                // Seven container_ lookups follow, each expecting a
                                                                // LinearLayout, from container_body_analysis through
                                                                // container_tip.
                                                                LinearLayout containerBodyAnalysis = rootView.findViewById(R.id.container_body_analysis);
                                                                if (containerBodyAnalysis != null) {
                                                                    id = R.id.container_cookbook;
                                                                    LinearLayout containerCookbook = rootView.findViewById(R.id.container_cookbook);
                                                                    if (containerCookbook != null) {
                                                                        id = R.id.container_food_rumor;
                                                                        LinearLayout containerFoodRumor = rootView.findViewById(R.id.container_food_rumor);
                                                                        if (containerFoodRumor != null) {
                                                                            id = R.id.container_food_therapy;
                                                                            LinearLayout containerFoodTherapy = rootView.findViewById(R.id.container_food_therapy);
                                                                            if (containerFoodTherapy != null) {
                                                                                id = R.id.container_food_wiki;
                                                                                LinearLayout containerFoodWiki = rootView.findViewById(R.id.container_food_wiki);
                                                                                if (containerFoodWiki != null) {
                                                                                    id = R.id.container_hours;
                                                                                    LinearLayout containerHours = rootView.findViewById(R.id.container_hours);
                                                                                    if (containerHours != null) {
                                                                                        id = R.id.container_tip;
                                                                                        LinearLayout containerTip = rootView.findViewById(R.id.container_tip);
                                                                                        if (containerTip != null) {
                                                                                            id = R.id.cookbook_food_content;
                                                                                            LinearLayout cookbookFoodContent = rootView.findViewById(R.id.cookbook_food_content);
                                                                                            if (cookbookFoodContent != null) {
                                                                                                // cookbook_title is read from com.mm.calendar.wnl.R
                                                                                                // between two com.mm.calendar.R lookups, so both
                                                                                                // this assignment and the next line must name that
                                                                                                // class.
                                                                                                id = com.mm.calendar.wnl.R.id.cookbook_title;
                                                                                                TextView cookbookTitle = rootView.findViewById(com.mm.calendar.wnl.R.id.cookbook_title);
                                                                                                if (cookbookTitle != null) {
                                                                                                    // Returns to com.mm.calendar.R, which the lookups
                                                                                                    // keep using until magic_indicator.
                                                                                                    id = R.id.date_ly;
                                                                                                    LinearLayout dateLy = rootView.findViewById(R.id.date_ly);
                                                                                                    if (dateLy != null) {
                                                                                                        id = R.id.empty_view;
                                                                                                        LinearLayout emptyView = rootView.findViewById(R.id.empty_view);
                                                                                                        if (emptyView != null) {
                                                                                                            id = R.id.food_desc;
                                                                                                            TextView foodDesc = rootView.findViewById(R.id.food_desc);
                                                                                                            if (foodDesc != null) {
                                                                                                                id = R.id.food_desc2;
                                                                                                                TextView foodDesc2 = rootView.findViewById(R.id.food_desc2);
                                                                                                                if (foodDesc2 != null) {
                                                                                                                    id = R.id.food_img;
                                                                                                                    // Worked order: with both food_img and tv_tip
                                                                                                                    // missing, this lookup returns null first, the throw
                                                                                                                    // names food_img, and tv_tip is never looked up.
                                                                                                                    ImageView foodImg = rootView.findViewById(R.id.food_img);
                                                                                                                    if (foodImg != null) {
                                                                                                                        id = R.id.food_img2;
                                                                                                                        ImageView foodImg2 = rootView.findViewById(R.id.food_img2);
                                                                                                                        if (foodImg2 != null) {
                                                                                                                            id = R.id.food_name1;
                                                                                                                            TextView foodName1 = rootView.findViewById(R.id.food_name1);
                                                                                                                            if (foodName1 != null) {
                                                                                                                                id = R.id.food_name2;
                                                                                                                                TextView foodName2 = rootView.findViewById(R.id.food_name2);
                                                                                                                                if (foodName2 != null) {
                                                                                                                                    id = R.id.food_title;
                                                                                                                                    TextView foodTitle = rootView.findViewById(R.id.food_title);
                                                                                                                                    if (foodTitle != null) {
                                                                                                                                        id = R.id.food_title2;
                                                                                                                                        TextView foodTitle2 = rootView.findViewById(R.id.food_title2);
                                                                                                                                        if (foodTitle2 != null) {
                                                                                                                                            id = R.id.gl_body_analysis;
                                                                                                                                            // The first of three GridView lookups. A view under
                                                                                                                                            // any of these ids that is not a GridView throws
                                                                                                                                            // ClassCastException here instead of returning null.
                                                                                                                                            GridView glBodyAnalysis = rootView.findViewById(R.id.gl_body_analysis);
                                                                                                                                            if (glBodyAnalysis != null) {
                                                                                                                                                id = R.id.gl_cookbook_type;
                                                                                                                                                GridView glCookbookType = rootView.findViewById(R.id.gl_cookbook_type);
                                                                                                                                                if (glCookbookType != null) {
                                                                                                                                                    id = R.id.gl_food_therapy;
                                                                                                                                                    GridView glFoodTherapy = rootView.findViewById(R.id.gl_food_therapy);
                                                                                                                                                    if (glFoodTherapy != null) {
                                                                                                                                                        id = R.id.health_hour_desc;
                                                                                                                                                        TextView healthHourDesc = rootView.findViewById(R.id.health_hour_desc);
                                                                                                                                                        if (healthHourDesc != null) {
                                                                                                                                                            id = R.id.health_hour_title;
                                                                                                                                                            TextView healthHourTitle = rootView.findViewById(R.id.health_hour_title);
                                                                                                                                                            if (healthHourTitle != null) {
                                                                                                                                                                id = R.id.jing;
                                                                                                                                                                // jing is looked up directly from the root like
                                                                                                                                                                // every other view, not from inside any container
                                                                                                                                                                // found earlier.
                                                                                                                                                                TextView jing = rootView.findViewById(R.id.jing);
                                                                                                                                                                if (jing != null) {
                                                                                                                                                                    id = R.id.lunar_date;
                                                                                                                                                                    TextView lunarDate = rootView.findViewById(R.id.lunar_date);
                                                                                                                                                                    if (lunarDate != null) {
                                                                                                                                                                        id = com.mm.calendar.wnl.R.id.magic_indicator;
                                                                                                                                                                        // This lookup is cast to TabLayout and uses
                                                                                                                                                                        // com.mm.calendar.wnl.R. The next lookup returns to
                                                                                                                                                                        // com.mm.calendar.R.
                                                                                                                                                                        TabLayout magicIndicator = rootView.findViewById(com.mm.calendar.wnl.R.id.magic_indicator);
                                                                                                                                                                        if (magicIndicator != null) {
                                                                                                                                                                            id = R.id.next_jing;
                                                                                                                                                                            TextView nextJing = rootView.findViewById(R.id.next_jing);
                                                                                                                                                                            if (nextJing != null) {
                                                                                                                                                                                id = R.id.next_shiChen;
                                                                                                                                                                                // The id is spelled next_shiChen exactly; a
                                                                                                                                                                                // different spelling in the layout would make this
                                                                                                                                                                                // lookup return null and end bind here.
                                                                                                                                                                                TextView nextShiChen = rootView.findViewById(R.id.next_shiChen);
                                                                                                                                                                                if (nextShiChen != null) {
                                                                                                                                                                                    id = R.id.next_shiKe;
                                                                                                                                                                                    TextView nextShiKe = rootView.findViewById(R.id.next_shiKe);
                                                                                                                                                                                    if (nextShiKe != null) {
                                                                                                                                                                                        id = R.id.rumor_more;
                                                                                                                                                                                        LinearLayout rumorMore = rootView.findViewById(R.id.rumor_more);
                                                                                                                                                                                        if (rumorMore != null) {
                                                                                                                                                                                            id = R.id.scrollerYellow;
                                                                                                                                                                                            // Cast to ConsecutiveScrollerLayout. The camel-case
                                                                                                                                                                                            // id scrollerYellow is used as it stands.
                                                                                                                                                                                            ConsecutiveScrollerLayout scrollerYellow = rootView.findViewById(R.id.scrollerYellow);
                                                                                                                                                                                            if (scrollerYellow != null) {
                                                                                                                                                                                                id = R.id.shiChen;
                                                                                                                                                                                                TextView shiChen = rootView.findViewById(R.id.shiChen);
                                                                                                                                                                                                if (shiChen != null) {
                                                                                                                                                                                                    id = R.id.shiKe;
                                                                                                                                                                                                    TextView shiKe = rootView.findViewById(R.id.shiKe);
                                                                                                                                                                                                    if (shiKe != null) {
                                                                                                                                                                                                        id = R.id.solar_date;
                                                                                                                                                                                                        TextView solarDate = rootView.findViewById(R.id.solar_date);
                                                                                                                                                                                                        if (solarDate != null) {
                                                                                                                                                                                                            id = R.id.spacer;
                                                                                                                                                                                                            // Typed only as View, so any class of view carrying
                                                                                                                                                                                                            // R.id.spacer passes; only its absence can stop bind
                                                                                                                                                                                                            // at this point.
                                                                                                                                                                                                            View spacer = rootView.findViewById(R.id.spacer);
                                                                                                                                                                                                            if (spacer != null) {
                                                                                                                                                                                                                id = R.id.tip_content;
                                                                                                                                                                                                                LinearLayout tipContent = rootView.findViewById(R.id.tip_content);
                                                                                                                                                                                                                if (tipContent != null) {
                                                                                                                                                                                                                    id = R.id.tip_ly;
                                                                                                                                                                                                                    FrameLayout tipLy = rootView.findViewById(R.id.tip_ly);
                                                                                                                                                                                                                    if (tipLy != null) {
                                                                                                                                                                                                                        id = R.id.top;
                                                                                                                                                                                                                        // R.id.top and R.id.top_container are different ids,
                                                                                                                                                                                                                        // so top and topContainer are found by separate
                                                                                                                                                                                                                        // searches of the whole tree.
                                                                                                                                                                                                                        LinearLayout top = rootView.findViewById(R.id.top);
                                                                                                                                                                                                                        if (top != null) {
                                                                                                                                                                                                                            id = R.id.top_container;
                                                                                                                                                                                                                            LinearLayout topContainer = rootView.findViewById(R.id.top_container);
                                                                                                                                                                                                                            if (topContainer != null) {
                                                                                                                                                                                                                                id = R.id.top_img;
                                                                                                                                                                                                                                ImageView topImg = rootView.findViewById(R.id.top_img);
                                                                                                                                                                                                                                if (topImg != null) {
                                                                                                                                                                                                                                    id = com.mm.calendar.wnl.R.id.top_right_ad;
                                                                                                                                                                                                                                    // top_right_ad comes from com.mm.calendar.wnl.R,
                                                                                                                                                                                                                                    // even though the top_img lookup just before it uses
                                                                                                                                                                                                                                    // com.mm.calendar.R.
                                                                                                                                                                                                                                    ImageView topRightAd = rootView.findViewById(com.mm.calendar.wnl.R.id.top_right_ad);
                                                                                                                                                                                                                                    if (topRightAd != null) {
                                                                                                                                                                                                                                        id = R.id.tv_tip;
                                                                                                                                                                                                                                        // The last lookup that uses com.mm.calendar.R. All
                                                                                                                                                                                                                                        // 22 lookups after this one use
                                                                                                                                                                                                                                        // com.mm.calendar.wnl.R.
                                                                                                                                                                                                                                        TextView tvTip = rootView.findViewById(R.id.tv_tip);
                                                                                                                                                                                                                                        if (tvTip != null) {
                                                                                                                                                                                                                                            id = com.mm.calendar.wnl.R.id.vp_yellow_ad;
                                                                                                                                                                                                                                            // Cast to ConsecutiveViewPager, another view class
                                                                                                                                                                                                                                            // besides the standard widgets used elsewhere in
                                                                                                                                                                                                                                            // this method.
                                                                                                                                                                                                                                            ConsecutiveViewPager vpYellowAd = rootView.findViewById(com.mm.calendar.wnl.R.id.vp_yellow_ad);
                                                                                                                                                                                                                                            if (vpYellowAd != null) {
                                                                                                                                                                                                                                                id = com.mm.calendar.wnl.R.id.wiki_cookbook_desc;
                                                                                                                                                                                                                                                // The twelve wiki_ lookups start here, in the order
                                                                                                                                                                                                                                                // description, image, title for cookbook, fruit,
                                                                                                                                                                                                                                                // rank and therapy.
                                                                                                                                                                                                                                                TextView wikiCookbookDesc = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_cookbook_desc);
                                                                                                                                                                                                                                                if (wikiCookbookDesc != null) {
                                                                                                                                                                                                                                                    id = com.mm.calendar.wnl.R.id.wiki_cookbook_img;
                                                                                                                                                                                                                                                    ImageView wikiCookbookImg = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_cookbook_img);
                                                                                                                                                                                                                                                    if (wikiCookbookImg != null) {
                                                                                                                                                                                                                                                        id = com.mm.calendar.wnl.R.id.wiki_cookbook_title;
                                                                                                                                                                                                                                                        TextView wikiCookbookTitle = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_cookbook_title);
                                                                                                                                                                                                                                                        if (wikiCookbookTitle != null) {
                                                                                                                                                                                                                                                            id = com.mm.calendar.wnl.R.id.wiki_fruit_desc;
                                                                                                                                                                                                                                                            TextView wikiFruitDesc = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_fruit_desc);
                                                                                                                                                                                                                                                            if (wikiFruitDesc != null) {
                                                                                                                                                                                                                                                                id = com.mm.calendar.wnl.R.id.wiki_fruit_img;
                                                                                                                                                                                                                                                                // Image lookups in the wiki_ groups are cast to
                                                                                                                                                                                                                                                                // ImageView, while description and title lookups are
                                                                                                                                                                                                                                                                // cast to TextView.
                                                                                                                                                                                                                                                                ImageView wikiFruitImg = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_fruit_img);
                                                                                                                                                                                                                                                                if (wikiFruitImg != null) {
                                                                                                                                                                                                                                                                    id = com.mm.calendar.wnl.R.id.wiki_fruit_title;
                                                                                                                                                                                                                                                                    TextView wikiFruitTitle = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_fruit_title);
                                                                                                                                                                                                                                                                    if (wikiFruitTitle != null) {
                                                                                                                                                                                                                                                                        id = com.mm.calendar.wnl.R.id.wiki_rank_desc;
                                                                                                                                                                                                                                                                        TextView wikiRankDesc = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_rank_desc);
                                                                                                                                                                                                                                                                        if (wikiRankDesc != null) {
                                                                                                                                                                                                                                                                            id = com.mm.calendar.wnl.R.id.wiki_rank_img;
                                                                                                                                                                                                                                                                            ImageView wikiRankImg = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_rank_img);
                                                                                                                                                                                                                                                                            if (wikiRankImg != null) {
                                                                                                                                                                                                                                                                                id = com.mm.calendar.wnl.R.id.wiki_rank_title;
                                                                                                                                                                                                                                                                                TextView wikiRankTitle = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_rank_title);
                                                                                                                                                                                                                                                                                if (wikiRankTitle != null) {
                                                                                                                                                                                                                                                                                    id = com.mm.calendar.wnl.R.id.wiki_therapy_desc;
                                                                                                                                                                                                                                                                                    TextView wikiTherapyDesc = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_therapy_desc);
                                                                                                                                                                                                                                                                                    if (wikiTherapyDesc != null) {
                                                                                                                                                                                                                                                                                        id = com.mm.calendar.wnl.R.id.wiki_therapy_img;
                                                                                                                                                                                                                                                                                        ImageView wikiTherapyImg = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_therapy_img);
                                                                                                                                                                                                                                                                                        if (wikiTherapyImg != null) {
                                                                                                                                                                                                                                                                                            id = com.mm.calendar.wnl.R.id.wiki_therapy_title;
                                                                                                                                                                                                                                                                                            // The 70th lookup. Reaching it means all 69 earlier
                                                                                                                                                                                                                                                                                            // ids were found.
                                                                                                                                                                                                                                                                                            TextView wikiTherapyTitle = rootView.findViewById(com.mm.calendar.wnl.R.id.wiki_therapy_title);
                                                                                                                                                                                                                                                                                            // Only when this last test passes is a binding
                                                                                                                                                                                                                                                                                            // constructed. Every other path leaves the nested
                                                                                                                                                                                                                                                                                            // block and reaches the throw.
                                                                                                                                                                                                                                                                                            if (wikiTherapyTitle != null) {
                                                                                                                                                                                                                                                                                                // The cast to RelativeLayout applies to rootView
                                                                                                                                                                                                                                                                                                // itself. The arguments follow the constructor's
                                                                                                                                                                                                                                                                                                // parameter order one for one, starting with the
                                                                                                                                                                                                                                                                                                // root and then the 70 views in field order.
                                                                                                                                                                                                                                                                                                return new FragmentHealthBinding((RelativeLayout) rootView,
                                                                                                                                                                                                                                                                                                        banner, bookFoodImg1, bookFoodImg2, btnCookFood1, btnCookFood2, btnFood1, btnFood2,
                                                                                                                                                                                                                                                                                                        btnHoursNext, btnHoursNow, btnWiki1, btnWiki2, btnWiki3, btnWiki4, business18009,
                                                                                                                                                                                                                                                                                                        containerBodyAnalysis, containerCookbook, containerFoodRumor, containerFoodTherapy,
                                                                                                                                                                                                                                                                                                        containerFoodWiki, containerHours, containerTip, cookbookFoodContent,
                                                                                                                                                                                                                                                                                                        cookbookTitle, dateLy, emptyView, foodDesc, foodDesc2, foodImg, foodImg2,
                                                                                                                                                                                                                                                                                                        foodName1, foodName2, foodTitle, foodTitle2, glBodyAnalysis,
                                                                                                                                                                                                                                                                                                        glCookbookType, glFoodTherapy, healthHourDesc, healthHourTitle,
                                                                                                                                                                                                                                                                                                        jing, lunarDate, magicIndicator, nextJing, nextShiChen,
                                                                                                                                                                                                                                                                                                        nextShiKe, rumorMore, scrollerYellow, shiChen, shiKe,
                                                                                                                                                                                                                                                                                                        solarDate, spacer, tipContent, tipLy, top,
                                                                                                                                                                                                                                                                                                        topContainer, topImg, topRightAd, tvTip, vpYellowAd,
                                                                                                                                                                                                                                                                                                        wikiCookbookDesc, wikiCookbookImg, wikiCookbookTitle, wikiFruitDesc, wikiFruitImg,
                                                                                                                                                                                                                                                                                                        wikiFruitTitle, wikiRankDesc, wikiRankImg, wikiRankTitle, wikiTherapyDesc,
                                                                                                                                                                                                                                                                                                        wikiTherapyImg, wikiTherapyTitle);
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a name of the form package:type/entry, so a
        // missing food_img yields a name ending in id/food_img. It uses rootView's resources,
        // which resolve ids from both R classes used above.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers of bind and inflate never receive a
        // partly filled binding. The message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
