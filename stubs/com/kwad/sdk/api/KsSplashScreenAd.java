/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded splash ad, shown as a Fragment.
 * Written from the project's callers.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * getFragment gives a Fragment whose view is a plain "广告" box with a "跳过 n" countdown. Once
 * the view is up it reports show start, counts down {@link #SHOW_SECONDS} seconds on the main
 * thread and reports show end; a click on the countdown reports the ad skipped, a click on the box
 * a click.
 */
public class KsSplashScreenAd {

    static final int SHOW_SECONDS = 5;

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    /**
     * The splash page. Re-created by the system after a restart it has no listener and reports
     * nothing.
     */
    public static class SplashFragment extends Fragment {

        private final Handler handler = new Handler(Looper.getMainLooper());
        SplashScreenAdInteractionListener listener;
        private TextView countdownView;
        private int secondsLeft;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (secondsLeft <= 0) {
                    if (listener != null) {
                        listener.onAdShowEnd();
                    }
                    return;
                }
                countdownView.setText("跳过 " + secondsLeft);
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            TextView box = new TextView(inflater.getContext());
            box.setGravity(Gravity.CENTER);
            box.setText("广告");
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            root.addView(box, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            countdownView = new TextView(inflater.getContext());
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(tick);
                    if (listener != null) {
                        listener.onSkippedAd();
                    }
                }
            });
            root.addView(countdownView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (listener != null) {
                listener.onAdShowStart();
            }
            secondsLeft = SHOW_SECONDS;
            tick.run();
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacks(tick);
            super.onDestroyView();
        }
    }
}
