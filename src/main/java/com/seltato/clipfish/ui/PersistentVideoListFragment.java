/*
 * Shows a locally stored list of videos in a grid and lets the user play or delete them. Video ids
 * come from a database table that each subclass picks through getVideoItemTable. onStart reads
 * those ids, fetches the full items from the server, and drops any the server marks as unavailable
 * from both the grid and the table. The adapter is built over the videoItems list and notified
 * after that list is refilled. A long press opens a contextual action mode in which taps toggle
 * selection instead of playing, and its menu deletes the selected items or, after confirmation,
 * clears the whole table.
 */
package com.seltato.clipfish.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.du.android.recyclerview.ItemTouchListenerAdapter;
import com.seltato.clipfish.FlavorConfig;
import com.seltato.clipfish.R;
import com.seltato.clipfish.WatchboxApplication;
import com.seltato.clipfish.api.DevApi;
import com.seltato.clipfish.api.enums.ApiKey;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.event.HistoryChangedEvent;
import com.seltato.clipfish.interfaces.VideoItemListener;
import com.seltato.clipfish.phone.PersistentVideosAdapter;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.video.VideoItemDbAdapter;
import com.seltato.clipfish.video.VideoItemTable;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public abstract class PersistentVideoListFragment extends BaseFragment implements ActionMode.Callback, ItemTouchListenerAdapter.RecyclerViewOnItemClickListener, AgofReportable, AnalyticsScreenReportable {
    public final static String TAG = "PersistentVideoListFragment";

    /**
     * String resource id for the toast shown after the delete-all confirmation has emptied the
     * table.
     */
    private int toastMessageResId;

    /**
     * String resource id for the message of the delete-all confirmation dialog.
     */
    private int dialogMessageResId;

    /**
     * Subclasses pass the two resource ids, so the wording of the delete-all dialog and its toast
     * can differ per list while the logic stays shared.
     */
    protected PersistentVideoListFragment(int toastMessageResId, int dialogMessageResId) {
        this.toastMessageResId = toastMessageResId;
        this.dialogMessageResId = dialogMessageResId;
    }

    /**
     * Host that plays videos; stays null if the context does not implement VideoItemListener, and
     * then a plain tap does nothing.
     */
    private VideoItemListener listener;

    /**
     * Items shown by the grid; created in onCreate and replaced by the server response in onStart.
     */
    private List<VideoItem> videoItems;

    /**
     * Non-null only while the contextual selection mode is open; onItemClick uses it to decide
     * between toggling selection and playing.
     */
    private ActionMode actionMode;

    private PersistentVideosAdapter adapter;

    /**
     * Assigned in onCreateView, so setEmptyText has no effect before the view exists.
     */
    protected TextView emptyView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyText("Noch keine Videos vorhanden");
        videoItems = new ArrayList<>();
    }

    public void setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_persistent_list, container, false);


        emptyView = (TextView) v.findViewById(R.id.noVideosTextView);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.persistent_list);
        // Phones get one column; tablets get four columns in landscape and three in portrait.
        boolean tablet = Session.getInstance(getActivity()).isTablet();

        int colCount = 1;

        if (tablet) {
            int orientation = Session.getOrientation(getActivity());
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                colCount = 4;
            } else {
                colCount = 3;
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), colCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLongClickable(true);
        // Taps and long presses on items reach onItemClick and onItemLongClick through this
        // listener.
        recyclerView.addOnItemTouchListener(new ItemTouchListenerAdapter(recyclerView, this));

        adapter = new PersistentVideosAdapter(videoItems);
        recyclerView.setAdapter(adapter);

        registerForContextMenu(recyclerView);

        return v;
    }

    /**
     * Table holding the ids of this list's videos; every database access in this class opens a new
     * adapter on it.
     */
    protected abstract VideoItemTable getVideoItemTable();

    @Override
    public void onStart() {
        super.onStart();
        // The database is read synchronously on the calling thread, and the adapter is closed as
        // soon as the ids are read.
        final VideoItemDbAdapter dbAdapter = new VideoItemDbAdapter(WatchboxApplication.getInstance(), getVideoItemTable());
        List<String> videoItemIds = dbAdapter.open().getVideoItemIds();
        dbAdapter.close();
        // With no stored ids no request is sent; the grid is emptied and the empty text is shown.
        if (videoItemIds.isEmpty()) {
            videoItems.clear();
            this.adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            videoItems.clear();
            this.adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);

            ArrayList<Integer> filteredIds = new ArrayList<>();
            // Stored ids are strings; Integer.valueOf throws NumberFormatException for any id that
            // is not a decimal integer.
            for (String id : videoItemIds) filteredIds.add(Integer.valueOf(id));
            ApiKey apiKey = Session.getApiKey();
            DevApi api = new DevApi(apiKey, FlavorConfig.getServerUrl());
            // The request runs asynchronously. Its callback replaces the whole list, so items
            // appear in the order of the server response, not the database.
            api.request().videos(filteredIds).enqueue(new Callback<ItemList<VideoItem>>() {
                @Override
                public void onResponse(@NonNull Call<ItemList<VideoItem>> call, Response<ItemList<VideoItem>> response) {
                    ItemList<VideoItem> list = response.body();

                    // A null body or an empty item list leaves the current grid unchanged.
                    if (list != null && list.hasItems()) {
                        boolean shouldShowDialog = false;

                        videoItems.clear();
                        videoItems.addAll(list.getItems());

                        VideoItemDbAdapter dbAdapter = new VideoItemDbAdapter(WatchboxApplication.getInstance(), getVideoItemTable());
                        dbAdapter.open();

                        //remove and delete unavailable videos
                        for (VideoItem item : list.getItems()) {
                            // The loop runs over the response list rather than videoItems, so
                            // items can be removed from videoItems inside it. remove(item) matches
                            // by VideoItem equality. For example, three returned items with the
                            // second unavailable leave two in the grid and delete one row.
                            if (!item.isAvailable()) {
                                shouldShowDialog = true;
                                videoItems.remove(item);
                                dbAdapter.deleteVideoItem(item.getId());
                            }
                        }
                        dbAdapter.close();

                        PersistentVideoListFragment.this.adapter.notifyDataSetChanged();

                        // The notice is shown only while the screen is still there.
                        if (shouldShowDialog && getActivity() != null) {
                            showUnavailableDialog();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ItemList<VideoItem>> call, Throwable t) {
                    // On failure only a log entry is written; the grid keeps whatever it showed
                    // before.
                    Timber.e(t, "Error");
                }
            });
        }
    }

    /**
     * Fixed-text notice; it is called only from the response callback, after checking that the
     * activity is still attached.
     */
    private void showUnavailableDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("Hinweis")
            .setMessage("Einige Videos sind leider nicht mehr verfügbar und wurden daher aus der Liste entfernt.")
            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
            .show();
    }

    @Override
    public void onDestroyView() {
        // Finishing the mode here runs onDestroyActionMode, which clears the adapter's selection
        // before the view goes away.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoItemListener) {
            listener = (VideoItemListener) context;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                VideoItemDbAdapter dbAdapter = new VideoItemDbAdapter(WatchboxApplication.getInstance(), getVideoItemTable());
                dbAdapter.open();
                // Selected entries are adapter positions; each one is used both to look up the
                // item's id and to remove the item from videoItems.
                List<Integer> selectedItems = adapter.getSelectedItems();

                // walk backwards so removing items keeps the remaining positions valid
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    int idx = selectedItems.get(i);
                    dbAdapter.deleteVideoItem(adapter.getItem(idx).getId());
                    // Because idx is a primitive int, this calls remove by index, not remove by
                    // value.
                    videoItems.remove(idx);
                }
                dbAdapter.close();
                // Finishing the mode runs onDestroyActionMode, which clears the selection. The
                // HistoryChangedEvent is then posted on the default EventBus so that subscribers
                // can react to the deletion.
                mode.finish();
                EventBus.getDefault().post(new HistoryChangedEvent());
                return true;
            case R.id.menu_delete_all:
                // The dialog is only shown here and the table is cleared later, in its positive
                // button handler; the action mode closes without waiting for the answer.
                showDeleteAllDialog();
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * On confirmation every row of this list's table is removed, the toast is shown and the
     * activity's back action runs. getActivity() must still be non-null when the button is
     * pressed.
     */
    protected void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add the buttons
        builder.setMessage(dialogMessageResId)
            .setPositiveButton(R.string.yes, (dialog, which) -> {
                // delete
                VideoItemDbAdapter dbAdapter = new VideoItemDbAdapter(WatchboxApplication.getInstance(), getVideoItemTable());
                dbAdapter.open();
                dbAdapter.clearTable();
                dbAdapter.close();
                Toast.makeText(getActivity(), getResources().getString(toastMessageResId), Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            })
            .setNegativeButton(R.string.no, (dialog, which) -> {
                // User cancelled the dialog
                dialog.dismiss();
            });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.video_item_menu, menu);
        return true;
    }

    /**
     * Returning false signals that the menu needs no update when the mode is refreshed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Runs however the mode ends, so this is where the field is reset and all selections are
     * cleared.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearActivations();
    }

    /**
     * While the mode is open, a tap toggles the item's selection; otherwise the item and its two
     * tracking codes go to the listener.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if (actionMode != null) {
            updateTitle(position);
        } else if (listener != null) {
            PersistentVideosAdapter adapter = (PersistentVideosAdapter) parent.getAdapter();
            VideoItem videoItem = adapter.getItem(position);
            String videoStartIvw = videoItems.get(position).getVideoStartIvw();
            String agofCode = videoItem.getAgofCode();
            listener.playVideo(videoItem, videoStartIvw, agofCode);
        }
    }

    /**
     * Toggles the item, then sets the bar title from the new selected count. For example,
     * selecting a second item fills number_selected_item with 2. actionMode must be non-null.
     */
    private void updateTitle(int position) {
        adapter.toggleSelection(position);

        final int count = adapter.getSelectedItemCount();
        String titleText = getString(R.string.number_selected_item, count);
        actionMode.setTitle(titleText);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        // The cast requires the host to be an AppCompatActivity; the long-pressed item becomes the
        // first selection.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);

        updateTitle(position);
    }

    /**
     * Hands this fragment, as an AGOF and analytics reportable, to the reporting manager.
     */
    @Override
    protected void reportScreen() {
        ReportingManager.report(this);
    }
}
