/*
 * Renders a mixed feed of trip messages in a RecyclerView, one row layout per message kind. The
 * constructor maps each integer view type to a layout. convert reads the holder's view type, casts
 * the item to the matching entity class and hands it to one bind method. Each bind method fills
 * the row's views and attaches clickable spans or click listeners; these start web, group,
 * customer, question or goods screens through mContext, play a voice clip, or call the listener
 * given to setListener.
 */
package com.talvovia.tourists.trip;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripAdvisorMessageEntity;
import com.talvovia.tourists.entity.TripCommentMessageEntity;
import com.talvovia.tourists.entity.TripGoodsMessageEntity;
import com.talvovia.tourists.entity.TripInviteGroupMessageEntity;
import com.talvovia.tourists.entity.TripNewWeatherMessageEntity;
import com.talvovia.tourists.entity.TripNewsMessageEntity;
import com.talvovia.tourists.entity.TripNoticeMessageEntity;
import com.talvovia.tourists.entity.TripQuestionMessageEntity;
import com.talvovia.tourists.entity.TripTripMessageEntity;
import com.talvovia.tourists.entity.TripWeatherMessageEntity;
import com.talvovia.tourists.find.TravelGoodsActivity;
import com.talvovia.tourists.find.dynamic.QuestionDetailActivity;
import com.talvovia.tourists.message.CustomerInfoActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.audio.AudioPlayer;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.List;

/**
 * Each item's view type must match its entity class, because convert casts on that type alone. For
 * example, an item reporting type 12 that is not a TripQuestionMessageEntity fails with a
 * ClassCastException.
 */
public class TripMessageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives taps on trip rows. It is set through setListener and is not checked for null before
     * use.
     */
    private TripMessageListener listener;

    /**
     * The player is fetched from AudioPlayer.getInstance() on the first voice tap and kept for
     * later taps.
     */
    private AudioPlayer audioPlayer;

    /**
     * Several types share one layout: 3 and 13 share the weather layout, and 7 and 15 share the
     * plain text layout. Type 99 is registered with a layout, but convert has no branch for it, so
     * such rows show that layout exactly as inflated.
     */
    public TripMessageAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(1, R.layout.item_trip_rv_trip_message_notice);
        addItemType(2, R.layout.item_trip_rv_trip_message_news);
        addItemType(3, R.layout.item_trip_rv_trip_message_weather);
        addItemType(4, R.layout.item_trip_rv_trip_message_trip);
        addItemType(5, R.layout.item_trip_rv_trip_message_goods);
        addItemType(6, R.layout.item_trip_rv_trip_message_comment);
        addItemType(99, R.layout.item_trip_rv_trip_message_empty);
        addItemType(7, R.layout.item_trip_rv_trip_message_text_normal);
        addItemType(12, R.layout.item_trip_rv_trip_message_question);
        addItemType(13, R.layout.item_trip_rv_trip_message_weather);
        addItemType(15, R.layout.item_trip_rv_trip_message_text_normal);
    }

    /**
     * Colours and underlines only the last three characters, which is exactly the "详情>" suffix
     * that callers append. For example, "Rate us 详情>" has length 11, so both spans cover 8 to 11.
     * The input must be at least three characters long, or the start index goes negative.
     */
    private SpannableString highlightDetailSuffix(String content) {
        SpannableString spannableString = new SpannableString(content);

        int orangeColor = mContext.getResources()
                .getColor(R.color.color_ff8900);
        spannableString.setSpan(new ForegroundColorSpan(orangeColor), content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Opens the questionnaire page in the web view screen, with the id carried as a query
     * parameter and a fixed title extra.
     */
    private void openCustomerSurvey(long investigationId) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("url", "http://travel-app.example/ctm/questionnaire/questionnaire.html?investigationId=" + investigationId);
        intent.putExtra("title", "客户评价");
        mContext.startActivity(intent);
    }

    /**
     * An empty URL returns before the icon is touched, so rows without audio keep their static
     * icon.
     */
    private void playVoice(final ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        iv.setImageResource(R.drawable.message_voice_paly);
        // The cast needs message_voice_paly to be an animation drawable; any other drawable type
        // throws here.
        final AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();

        if (audioPlayer == null) {
            audioPlayer = AudioPlayer.getInstance();
        }

        // A new completion listener is set on every tap, replacing the previous one. Only the icon
        // from the latest tap is reset when playback ends.
        audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                animation.stop();
                iv.setImageResource(R.drawable.message_voice_play_3);
            }
        });
        audioPlayer.play(url);
        // The animation is started after play is called. The completion callback stops it and
        // swaps in the static third frame.
        animation.start();
    }

    /**
     * Only view type 7 reaches this method. The item's own type field then decides whether a
     * survey link is appended.
     */
    private void bindAdvisorMessage(BaseViewHolder helper, TripAdvisorMessageEntity item) {
        final TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_title = (TextView) helper.getView(R.id.tv_message_content);
        TextView tv_question_title = (TextView) helper.getView(R.id.tv_message_title);

        final int tourId = item.getTourId();
        final int touristId = item.getTouristId();
        final int advisorType = item.getType();
        final String tourName = item.getTourName();
        final String tourAdvisorName = item.getNickName();
        // The survey id is taken from the question id field of the advisor message.
        final long investigationId = item.getQuestionId();


        tv_date.setText(item.getDate());

        String message = item.getContent();
        String detailSuffix = "详情>";
        // The text is always built as message, a space, then the suffix. Every offset found in
        // message is therefore also valid in rawMessage.
        String rawMessage = String.format("%s %s", message, detailSuffix);

        tv_question_title.setText(item.getTitle());

        SpannableString spannableString;

        // Advisor types 7 and 8 show the "详情>" suffix. All other types show the bare message with
        // no survey link.
        if (advisorType == 7 || advisorType == 8) {
            spannableString = new SpannableString(rawMessage);
        } else {
            spannableString = new SpannableString(message);
        }

        // Only the first occurrence of the nickname is linked. For example, message "Ann joined
        // Tour A" with nickname "Ann" gives a span from 0 to 3, which opens that tourist's
        // customer page.
        if (!TextUtils.isEmpty(tourAdvisorName) && message.indexOf(tourAdvisorName) >= 0) {
            int start = message.indexOf(tourAdvisorName);
            int end = start + tourAdvisorName.length();

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openCustomerInfo(touristId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.color_blue));
                    ds.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Only the first occurrence of the tour name is linked. In "Ann joined Tour A", "Tour A"
        // starts at 11 and ends at 17, and a tap opens the group details for tourId.
        if (!TextUtils.isEmpty(tourName) && message.indexOf(tourName) >= 0) {
            int start1 = message.indexOf(tourName);
            int end1 = start1 + tourName.length();

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openGroupDetails(String.valueOf(tourId));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.color_blue));
                    ds.setUnderlineText(true);
                }
            }, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The suffix occupies the last three characters of rawMessage. For "Ann joined Tour A
        // 详情>", which has length 21, the span runs from 18 to 21.
        if (advisorType == 7 || advisorType == 8) {
            int detailStart = rawMessage.length() - 3;
            int detailEnd = rawMessage.length();

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openCustomerSurvey(investigationId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.color_orange));
                    ds.setUnderlineText(true);
                }
            }, detailStart, detailEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. Without this
        // line the names and the suffix would be styled but inert.
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        tv_title.setText(spannableString);
    }

    /**
     * The highlighted suffix here is styling only. The tap target is the whole ll_news block,
     * which opens the questionnaire page keyed by the tour id.
     */
    private void bindCommentMessage(BaseViewHolder helper, final TripCommentMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_content = (TextView) helper.getView(R.id.tv_message_content);
        LinearLayout ll_news = (LinearLayout) helper.getView(R.id.ll_news);

        tv_date.setText(item.getDate());

        tv_content.setText(highlightDetailSuffix(String.format("%s 详情>", item.getContent())));

        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The tour id is read from item when the row is tapped, not when it is bound.
                intent.putExtra("url", "http://travel-app.example/ctm/questionnaire/questionnaire.html?tourId=" + item.getTourId());
                intent.putExtra("title", "评价");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The row's text gets an orange "详情>" suffix, and tapping the block opens the goods screen
     * with no extras.
     */
    private void bindGoodsMessage(BaseViewHolder helper, TripGoodsMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_content = (TextView) helper.getView(R.id.tv_message_content);
        LinearLayout ll_news = (LinearLayout) helper.getView(R.id.ll_news);

        tv_date.setText(item.getDate());

        tv_content.setText(highlightDetailSuffix(String.format("%s 详情>", item.getContent())));

        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TravelGoodsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Links the leader's nickname and the tour name wherever each first appears in the content.
     * Index -1 marks a name that is absent or empty.
     */
    private void bindInviteGroupMessage(BaseViewHolder helper, TripInviteGroupMessageEntity item) {
        TextView tv_time = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_content = (TextView) helper.getView(R.id.tv_message_content);
        TextView tv_title = (TextView) helper.getView(R.id.tv_message_title);

        tv_time.setText(item.getDate());
        tv_title.setText(item.getTitle());

        String leaderUserName = item.getNickName();
        String tourName = item.getTourName();
        final int tourId = item.getTourId();
        final int leaderId = item.getTouristId();

        String message = item.getContent();

        // Empty content clears the text and returns before any spans or movement method are
        // applied.
        if (TextUtils.isEmpty(message)) {
            tv_content.setText("");
            return;
        }

        /* 领队昵称位置 */
        int leaderStart = TextUtils.isEmpty(leaderUserName) ? -1 : message.indexOf(leaderUserName);
        // The end index is only computed when the name was found. For example, leader "Bo" in "Bo
        // invites you" gives 0 to 2.
        int leaderEnd = leaderStart < 0 ? -1 : leaderStart + leaderUserName.length();

        /* 团名位置 */
        int tourStart = TextUtils.isEmpty(tourName) ? -1 : message.indexOf(tourName);
        int tourEnd = tourStart < 0 ? -1 : tourStart + tourName.length();

        SpannableString spannableString = new SpannableString(message);

        // Each span is added only when its name was found. A message containing neither name is
        // shown as plain text.
        if (leaderStart >= 0) spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openCustomerInfo(leaderId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_blue));
                ds.setUnderlineText(true);
            }
        }, leaderStart, leaderEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (tourStart >= 0) spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openGroupDetails(String.valueOf(tourId));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_blue));
                ds.setUnderlineText(true);
            }
        }, tourStart, tourEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannableString);
    }

    /**
     * Every bind builds a fresh horizontal LinearLayoutManager and a NewWeatherContentAdapter for
     * the item's content list. This replaces whatever a recycled row held before.
     */
    private void bindNewWeatherMessage(BaseViewHolder helper, TripNewWeatherMessageEntity item) {
        TextView tv_datetime = (TextView) helper.getView(R.id.tv_message_time);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);

        tv_datetime.setText(item.getDate());

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        NewWeatherContentAdapter adapter = new NewWeatherContentAdapter(item.getContentList());
        recyclerView.setAdapter(adapter);
    }

    private void bindNewsMessage(BaseViewHolder helper, final TripNewsMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        ImageView iv_bg = (ImageView) helper.getView(R.id.iv_message_bg);
        TextView tv_title = (TextView) helper.getView(R.id.tv_message_content);
        LinearLayout ll_news = (LinearLayout) helper.getView(R.id.ll_news);

        // An empty image URL loads the bundled default background. Otherwise the URL is loaded,
        // with the same default drawable passed as the fallback argument.
        String imgUrl = item.getShowImg();
        tv_date.setText(item.getDate());

        if (TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadRoundedResource(mContext, R.drawable.default_news_message_bg, iv_bg, 0);
        } else {
            ImageLoader.loadRoundedImage(mContext, imgUrl, iv_bg, R.drawable.default_news_message_bg);
        }

        tv_title.setText(item.getContent());

        // Tapping anywhere in the news block opens the article for this item.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsArticle(item);
            }
        });
    }

    /**
     * A notice is either text or a voice clip, chosen by whether the file path is empty.
     */
    private void bindNoticeMessage(BaseViewHolder helper, final TripNoticeMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_content = (TextView) helper.getView(R.id.tv_message_content);

        LinearLayout rl_voice = (LinearLayout) helper.getView(R.id.rl_voice);
        TextView tv_length = (TextView) helper.getView(R.id.tv_voice_length);
        final ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
        ImageView iv_unread = (ImageView) helper.getView(R.id.iv_readpoint);

        String content = item.getContent();
        final String voiceUrl = item.getFilePath();
        int voiceLength = item.getLength();

        tv_date.setText(item.getDate());

        // Both views have their visibility set on every bind. Recycled rows would otherwise keep
        // the previous item's mode.
        if (TextUtils.isEmpty(voiceUrl)) {
            tv_content.setVisibility(View.VISIBLE);
            rl_voice.setVisibility(View.GONE);

            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
            rl_voice.setVisibility(View.VISIBLE);

            // The length is shown as seconds with an "s" suffix, for example 12 becomes "12s".
            tv_length.setText(String.format("%ss", voiceLength));
        }



        // The listener is attached even to text notices, whose voice block is hidden. playVoice
        // returns at once for their empty URL.
        rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(iv_play, voiceUrl);
            }
        });
    }

    /**
     * Always shows the fixed "问答提醒" header. Only the trailing "详情>" is clickable, and it opens the
     * question by id.
     */
    private void bindQuestionMessage(BaseViewHolder helper, final TripQuestionMessageEntity item) {
        TextView tv_title = (TextView) helper.getView(R.id.tv_message_title);
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_question = (TextView) helper.getView(R.id.tv_question_title);
        TextView tv_content = (TextView) helper.getView(R.id.tv_question_content);

        tv_title.setText("问答提醒");
        tv_date.setText(item.getDate());
        tv_question.setText(item.getQuestionTitle());

        // The format guarantees the text ends with the three-character suffix that the span below
        // targets. For example, "Why?" becomes "Why? 详情>" with the span from 5 to 8.
        String message = String.format("%s %s", item.getContent(), "详情>");

        SpannableString spannableString = new SpannableString(message);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openQuestionDetail(item.getQuestionId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_orange));
                ds.setUnderlineText(true);
            }
        }, message.length() - 3, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannableString);
    }

    /**
     * Copies the title, set time, location and flight info straight from the item into their
     * views.
     */
    private void bindTripMessage(BaseViewHolder helper, final TripTripMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        TextView tv_tripcode = (TextView) helper.getView(R.id.tv_message_title);
        TextView tv_settime = (TextView) helper.getView(R.id.tv_set_time);
        TextView tv_setaddress = (TextView) helper.getView(R.id.tv_set_location);
        TextView tv_fligt_info = (TextView) helper.getView(R.id.tv_fligt_info);

        tv_date.setText(item.getDate());
        tv_tripcode.setText(item.getTitle());
        tv_settime.setText(item.getSetTime());
        tv_setaddress.setText(item.getSetLocation());
        tv_fligt_info.setText(item.getFlightInfo());
        // The departure notice opens the tour's itinerary attachment, which the listener holds.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAttach(item.getTitle());
            }
        });
    }

    /**
     * The inner horizontal list is sized only by its adapter. Nested scrolling is turned off so it
     * does not join in the outer list's nested scrolling.
     */
    private void bindWeatherMessage(BaseViewHolder helper, TripWeatherMessageEntity item) {
        TextView tv_date = (TextView) helper.getView(R.id.tv_message_time);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        tv_date.setText(item.getDate());

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // A new WeatherItemAdapter is built on every bind, using the item's content list and the
        // weather row layout.
        WeatherItemAdapter adapter = new WeatherItemAdapter(mContext, R.layout.item_trip_weather_message_rv, item.getContentList());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The article id is sent twice: in the page URL and as a string extra named "articalId". The
     * title extra is empty and the "showMore" flag is set to true.
     */
    private void openNewsArticle(TripNewsMessageEntity item) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        int newsId = item.getId();
        intent.putExtra("url", "http://travel-app.example/ctm/writings/index.html?id=" + newsId);
        intent.putExtra("title", "");
        intent.putExtra("articalId", String.valueOf(newsId));
        intent.putExtra("showMore", true);
        mContext.startActivity(intent);
    }

    /**
     * Always opens the group details with the advisor view flag set to true.
     */
    private void openGroupDetails(String tourId) {
        Intent intent = new Intent(mContext, GroupDetailsActivity.class);
        intent.putExtra("id", String.valueOf(tourId));
        intent.putExtra("is_advisor_view", true);
        mContext.startActivity(intent);
    }

    /**
     * The id is stored as an int extra, so the receiving screen must read it as an int.
     */
    private void openCustomerInfo(int touristId) {
        Intent intent = new Intent(mContext, CustomerInfoActivity.class);
        intent.putExtra("user_id", touristId);
        mContext.startActivity(intent);
    }

    /**
     * The question id is stored as an int extra under "question_id".
     */
    private void openQuestionDetail(int questionId) {
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionId);
        mContext.startActivity(intent);
    }

    /**
     * Dispatches on the holder's view type, not on the item's fields. View types with no case
     * leave the row unbound.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                TripNoticeMessageEntity notice = (TripNoticeMessageEntity) item;
                bindNoticeMessage(helper, notice);
                break;
            case 2:
                TripNewsMessageEntity news = (TripNewsMessageEntity) item;
                bindNewsMessage(helper, news);
                break;
            case 3:
                TripWeatherMessageEntity weather = (TripWeatherMessageEntity) item;
                bindWeatherMessage(helper, weather);
                break;
            case 4:
                TripTripMessageEntity trip = (TripTripMessageEntity) item;
                bindTripMessage(helper, trip);
                break;
            case 5:
                TripGoodsMessageEntity goods = (TripGoodsMessageEntity) item;
                bindGoodsMessage(helper, goods);
                break;
            case 6:
                TripCommentMessageEntity comment = (TripCommentMessageEntity) item;
                bindCommentMessage(helper, comment);
                break;
            case 7:
                TripAdvisorMessageEntity advisor = (TripAdvisorMessageEntity) item;
                bindAdvisorMessage(helper, advisor);
                break;
            case 12:
                TripQuestionMessageEntity question = (TripQuestionMessageEntity) item;
                bindQuestionMessage(helper, question);
                break;
            case 13:
                TripNewWeatherMessageEntity newWeather = (TripNewWeatherMessageEntity) item;
                bindNewWeatherMessage(helper, newWeather);
                break;
            case 15:
                TripInviteGroupMessageEntity inviteGroupMessageEntity = (TripInviteGroupMessageEntity) item;
                bindInviteGroupMessage(helper, inviteGroupMessageEntity);
                break;
        }
    }

    /**
     * Trip rows call this listener when tapped, so it should be set before such rows can be
     * clicked.
     */
    public void setListener(TripMessageListener listener) {
        this.listener = listener;
    }

    /**
     * onAttach receives the trip message title from a tapped trip row.
     */
    public interface TripMessageListener {
        void onTranslate(TextView textView, String local);

        void onAttach(String content);
    }
}
