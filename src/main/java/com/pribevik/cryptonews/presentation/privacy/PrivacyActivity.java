/*
 * Runs a privacy consent screen. The title joins two string resources with the second part
 * underlined, and tapping the title opens the privacy-policy document screen. The checkbox
 * listener copies its checked state onto the Next button's enabled flag. Tapping Next saves
 * acceptance in the shared Preferences and starts the main screen after clearing the current task.
 * Views are looked up through a per-activity cache keyed by view id.
 */
package com.pribevik.cryptonews.presentation.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import app.shared.core.ViewIds;
import app.client.core.domain.repository.Preferences;
import app.shared.core.base.BaseActivity;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Map from view id to the View found for it, created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * A null activity throws a NullPointerException before any intent is built.
     */
    public static final void openMain(PrivacyActivity activity) {
        if (activity == null) {
            throw null;
        }
        Intent intent = MainActivity.createIntent(activity);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this consent screen
        // included, so Back from the main screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static final void openPrivacyPolicy(PrivacyActivity activity) {
        if (activity == null) {
            throw null;
        }
        // Opens DocumentActivity with the "privacy-policy" key as its document argument, leaving
        // this screen on the back stack.
        activity.startActivity(DocumentActivity.newIntent(activity, "privacy-policy"));
    }

    /**
     * Returns the cached view for an id, otherwise calls findViewById and caches what it finds. A
     * null result is stored too, but get returns null for it, so a missing view is searched again
     * on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy);
        TextView textView = (TextView) findCachedViewById(ViewIds.privacyTitle);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.privacy_policy_title_part_1));
        spannableStringBuilder.append(" ");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // This is the start offset of the second part, taken before that part is appended. With
        // part 1 "Read" the builder holds "Read " (length 5), so the underline runs from 5 to the
        // new end.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(getString(R.string.privacy_policy_title_part_2));
        // INCLUSIVE_EXCLUSIVE means text inserted at the span start would be underlined, but text
        // appended after its end would not.
        spannableStringBuilder.setSpan(underlineSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Copies the text into an immutable SpannedString, so the TextView does not hold the
        // builder itself.
        textView.setText(new SpannedString(spannableStringBuilder));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PrivacyActivity.openPrivacyPolicy(PrivacyActivity.this);
            }
        });
        ((CheckBox) findCachedViewById(ViewIds.privacyCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Button button = (Button) PrivacyActivity.this.findCachedViewById(ViewIds.nextButton);
                Intrinsics.checkExpressionValueIsNotNull((Object) button, "nextButton");
                button.setEnabled(isChecked);
            }
        });
        // Preferences is fetched once here and captured by the Next listener below.
        final Preferences preferences = App.getAppComponent().preferences();
        ((Button) findCachedViewById(ViewIds.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Acceptance is saved before navigating, because the navigation clears this
                // activity's task.
                preferences.setPrivacyAccepted(true);
                PrivacyActivity.openMain(PrivacyActivity.this);
            }
        });
    }
}
