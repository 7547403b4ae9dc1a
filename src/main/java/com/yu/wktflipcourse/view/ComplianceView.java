package com.yu.wktflipcourse.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.TextUtil;
import com.yu.wktflipcourse.common.ComplianceResultCallback;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * Compound view with a check box and a linked text line, whose checked state is saved through
 * Utils and restored when the view is built. Clicking the surrounding row toggles the box. Each
 * change is saved and then passed to an optional outside listener. Results from the text's span
 * setup are relayed to an optional result callback. shake plays an animation on the text.
 */
public class ComplianceView extends LinearLayout {

    private LinearLayout ckLayout;
    private CheckBox ckCompliance;
    private TextView tvCompliance;
    /**
     * Both this listener and the result callback are read only when an event fires, so they may be
     * set after construction.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private ComplianceResultCallback complianceResultCallback;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setComplianceResultCallback(ComplianceResultCallback complianceResultCallback) {
        this.complianceResultCallback = complianceResultCallback;
    }

    public ComplianceView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_ck_compliance, this);
        tvCompliance = inflate.findViewById(R.id.tv_compliance);
        ckCompliance = inflate.findViewById(R.id.ck_compliance);
        ckLayout = inflate.findViewById(R.id.checkLayout);
        String complianceState = Utils.getComplianceState(context);
        // The box starts checked only when a stored value exists and parses as true, ignoring
        // case; a missing or empty value leaves it unchecked.
        ckCompliance.setChecked(!TextUtils.isEmpty(complianceState) && Boolean.parseBoolean(complianceState));
        TextUtil.setLoginSpanTextView(tvCompliance, new ComplianceResultCallback() {
            @Override
            public void onResult(int result) {
                if (complianceResultCallback != null) {
                    complianceResultCallback.onResult(result);
                }
            }

        });
        ckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling here fires the change listener below, which does the saving and
                // forwarding.
                ckCompliance.setChecked(!ckCompliance.isChecked());
            }
        });

        ckCompliance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The state is stored as the text "true" or "false", which the constructor parses
                // back.
                Utils.saveComplianceState(context, String.valueOf(b));
                if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(compoundButton, b);
            }
        });

    }


    public void setCheckSelected(boolean selected) {
        if (ckCompliance != null) {
            ckCompliance.setChecked(selected);
            // Saved again explicitly because setChecked does not fire the change listener when the
            // box already has that state, so the value is stored even then.
            Utils.saveComplianceState(ckCompliance.getContext(), String.valueOf(selected));
        }
    }

    public boolean isChecked() {
        return ckCompliance.isChecked();
    }

    public void shake(Context context) {
        Animation shake = AnimationUtils.loadAnimation(context.getApplicationContext(), org.xwalk.core.R.anim.shake);
        tvCompliance.startAnimation(shake);
    }

}
