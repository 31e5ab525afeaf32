/*
 * Shows three counters for day, month and quarter, filled from the remote deblocking config and
 * grown by a one-second timer. updateView looks up the text views, reads the counters from
 * preferences, or from the config's default "day,moon,quarter" string if nothing is saved, and
 * sets the labels. It then starts the timer. Each tick adds a random amount to each counter,
 * redraws the numbers with the config's format strings and saves them back. The next updateView
 * picks up where the last run stopped. stop cancels the timer.
 */
package com.tencent.mtt.application.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.helper.AppHelper;
import app.util.helper.PreferenceStore;

import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.application.entity.SuperDeblocking;

import java.util.Random;

public class SuperUserInit extends RelativeLayout {

    public CountDownTimer timer;
    public TextView dayNumText;
    public TextView moonNumText;
    public TextView quarterNumText;
    public long dayCount;
    public long moonCount;
    public long quarterCount;

    public SuperUserInit(Context context) {
        this(context, null);
    }

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_super_user_init, this);
    }

    public void updateView() {
        // The text views are looked up only once, on the first call, and kept in fields for the
        // timer to use.
        if (dayNumText == null) {
            dayNumText = (TextView) findViewById(R.id.tv_num1);
            moonNumText = (TextView) findViewById(R.id.tv_num2);
            quarterNumText = (TextView) findViewById(R.id.tv_num3);
        }
        // With no deblocking config, the counters and labels are left as they are, but the timer
        // still starts.
        SuperDeblocking data = AppHelper.getInstance().getConfig().getDeblocking();
        if (data != null) {
            // saved counters as "day,moon,quarter"
            String string = PreferenceStore.getInstance().getString("a");
            if (TextUtils.isEmpty(string)) {
                string = data.getDeblocking_number_people();
            }
            if (!TextUtils.isEmpty(string)) {
                String[] split = string.split(",");
                dayCount = AppHelper.getInstance().parseLongSafe(split[0]);
                moonCount = AppHelper.getInstance().parseLongSafe(split[1]);
                quarterCount = AppHelper.getInstance().parseLongSafe(split[2]);

                // Each format string comes from the config and gets a long, so it needs a matching
                // placeholder such as %d.
                dayNumText.setText(String.format(data.getDay_format(), dayCount));
                moonNumText.setText(String.format(data.getMoon_format(), moonCount));
                quarterNumText.setText(String.format(data.getQuarter_format(), quarterCount));
            }
            ((TextView) findViewById(R.id.tv_tips)).setText(data.getDeblocking_tips());
            ((TextView) findViewById(R.id.day_submit)).setText(data.getDay_submit());
            ((TextView) findViewById(R.id.moon_submit)).setText(data.getMoon_submit());
            ((TextView) findViewById(R.id.quarter_submit)).setText(data.getQuarter_submit());
            ((TextView) findViewById(R.id.day_desc)).setText(data.getDay_desc());
        }

        startTimer();
    }

    public final void startTimer() {
        // Runs for up to 24 hours (86400000 ms) and ticks once a second, with nothing done when it
        // finishes.
        timer = new CountDownTimer(86400000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking data = AppHelper.getInstance().getConfig().getDeblocking();
                if (data != null) {
                    // nextInt(6) gives 0 to 5, so the day count grows by 5 to 10 per tick. The
                    // other two use nextInt(3) and grow by 2 to 4.
                    dayCount += 5 + new Random().nextInt(6);
                    moonCount += 2 + new Random().nextInt(3);
                    quarterCount += 2 + new Random().nextInt(3);

                    // The text views are set only in updateView, so a timer started without it
                    // updates and saves the counts but draws nothing.
                    if (getDayText() != null) {
                        getDayText().setText(String.format(data.getDay_format(), dayCount));
                        getMoonText().setText(String.format(data.getMoon_format(), moonCount));
                        getQuarterText().setText(String.format(data.getQuarter_format(), quarterCount));
                    }
                    // Saving on every tick lets the next updateView continue from the last counts
                    // rather than the config default.
                    PreferenceStore.getInstance().putString("a", dayCount + "," + moonCount + "," + quarterCount);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public void stop() {
        cancelTimer();
    }

    /**
     * Clearing the field after cancel lets a repeat call do nothing and lets stop be called more
     * than once.
     */
    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public TextView getDayText() {
        return dayNumText;
    }

    public TextView getMoonText() {
        return moonNumText;
    }

    public TextView getQuarterText() {
        return quarterNumText;
    }
}
