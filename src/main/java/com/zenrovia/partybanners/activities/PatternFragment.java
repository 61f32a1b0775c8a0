/*
 * Builds the pattern tab and forwards its edits to the hosting LeafActivity. The five seek bars,
 * for size, gap, rotation and X and Y position, share this fragment as their listener. Each change
 * is passed on with a variable looked up by seek bar id in PATTERN_VARIABLE_MAP. The show-pattern
 * checkbox, the six color swatches and the custom color button are wired in onViewCreated straight
 * to activity methods, so the activity reads their tags and state. The host must be a
 * LeafActivity, because both the wiring and the forwarding cast getActivity() to it.
 */
package com.zenrovia.partybanners.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.R;

public class PatternFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = PatternFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read back from the arguments in onCreate; LeafActivity builds this fragment with the empty
     * constructor, so both stay null there.
     */
    private String mParam1;
    private String mParam2;
    private ImageView ivBrownText;
    private ImageView ivWhiteText;
    private ImageView ivBlueText;
    private ImageView ivGreenText;
    private ImageView ivShadedSpruceText;
    private ImageView ivDustyCedarText;
    private ImageView ivChoosePatternColor;
    private AppCompatCheckBox cbShowPattern;
    private AppCompatSeekBar seekBarPatternSize;
    private AppCompatTextView tvPatternSize;
    private AppCompatSeekBar seekBarPatternGap;
    private AppCompatTextView tvPatternGap;
    private AppCompatSeekBar seekBarPatternRotation;
    private AppCompatTextView tvPatternRotation;
    private AppCompatSeekBar seekBarPatternPositionX;
    private AppCompatTextView tvPatternPositionX;
    private AppCompatSeekBar seekBarPatternPositionY;
    private AppCompatTextView tvPatternPositionY;

    public PatternFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PatternFragment.
     */
    public static PatternFragment newInstance(String param1, String param2) {
        PatternFragment fragment = new PatternFragment();
        // Stored in the arguments bundle so the values survive the system recreating the fragment
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        tvPatternSize = view.findViewById(R.id.tvPatternSize);
        seekBarPatternSize = view.findViewById(R.id.seekBarPatternSize);
        // Defaults are set before the listener is attached, so these starting values are not sent
        // to LeafActivity. The two position bars get no default here.
        seekBarPatternSize.setProgress(Constants.DEFAULT_PATTERN_SIZE);
        seekBarPatternSize.setOnSeekBarChangeListener(this);
        tvPatternGap = view.findViewById(R.id.tvPatternGap);
        seekBarPatternGap = view.findViewById(R.id.seekBarPatternGap);
        seekBarPatternGap.setProgress(Constants.DEFAULT_PATTERN_GAP);
        seekBarPatternGap.setOnSeekBarChangeListener(this);
        tvPatternRotation = view.findViewById(R.id.tvPatternRotation);
        seekBarPatternRotation = view.findViewById(R.id.seekBarPatternRotation);
        seekBarPatternRotation.setProgress(Constants.DEFAULT_PATTERN_ANGLE);
        seekBarPatternRotation.setOnSeekBarChangeListener(this);
        tvPatternPositionX = view.findViewById(R.id.tvPatternPositionX);
        seekBarPatternPositionX = view.findViewById(R.id.seekBarPatternPositionX);
        seekBarPatternPositionX.setOnSeekBarChangeListener(this);
        tvPatternPositionY = view.findViewById(R.id.tvPatternPositionY);
        seekBarPatternPositionY = view.findViewById(R.id.seekBarPatternPositionY);
        seekBarPatternPositionY.setOnSeekBarChangeListener(this);
        cbShowPattern = view.findViewById(R.id.cbShowPattern);
        ivBrownText = view.findViewById(R.id.ivBrownText);
        ivWhiteText = view.findViewById(R.id.ivWhiteText);
        ivBlueText = view.findViewById(R.id.ivBlueText);
        ivGreenText = view.findViewById(R.id.ivGreenText);
        ivShadedSpruceText = view.findViewById(R.id.ivShadedSpruceText);
        ivDustyCedarText = view.findViewById(R.id.ivDustyCedarText);
        // Swatches and the chooser button are only looked up here; their click handlers need the
        // activity and are set in onViewCreated.
        ivChoosePatternColor = view.findViewById(R.id.ivChoosePatternColor);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LeafActivity leafActivity = (LeafActivity) getActivity();
        // Returns early when detached, which leaves the controls without click handlers.
        if (leafActivity == null) {
            return;
        }
        cbShowPattern.setOnClickListener(leafActivity::showPattern);
        // setPatternColor reads each swatch's tag as the color string, so the tags decide the
        // colors.
        ivBrownText.setOnClickListener(leafActivity::setPatternColor);
        ivWhiteText.setOnClickListener(leafActivity::setPatternColor);
        ivBlueText.setOnClickListener(leafActivity::setPatternColor);
        ivGreenText.setOnClickListener(leafActivity::setPatternColor);
        ivShadedSpruceText.setOnClickListener(leafActivity::setPatternColor);
        ivDustyCedarText.setOnClickListener(leafActivity::setPatternColor);
        // Passes this button's id as the dialog id, so the picked color comes back through the
        // pattern-color branch of LeafActivity.onColorSelected.
        ivChoosePatternColor.setOnClickListener(leafActivity::openColorChooser);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LeafActivity leafActivity = (LeafActivity) getActivity();
        if (leafActivity == null) {
            return;
        }
        leafActivity.patternChangeListener(progress, Constants.PATTERN_VARIABLE_MAP.get(seekBar.getId()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }
}
