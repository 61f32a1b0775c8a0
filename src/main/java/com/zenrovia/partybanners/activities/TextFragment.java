/*
 * Shows the text-styling controls of the banner editor for one Leaf and forwards every change to
 * the hosting LeafActivity, which the code casts to, so the fragment only works inside that
 * activity. newInstance packs the leaf as JSON into the arguments and onCreate parses it back.
 * onViewCreated looks up the views and seeds default slider values, and bind then attaches the
 * listeners and fills the font spinner. Colour swatches call activity methods directly with the
 * tapped view, while the four registered sliders share this fragment as listener and are told
 * apart by view id. Beyond the parsed leaf, which only decides the initial font, the fragment
 * keeps no editing state.
 */
package com.zenrovia.partybanners.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Leaf;

import java.util.ArrayList;
import java.util.List;

public class TextFragment extends Fragment
        implements SeekBar.OnSeekBarChangeListener
{
    private static final String TAG = TextFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the leaf JSON and onCreate reads it back.
     */
    private static final String LEAF_JSON = "LEAF_JSON";
    private final Gson gson = new Gson();

    /**
     * Stays null when the fragment was created without arguments or without the JSON string; bind
     * reads it only to pick the initially selected font.
     */
    private Leaf leaf;
    private AppCompatTextView tvTextSize;
    private AppCompatSeekBar seekBarTextSize;
    private AppCompatTextView tvTextRotation;
    private AppCompatSeekBar seekBarTextRotation;
    private AppCompatTextView tvTextPositionX;
    private AppCompatSeekBar seekBarTextPositionX;
    private AppCompatTextView tvTextPositionY;
    private AppCompatSeekBar seekBarTextPositionY;
    private AppCompatSpinner spTextFont;
    private AppCompatCheckBox cbEnableTextBackground;
    private AppCompatTextView tvTextGap;
    private AppCompatSeekBar seekBarTextGap;

    private ImageView ivBrownBackground;
    private ImageView ivWhiteBackground;
    private ImageView ivBlueBackground;
    private ImageView ivGreenBackground;
    private ImageView ivShadedSpruceBackground;
    private ImageView ivDustyCedarBackground;
    private ImageView ivChooseTextBackground;

    private ImageView ivNoneBackgroundStroke;
    private ImageView ivBrownBackgroundStroke;
    private ImageView ivWhiteBackgroundStroke;
    private ImageView ivBlueBackgroundStroke;
    private ImageView ivGreenBackgroundStroke;
    private ImageView ivShadedSpruceBackgroundStroke;
    private ImageView ivDustyCedarBackgroundStroke;
    private ImageView ivChooseTextBackgroundStroke;

    private ImageView ivBrownText;
    private ImageView ivWhiteText;
    private ImageView ivBlueText;
    private ImageView ivGreenText;
    private ImageView ivShadedSpruceText;
    private ImageView ivDustyCedarText;
    private ImageView ivChooseTextColor;

    private ImageView ivNoneTextBorder;
    private ImageView ivBrownTextBorder;
    private ImageView ivWhiteTextBorder;
    private ImageView ivBlueTextBorder;
    private ImageView ivGreenTextBorder;
    private ImageView ivShadedSpruceTextBorder;
    private ImageView ivDustyCedarTextBorder;
    private ImageView ivChooseTextBorder;


    /**
     * The leaf travels as a JSON string in the arguments bundle rather than as a field, so it is
     * still there when the system recreates the fragment; onCreate parses it.
     */
    public static TextFragment newInstance(String leafJson)
    {
        TextFragment textFragment = new TextFragment();

        Bundle arguments = new Bundle();
        arguments.putString(LEAF_JSON, leafJson);
        textFragment.setArguments(arguments);

        return textFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments or no string, leaf stays null and bind falls back to the default font.
        if (getArguments() != null)
        {
            String leafJson = getArguments().getString(LEAF_JSON);
            if (leafJson != null)
            {
                // A malformed string makes Gson throw here, during onCreate.
                leaf = gson.fromJson(leafJson, Leaf.class);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        tvTextSize = view.findViewById(R.id.tvTextSize);
        seekBarTextSize = view.findViewById(R.id.seekBarTextSize);
        // The defaults are set before bind registers this fragment as the slider listener, so they
        // never reach onProgressChanged and the activity is not told about them; the X slider
        // keeps whatever progress the layout gives it.
        seekBarTextSize.setProgress(Constants.DEFAULT_TEXT_SIZE);

        tvTextRotation = view.findViewById(R.id.tvTextRotation);
        seekBarTextRotation = view.findViewById(R.id.seekBarTextRotation);
        seekBarTextRotation.setProgress(Constants.DEFAULT_TEXT_ANGLE);

        tvTextPositionX = view.findViewById(R.id.tvTextPositionX);
        seekBarTextPositionX = view.findViewById(R.id.seekBarTextPositionX);

        tvTextPositionY = view.findViewById(R.id.tvTextPositionY);
        seekBarTextPositionY = view.findViewById(R.id.seekBarTextPositionY);
        seekBarTextPositionY.setProgress(Constants.DEFAULT_TEXT_POSITION_Y);

        spTextFont = view.findViewById(R.id.spTextFont);
        cbEnableTextBackground = view.findViewById(R.id.cbEnableTextBackground);

        ivBrownBackground = view.findViewById(R.id.ivBrownBackground);
        ivWhiteBackground = view.findViewById(R.id.ivWhiteBackground);
        ivBlueBackground = view.findViewById(R.id.ivBlueBackground);
        ivGreenBackground = view.findViewById(R.id.ivGreenBackground);
        ivShadedSpruceBackground = view.findViewById(R.id.ivShadedSpruceBackground);
        ivDustyCedarBackground = view.findViewById(R.id.ivDustyCedarBackground);
        ivChooseTextBackground = view.findViewById(R.id.ivChooseTextBackground);

        ivNoneBackgroundStroke = view.findViewById(R.id.ivNoneBackgroundStroke);
        ivBrownBackgroundStroke = view.findViewById(R.id.ivBrownBackgroundStroke);
        ivWhiteBackgroundStroke = view.findViewById(R.id.ivWhiteBackgroundStroke);
        ivBlueBackgroundStroke = view.findViewById(R.id.ivBlueBackgroundStroke);
        ivGreenBackgroundStroke = view.findViewById(R.id.ivGreenBackgroundStroke);
        ivShadedSpruceBackgroundStroke = view.findViewById(R.id.ivShadedSpruceBackgroundStroke);
        ivDustyCedarBackgroundStroke = view.findViewById(R.id.ivDustyCedarBackgroundStroke);
        ivChooseTextBackgroundStroke = view.findViewById(R.id.ivChooseTextBackgroundStroke);

        ivBrownText = view.findViewById(R.id.ivBrownText);
        ivWhiteText = view.findViewById(R.id.ivWhiteText);
        ivBlueText = view.findViewById(R.id.ivBlueText);
        ivGreenText = view.findViewById(R.id.ivGreenText);
        ivShadedSpruceText = view.findViewById(R.id.ivShadedSpruceText);
        ivDustyCedarText = view.findViewById(R.id.ivDustyCedarText);
        ivChooseTextColor = view.findViewById(R.id.ivChooseTextColor);

        ivNoneTextBorder = view.findViewById(R.id.ivNoneTextBorder);
        ivBrownTextBorder = view.findViewById(R.id.ivBrownTextBorder);
        ivWhiteTextBorder = view.findViewById(R.id.ivWhiteTextBorder);
        ivBlueTextBorder = view.findViewById(R.id.ivBlueTextBorder);
        ivGreenTextBorder = view.findViewById(R.id.ivGreenTextBorder);
        ivShadedSpruceTextBorder = view.findViewById(R.id.ivShadedSpruceTextBorder);
        ivDustyCedarTextBorder = view.findViewById(R.id.ivDustyCedarTextBorder);
        ivChooseTextBorder = view.findViewById(R.id.ivChooseTextBorder);

        // Must run after all the lookups above, since bind dereferences every one of these fields.
        bind();
    }

    public void bind()
    {
        // Throws ClassCastException if hosted by any other activity; when the fragment is detached
        // the activity is null and the method returns early, leaving every control without a
        // listener.
        LeafActivity leafActivity = (LeafActivity) getActivity();
        if (leafActivity == null)
        {
            return;
        }

        // Each handler is a method reference taking the clicked View, which is the only argument
        // the activity receives.
        cbEnableTextBackground.setOnClickListener(leafActivity::disableTextBackground);

        // All six preset swatches in this row share one handler, so the tapped ImageView itself is
        // the only thing that distinguishes the chosen colour.
        ivBrownBackground.setOnClickListener(leafActivity::setTextBackground);
        ivWhiteBackground.setOnClickListener(leafActivity::setTextBackground);
        ivBlueBackground.setOnClickListener(leafActivity::setTextBackground);
        ivGreenBackground.setOnClickListener(leafActivity::setTextBackground);
        ivShadedSpruceBackground.setOnClickListener(leafActivity::setTextBackground);
        ivDustyCedarBackground.setOnClickListener(leafActivity::setTextBackground);
        // Each row's choose button goes to the same openColorChooser, so the passed view is also
        // the only clue to which property the picked colour belongs.
        ivChooseTextBackground.setOnClickListener(leafActivity::openColorChooser);

        // The none option shares setTextBackgroundStroke with the coloured swatches rather than
        // having a handler of its own.
        ivNoneBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivBrownBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivWhiteBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivBlueBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivGreenBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivShadedSpruceBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivDustyCedarBackgroundStroke.setOnClickListener(leafActivity::setTextBackgroundStroke);
        ivChooseTextBackgroundStroke.setOnClickListener(leafActivity::openColorChooser);

        ivBrownText.setOnClickListener(leafActivity::setTextColor);
        ivWhiteText.setOnClickListener(leafActivity::setTextColor);
        ivBlueText.setOnClickListener(leafActivity::setTextColor);
        ivGreenText.setOnClickListener(leafActivity::setTextColor);
        ivShadedSpruceText.setOnClickListener(leafActivity::setTextColor);
        ivDustyCedarText.setOnClickListener(leafActivity::setTextColor);
        ivChooseTextColor.setOnClickListener(leafActivity::openColorChooser);

        ivNoneTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivBrownTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivWhiteTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivBlueTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivGreenTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivShadedSpruceTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivDustyCedarTextBorder.setOnClickListener(leafActivity::setTextBorderColor);
        ivChooseTextBorder.setOnClickListener(leafActivity::openColorChooser);

        // Only the two none options get the close vector as their background; the other swatches
        // keep what the layout gives them.
        ivNoneBackgroundStroke.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.close, null));
        ivNoneTextBorder.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.close, null));

        // Set listeners
        spTextFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Items are the keys of FONT_NAME_TO_RESOURCE_ID, so the selected value is passed
                // on as a font name.
                String fontName = (String) parent.getItemAtPosition(position);
                leafActivity.textFontChange(fontName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // All four sliders report through onProgressChanged below, which tells them apart by view
        // id.
        seekBarTextPositionX.setOnSeekBarChangeListener(this);
        seekBarTextRotation.setOnSeekBarChangeListener(this);
        seekBarTextPositionY.setOnSeekBarChangeListener(this);
        seekBarTextSize.setOnSeekBarChangeListener(this);

        // Spinner positions follow the key iteration order of the map, and the same list is
        // searched with indexOf below, so a name and its position always agree.
        List<String> fontNames = new ArrayList<>(Constants.FONT_NAME_TO_RESOURCE_ID.keySet());
        ArrayAdapter<String> spinnerArrayAdapter = new FontAdapter(leafActivity, android.R.layout.simple_spinner_item, fontNames);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTextFont.setAdapter(spinnerArrayAdapter);

        // Roboto is used when there is no leaf or its text has no font set; if the chosen name is
        // not in the list, indexOf yields -1.
        String fontName = "Roboto";
        if (leaf != null && leaf.getText().getFont() != null)
        {
            fontName = leaf.getText().getFont();
        }
        // The selection listener is already attached, so this selection can be reported back
        // through textFontChange. The saved font must be a key of FONT_NAME_TO_RESOURCE_ID to be
        // found.
        spTextFont.setSelection(fontNames.indexOf(fontName));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Same early return as bind: while detached, progress changes are dropped.
        LeafActivity leafActivity = (LeafActivity) getActivity();
        if (leafActivity == null)
        {
            return;
        }

        // fromUser is not checked, so any setProgress made after bind also reaches the activity;
        // for example, dragging the size slider to 40 calls textChangeListener(40,
        // TEXT_VARIABLE_MAP.get(R.id.seekBarTextSize)), and an id missing from the map passes
        // null.
        leafActivity.textChangeListener(progress, Constants.TEXT_VARIABLE_MAP.get(seekBar.getId()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }

    /**
     * Renders each font name in its own typeface, both in the collapsed spinner and in its
     * drop-down list.
     */
    static class FontAdapter extends ArrayAdapter<String>
    {
        /**
         * Kept so each position can be mapped back to its font name for the typeface lookup.
         */
        private final List<String> fonts;

        public FontAdapter(@NonNull Context context, int resource, @NonNull List<String> fonts)
        {
            super(context, resource, fonts);
            this.fonts = fonts;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            // The name is looked up again in FONT_NAME_TO_RESOURCE_ID to get the font resource,
            // which is loaded each time a row is bound.
            Typeface myTypeface = ResourcesCompat.getFont(getContext(), Constants.FONT_NAME_TO_RESOURCE_ID.get(fonts.get(position)));
            // The cast holds because the platform's simple spinner item layouts consist of a
            // single TextView.
            TextView textView = (TextView) view;
            textView.setTypeface(myTypeface);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            View dropView = super.getDropDownView(position, convertView, parent);
            // Same lookup as getView; the names come from the map's own keySet in bind, so each
            // one finds a resource id.
            Typeface myTypeface = ResourcesCompat.getFont(getContext(), Constants.FONT_NAME_TO_RESOURCE_ID.get(fonts.get(position)));
            TextView textView = (TextView) dropView;
            textView.setTypeface(myTypeface);
            return dropView;
        }
    }
}
