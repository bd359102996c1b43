/*
 * Fragment that binds a rating bar to the shared feedback model. The model is fetched in onCreate.
 * When the view is built, the bar shows the saved rating, or the default rating from resources if
 * none is set. Every change reported by the bar is written straight back to the model.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.IntegerResource;
import com.norvavo.android.ui.widget.ApplauseRatingBar;

/**
 * Fragment for feedback rating form.
 */
public class FeedbackRatingFragment extends Fragment implements ApplauseRatingBar.OnRatingChangeListener {

    IntegerResource integerResource = new IntegerResource();
    FeedbackModel feedback;
    ApplauseRatingBar ratingBar;

    /** onCreate callback. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same shared model that FeedbackActivity checks for a rating of 0 before
        // sending.
        feedback = DaggerInjector.get().getFeedback();
    }

    /** onCreateView callback. */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applause_feedback_rating_fragment, container, false);
        ratingBar = (ApplauseRatingBar) view.findViewById(R.id.applause_rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);
        // A rating of 0 or less counts as unset, so the bar shows the default instead. The default
        // is not written to the model here.
        if (feedback.getRating() > 0) {
            ratingBar.setRating(feedback.getRating());
        } else {
            int defaultRating = integerResource.getInteger(R.integer.applause_default_rating);
            ratingBar.setRating(defaultRating);
        }
        return view;
    }

    @Override
    public void onRatingChanged(int rating) {
        // Each change overwrites the model's rating, so the last value reported before send is the
        // one that is kept.
        feedback.setRating(rating);
    }
}
