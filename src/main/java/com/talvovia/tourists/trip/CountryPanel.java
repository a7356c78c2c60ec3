/*
 * Builds a country-information panel inside an existing root view. renderCountries turns each
 * named country into a tab-like TextView in ll_country, highlights the first tab and fills the
 * detail views for that country: customs, extra notes, language, voltage text and plug images. All
 * tabs share this one set of detail widgets, so clicking another tab moves the highlight and
 * refills the same views. The constructor only stores data; nothing is drawn until renderCountries
 * is called, and each later call rebuilds the tabs from scratch.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CountryEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.WeatherEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家详情
 */
public class CountryPanel {
    private Context context;
    /**
     * Private copy of the caller's list, filled in the constructor; renderCountries may append a
     * blank entry to it.
     */
    private List<CountryEntity> countries = new ArrayList<>();
    private CountryEntity currentCountry;
    private List<WeatherEntity> weathers = new ArrayList<>();
    /**
     * The tab currently styled as selected; the click handlers compare against it and restyle it
     * when another tab is chosen.
     */
    private View selectedView = null;
    String currencyUnit = "人民币";
    String currencyUnitCopy = "人民币";
    private View rootView;
    private GroupEntity group;

    public CountryPanel(Context context, GroupEntity group, List<CountryEntity> countries, View view) {
        this.context = context;
        // A null list leaves the panel with an empty copy; a non-null one is copied, so later
        // changes to the caller's list do not change the tabs.
        this.countries.clear();
        if (countries != null) {
            this.countries.clear();
            this.countries.addAll(countries);
        }
        this.group = group;
        rootView = view;
    }
    /**
     * Writes one country's fields into the detail views under view; an empty field clears its text
     * so the previous country's text does not linger.
     */
    private void showCountryDetail(CountryEntity c, View view) {
        currentCountry = c;
        TextView tv_customs = (TextView) view.findViewById(R.id.tv_customs);
        if (!TextUtils.isEmpty(c.getCustoms())) {
            tv_customs.setText(c.getCustoms());
            view.findViewById(R.id.ll_customs).setVisibility(View.VISIBLE);
        } else {
            tv_customs.setText("");
        }
        // ll_mores is shown or hidden here from the country's custom text, replacing whatever
        // renderCountries set from the route's friendly tips.
        if (!TextUtils.isEmpty(c.getCustom())){
            ((TextView) view.findViewById(R.id.tv_mores)).setText(c.getCustom());
            view.findViewById(R.id.ll_mores).setVisibility(View.VISIBLE);
        }else{
            ((TextView)view.findViewById(R.id.tv_mores)).setText("");
            view.findViewById(R.id.ll_mores).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(c.getLanguage())) {
            ((TextView) view.findViewById(R.id.tv_language)).setText(c.getLanguage());
            view.findViewById(R.id.ll_language).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ll_language).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(c.getVoltage())) {
            ((TextView) view.findViewById(R.id.tv_voltage)).setText(c.getVoltage());
            view.findViewById(R.id.ll_voltage).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.tv_voltage)).setText("");
        }

        showVoltageImages(c, (LinearLayout) view.findViewById(R.id.ll_image));
    }

    /**
     * Adds one inflated image item per comma-separated entry of the voltage image string, with
     * me_default_head as the placeholder; for example "a.png,b.png" gives two items. The container
     * is emptied first so repeated calls do not stack images.
     */
    private void showVoltageImages(CountryEntity voltageEntity, LinearLayout llImages) {
        if (voltageEntity != null && llImages != null) {
            llImages.removeAllViews();
            if (!TextUtils.isEmpty(voltageEntity.getVoltageImage())) {
                String[] images = voltageEntity.getVoltageImage().split(",");

                for (int i = 0; i < images.length; i++) {
                    View imageView = LayoutInflater.from(context).inflate(R.layout.common_image_item_layout, llImages, false);
                    final ImageView ivImage = (ImageView) imageView.findViewById(R.id.iv_image);
                    ImageLoader.loadScaledBitmap(context, images[i], ivImage, R.drawable.me_default_head);
                    llImages.addView(imageView);
                }
            }
        }
    }

    /**
     * Rebuilds the country tabs and shows the first country's details; does nothing when there is
     * no root view.
     */
    public void renderCountries() {
        if (rootView != null) {

            // An empty list gets a new blank CountryEntity, so there is always an entry whose
            // details can be shown below.
            if (countries == null || countries.size() <= 0) {
                CountryEntity entity = new CountryEntity();
                countries.add(entity);
            }

            rootView.findViewById(R.id.ll_mores).setVisibility(View.GONE);

            if(group!=null && group.getRoute()!=null){
                if(!TextUtils.isEmpty(group.getRoute().getFriendlyTips())){
                    rootView.findViewById(R.id.ll_mores).setVisibility(View.VISIBLE);
                }
            }

            final LinearLayout countrys = (LinearLayout) rootView.findViewById(R.id.ll_country);
            countrys.removeAllViews();
            for(final CountryEntity country : countries){
                // A country without a name gets no tab but stays in the list.
                if(!TextUtils.isEmpty(country.getCountryName())){
                    TextView name = new TextView(context);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins and padding are in raw pixels; setTextSize(14) is in sp.
                    lparams.setMargins(0,5,30,5);
                    name.setLayoutParams(lparams);
                    name.setGravity(Gravity.CENTER);
                    name.setTextSize(14);
                    name.setPadding(20,8,20,8);
                    name.setText(country.getCountryName());
                    // The tag carries the entity so the selection loop below can read each tab's
                    // country back from its view.
                    name.setTag(country);
                    name.setTextColor(ContextCompat.getColor(context,R.color.color_442c10));
                    name.setLines(1);
                    countrys.addView(name);
                }
            }
            int childSize = countrys.getChildCount();
            // With no named countries there are no tabs, but the first entry's details are still
            // shown, for example for the blank entry added above.
            if (childSize == 0 && countries.size() > 0) {
                showCountryDetail(countries.get(0), rootView);
            }
            for (int i = 0; i < childSize; i++) {
                final CountryEntity c = (CountryEntity) countrys.getChildAt(i).getTag();
                // The first tab starts selected, with the common_442c10_bg background and ffffff
                // text, and its details are shown.
                if (i == 0) {
                    countrys.getChildAt(0).setBackgroundResource(R.drawable.common_442c10_bg);
                    ((TextView) countrys.getChildAt(0)).setTextColor(ContextCompat.getColor(context,R.color.ffffff));
                    selectedView = countrys.getChildAt(0);
                    showCountryDetail(c, rootView);
                }
                countrys.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected does nothing. Otherwise the
                        // old tab goes back to the ffffff background and color_442c10 text before
                        // the clicked tab is highlighted.
                        if (v != selectedView) {
                            if (selectedView != null) {
                                selectedView.setBackgroundResource(R.color.ffffff);
                                ((TextView) selectedView).setTextColor(ContextCompat.getColor(context,R.color.color_442c10));
                            }
                            v.setBackgroundResource(R.drawable.common_442c10_bg);
                            ((TextView) v).setTextColor(ContextCompat.getColor(context,R.color.ffffff));
                            showCountryDetail(c, rootView);
                            selectedView = v;
                        }
                    }
                });
            }
        }

    }
}
