/*
 * Binds the views of a profile-style fragment layout to fields of its MineFragment target and
 * sends their clicks to the fragment. The constructor finds each view by id under the given root
 * view and casts it into the matching target field. For each clickable view it keeps its own
 * reference and installs a listener that calls target.onClick with the clicked view, so that one
 * handler has to tell the views apart by the view it receives. unbind must run once, after the
 * constructor, when the views go away: it nulls every target field, detaches each listener it
 * installed and drops the target, and a second call throws.
 */
package com.talvovia.tourists.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

/**
 * The type bound lets one binding serve MineFragment or any subclass of it. target stays set from
 * construction until unbind, which uses null to mean the bindings are already gone.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    protected T target;

    /**
     * These hold each view that got a click listener, only so that unbind can remove the listener
     * later. ivBindWxNext is bound as a field without a listener, so it has no entry here.
     */
    private View viewIvHead;
    private View viewTvName;
    private View viewIvNext;
    private View viewTvPersonalInfo;
    private View viewLlCollection;
    private View viewLlOverseas;
    private View viewLlWallet;
    private View viewLlSugesstion;
    private View viewLlUpdate;
    private View viewLlSetting;
    private View viewLlMyQuestion;
    private View viewTvSwitch;
    private View viewTvApplyAdvisor;
    private View viewTvBindWxState;
    private View viewLlMyQrCode;

    /**
     * target is final because the anonymous listeners below capture it. Each required lookup
     * throws IllegalStateException if the id is missing from source, and castView throws if the
     * view is not of the declared class. So a layout change that drops or retypes one of these
     * views fails at bind time, not on first use.
     */
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message when the lookup fails. "field
        // and method" marks a view that both fills a field and forwards its clicks.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        viewIvHead = view;
        // ButterKnife's debouncing listener ignores further clicks until its posted reset has run,
        // so a quick double tap reaches doClick once. Passing the clicked view on lets onClick
        // branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        viewTvName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        viewIvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_personal_info, "field 'tvPersonalInfo' and method 'onClick'");
        target.tvPersonalInfo = Utils.castView(view, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
        viewTvPersonalInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onClick'");
        target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
        viewLlCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_overseas, "field 'llOverseas' and method 'onClick'");
        target.llOverseas = Utils.castView(view, R.id.ll_overseas, "field 'llOverseas'", LinearLayout.class);
        viewLlOverseas = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'llWallet' and method 'onClick'");
        target.llWallet = Utils.castView(view, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
        viewLlWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sugesstion, "field 'llSugesstion' and method 'onClick'");
        target.llSugesstion = Utils.castView(view, R.id.ll_sugesstion, "field 'llSugesstion'", LinearLayout.class);
        viewLlSugesstion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_update, "field 'llUpdate' and method 'onClick'");
        target.llUpdate = Utils.castView(view, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
        viewLlUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
        target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
        viewLlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_my_question, "field 'llMyQuestion' and method 'onClick'");
        target.llMyQuestion = Utils.castView(view, R.id.ll_my_question, "field 'llMyQuestion'", LinearLayout.class);
        viewLlMyQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The same find, cast, store and listen steps repeat for every clickable view. A new
        // clickable view needs all four steps here and a matching clear in unbind.
        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onClick'");
        target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
        viewTvSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_apply_advisor, "field 'tvApplyAdvisor' and method 'onClick'");
        target.tvApplyAdvisor = Utils.castView(view, R.id.tv_apply_advisor, "field 'tvApplyAdvisor'", TextView.class);
        viewTvApplyAdvisor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_bind_wx_state, "field 'tvBindWxState' and method 'onClick'");
        target.tvBindWxState = Utils.castView(view, R.id.tv_bind_wx_state, "field 'tvBindWxState'", TextView.class);
        viewTvBindWxState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // ivBindWxNext is found and cast in one call and gets no listener, so unbind only nulls
        // its field.
        target.ivBindWxNext = Utils.findRequiredViewAsType(source, R.id.iv_bind_wx_next, "field 'ivBindWxNext'", ImageView.class);

        // ll_my_qr_code only forwards clicks and fills no target field. The stored reference is
        // therefore the only handle unbind has for removing its listener.
        view = Utils.findRequiredView(source, R.id.ll_my_qr_code, "method 'onClick'");
        viewLlMyQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reading target into a local first lets the check and the clearing work on one value. A null
     * target means unbind already ran, so a repeat call throws instead of passing silently.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fields stops the fragment from holding views of a layout that is being torn
        // down. Fragment code that reads these fields after unbind sees null.
        target.ivHead = null;
        target.tvName = null;
        target.ivNext = null;
        target.tvPersonalInfo = null;
        target.llCollection = null;
        target.llOverseas = null;
        target.llWallet = null;
        target.llSugesstion = null;
        target.llUpdate = null;
        target.llSetting = null;
        target.llMyQuestion = null;
        target.tvSwitch = null;
        target.tvApplyAdvisor = null;
        target.tvBindWxState = null;
        target.ivBindWxNext = null;

        // Removing each listener breaks the link from the view to the anonymous listener that
        // captures target. After that, the stored view reference is dropped as well.
        viewIvHead.setOnClickListener(null);
        viewIvHead = null;
        viewTvName.setOnClickListener(null);
        viewTvName = null;
        viewIvNext.setOnClickListener(null);
        viewIvNext = null;
        viewTvPersonalInfo.setOnClickListener(null);
        viewTvPersonalInfo = null;
        viewLlCollection.setOnClickListener(null);
        viewLlCollection = null;
        viewLlOverseas.setOnClickListener(null);
        viewLlOverseas = null;
        viewLlWallet.setOnClickListener(null);
        viewLlWallet = null;
        viewLlSugesstion.setOnClickListener(null);
        viewLlSugesstion = null;
        viewLlUpdate.setOnClickListener(null);
        viewLlUpdate = null;
        viewLlSetting.setOnClickListener(null);
        viewLlSetting = null;
        viewLlMyQuestion.setOnClickListener(null);
        viewLlMyQuestion = null;
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
        viewTvApplyAdvisor.setOnClickListener(null);
        viewTvApplyAdvisor = null;
        viewTvBindWxState.setOnClickListener(null);
        viewTvBindWxState = null;
        viewLlMyQrCode.setOnClickListener(null);
        viewLlMyQrCode = null;

        // target is cleared last, and that is what makes a later unbind call fail the
        // already-cleared check.
        this.target = null;
    }
}
