// Stand-in for the tutorial library (AppIntro, not served here): shows the added slides one by
// one, with a Next button that turns into Done on the last slide. Back can be locked.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current = -1;
    private boolean backLocked;
    private FrameLayout container;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setOnClickListener(view -> next());
        root.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        if (current < 0) show(0);
        nextButton.setText(current == slides.size() - 1 ? "Done" : "Next");
    }

    public void setSystemBackButtonLocked(boolean locked) {
        backLocked = locked;
    }

    public void setSkipButtonEnabled(boolean enabled) {
        // this stand-in has no Skip button
    }

    protected void onDonePressed(Fragment currentFragment) {
    }

    @Override
    public void onBackPressed() {
        // When back is not locked it leaves the activity from any slide here, unlike AppIntro,
        // which first goes back to the previous slide.
        if (!backLocked) super.onBackPressed();
    }

    private void next() {
        if (current == slides.size() - 1) {
            onDonePressed(slides.get(current));
        } else {
            show(current + 1);
        }
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commitNow();
        nextButton.setText(current == slides.size() - 1 ? "Done" : "Next");
    }
}
