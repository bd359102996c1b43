package com.norvavo.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.User;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import ext.javax.inject.Inject;

/**
 * One tester in the quick login list: name, e-mail and the avatar loaded from its URL.
 */
public class UserListAdapterRow extends LinearLayout implements LocalAsyncImageLoader.LoadNotify {

    @Inject LocalAsyncImageLoader localAsyncImageLoader;

    ImageView avatarView;
    TextView nameView;
    TextView emailView;
    User user;

    public UserListAdapterRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout preview has no injector, so injection is skipped there and the loader stays
        // null.
        if (!isInEditMode()) {
            DaggerInjector.get().inject(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.applause_user_avatar);
        nameView = (TextView) findViewById(R.id.applause_user_name);
        emailView = (TextView) findViewById(R.id.applause_user_email);
    }

    /**
     * Needs onFinishInflate to have run, since the text and avatar views are looked up there.
     */
    public void setUser(User user) {
        this.user = user;
        nameView.setText(user.getName());
        emailView.setText(user.getEmail());
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // Only a non-empty avatar URL starts a load. The result arrives later through
            // onImageLoaded.
            localAsyncImageLoader.loadNetwork(user.getAvatar(), this);
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * The bitmap is shown only if this row still holds the user whose avatar was asked for.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String pathOrUrl) {
        // A row can be given a new user before an older load finishes. This check drops a late
        // bitmap for an earlier user. A null bitmap leaves the current image.
        if (bitmap != null && user != null && pathOrUrl.equals(user.getAvatar())) {
            avatarView.setImageBitmap(bitmap);
        }
    }
}
