package de.cyletra.vp2gen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.IdRes;

import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.ui.PlayerViewFragment;

/**
 * Arthur is used to transport/move the AbstractPlayer Fragment across different screens.
 */

public final class Arthur {
    /**
     * Instances are obtained only through birth(); the class holds no state, so every instance
     * behaves the same.
     */
    private Arthur() {
    }

    public static Arthur birth() {
        return new Arthur();
    }

    public Stone sword(Activity activity) {
        return new Stone(activity);
    }

    /**
     * Just remove current PlayerFragment.
     */
    public void giveUp(Activity activity) {
        final Stone stoneBuilder = new Stone(activity);
        PlayerFragment fragment = stoneBuilder.find();
        // If no fragment is tagged "ExoFragment", there is nothing to remove. commitAllowingStateLoss
        // lets this run after the activity has saved its state, at the cost of the removal being
        // lost on restore.
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static class Stone {
        private final Activity activity;

        private Stone(Activity activity) {
            this.activity = activity;
        }

        public PlayerFragment.Builder drag() {
            return new PlayerFragment.Builder();
        }

        public PlayerFragment find() {
            // The cast assumes whatever is tagged "ExoFragment" is a PlayerFragment; any other
            // fragment under that tag throws ClassCastException.
            return (PlayerFragment) activity.getFragmentManager().findFragmentByTag("ExoFragment");
        }

        /**
         * Move the given PlayerFragment to new dedicated container and add
         * related PlayerViewFragment.
         */
        public void putBack(PlayerFragment target, @IdRes int containerId) {
            PlayerViewFragment newViewFragment = new PlayerViewFragment();
            final FragmentManager fm = getFragmentManager(activity);
            fm.beginTransaction().replace(containerId,
                    newViewFragment,
                    "PlayerViewFragment").commit();
            // The view fragment's views must exist before wedding() below hands them to a running
            // player.
            fm.executePendingTransactions();

            // Only one fragment may carry the "ExoFragment" tag, so an existing one is removed
            // before the target is added under that tag.
            Fragment existing = getFragmentManager(activity).findFragmentByTag("ExoFragment");
            if (existing == null) {
                buildExoFragment(target);
            } else if (existing != target) {
                // An already present other PlayerFragment is removed before the given one is
                // added; the target itself stays, with its player, and only gets the new view.
                destroyFragment();
                buildExoFragment(target);
            }
            // Runs after both transactions are queued, linking the target to the view fragment
            // created in this call.
            target.wedding(newViewFragment);
        }

        private FragmentManager getFragmentManager(Activity activity) {
            return activity.getFragmentManager();
        }

        private void buildExoFragment(PlayerFragment fragment) {
            getFragmentManager(activity).beginTransaction().add(fragment,
                    "ExoFragment").commit();
        }

        public void destroyFragment() {
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("ExoFragment");
            // Throws or removes null when no "ExoFragment" is present; callers check for it first,
            // as putBack does.
            fm.beginTransaction().remove(fragment).commit();
        }
    }
}
