/*
 * Shows the recommendations for one video as a grid, highlights that video, and moves playback to
 * the next, previous or tapped entry. The current video comes from saved state or from the
 * "VideoItem" argument. onViewCreated builds the adapter and layout, then starts an asynchronous
 * request; its response fills items, marks the current video and may queue the list on a connected
 * cast device. When the adapter has a header row, adapter positions equal list indices plus one,
 * and adjustPosition and getItemAt convert between the two.
 */
package com.seltato.clipfish.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.du.android.recyclerview.ItemTouchListenerAdapter;
import com.evernote.android.state.State;
import com.seltato.clipfish.FlavorConfig;
import com.seltato.clipfish.R;
import com.seltato.clipfish.adapter.VideoItemListAdapter;
import com.seltato.clipfish.api.DevApi;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.controller.ChromecastController;
import com.seltato.clipfish.event.StartNextMovieEvent;
import com.seltato.clipfish.event.StartPreviousMovieEvent;
import com.seltato.clipfish.event.VideoChangedByChromecastEvent;
import com.seltato.clipfish.event.VideoChangedByUserEvent;
import com.seltato.clipfish.interfaces.PlaylistActivity;
import com.seltato.clipfish.ui.itemdecorators.SpacesItemDecoration;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.video.OnPlaylistFetchedListener;

import de.seltato.utils.RTLiLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PlaylistFragment extends Fragment implements ItemTouchListenerAdapter.RecyclerViewOnItemClickListener{
    private Activity activity;

    /**
     * Recommendations in server order; this list is handed to the adapter and used by playback
     * navigation and the cast queue.
     */
    ArrayList<VideoItem> items = new ArrayList<>();
    private VideoItemListAdapter adapter;
    private DevApi devApi;
    /**
     * filmsChecked and allFilms hold the cached result of isAllFilms.
     */
    private boolean filmsChecked;
    private boolean allFilms;
    /**
     * Set by a tap so that the next scrollToItem does not move the list the user is touching;
     * scrollToItem clears it again.
     */
    private boolean skipScroll = false;

    @BindView(R.id.playlist)
    RecyclerView playlistView;
    @BindView(R.id.wrapperProgress)
    RelativeLayout progressWrapper;

    /**
     * The video currently playing; saved and restored through the generated state saver, and
     * replaced whenever playback moves.
     */
    @State
    VideoItem videoItem;
    private OnPlaylistFetchedListener playlistListener;
    private boolean tablet;
    private ChromecastController chromecastController;
    private View rootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        tablet = Session.getInstance(activity).isTablet();


        // The argument is read only while the field is still null, which keeps a value restored
        // from state. Arguments must be set at that point, because otherwise getArguments()
        // returns null.
        if (videoItem == null) {
            videoItem = getArguments().getParcelable("VideoItem");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_playlist, container, false);
        unbinder = ButterKnife.bind(this,rootView);

        playlistView.addOnItemTouchListener(new ItemTouchListenerAdapter(playlistView, this));

        playlistView.setItemAnimator(null);

        ensureApi();

        return rootView;
    }

    /**
     * Creates the API client only once, with the session's key and the flavor's server URL.
     */
    private void ensureApi() {
        if (devApi == null) {
            devApi = new DevApi(Session.getApiKey(), FlavorConfig.getServerUrl());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    /**
     * Compares the category with "film"; getCategory must not return null here.
     */
    public boolean isFilm(VideoItem item) {
        return item.getCategory().equals("film");
    }

    /**
     * Without a current video nothing is set up, so the list stays empty and no request is sent.
     */
    private void setupContent() {
        if (devApi == null) {
            ensureApi();
        }

        if (videoItem == null) {
            RTLiLog.debug("PlaylistFragment", "no VideoItem was provided within the arguments");
            return;
        }

        setupAdapter();
        setupLayout();
        loadRecommendations();
    }

    private void setupAdapter() {
        adapter = new VideoItemListAdapter(items);
        adapter.setShowPosition(true);
        adapter.setHasHeader(true);
        playlistView.setAdapter(adapter);
    }

    private void setupLayout() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                useTwoColumns();
        } else {
            useThreeColumns();
        }
    }

    private void loadRecommendations() {
        progressWrapper.setVisibility(View.VISIBLE);

        devApi.request().recommendations(videoItem.getId()).enqueue(new Callback<ItemList<VideoItem>>() {
            @Override
            public void onResponse(@NonNull Call<ItemList<VideoItem>> call, @NonNull Response<ItemList<VideoItem>> response) {
                // The views may already be unbound when the response arrives, so progressWrapper
                // and playlistView are null-checked; isAdded stops the rest once the fragment is
                // detached.
                if (progressWrapper != null) {
                    progressWrapper.setVisibility(View.GONE);
                }

                if (!isAdded()) return;

                if (response.body() != null) {
                    items.clear();
                    items.addAll(response.body().getItems());

                    // indexOf matches by VideoItem equality. A result of -1 means the current
                    // video is not among the recommendations; then nothing is highlighted and
                    // scrollToItem does not scroll. For example, a video at index 4 is activated
                    // at adapter position 5 when there is a header.
                    int passedVideoIndex = items.indexOf(videoItem);
                    adapter.clearActivations();//clear all activations
                    if (passedVideoIndex > -1) {
                        adapter.activateItem(adjustPosition(passedVideoIndex));
                    }
                    adapter.notifyDataSetChanged();
                    if (playlistListener != null) {
                        playlistListener.onPlaylistFetched(items);
                    }

                    if (playlistView != null) {
                        refreshLayout();
                        scrollToItem(passedVideoIndex);
                    }

                    // Recommendations are pushed to the cast device only while its controller
                    // reports a connection.
                    if (chromecastController != null && chromecastController.isConnected()) {
                        chromecastController.queueItems(items);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ItemList<VideoItem>> call, @NonNull Throwable t) {
                // On failure items keep their previous contents, but the layout is still rebuilt.
                if (progressWrapper != null) {
                    progressWrapper.setVisibility(View.GONE);
                }
                if (playlistView != null) {
                    refreshLayout();
                }
            }
        });
    }

    /**
     * should switch into two-column layout in landscape mode
     * works on phone&tablet
     */
    public void useTwoColumns() {
        // Does nothing before setupAdapter has run or after the views are unbound.
        if (adapter == null || playlistView == null) return;
        RecyclerView.LayoutManager lm = playlistView.getLayoutManager();
        // The span count changes only for a grid layout manager, and the adapter gets the same
        // count so that its item sizing matches.
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(2);
            adapter.setSpanCount(2);
        }

        // no list item at first position on tablet
        if (tablet) {
            adapter.setHasHeader(false);
        }
    }

    /**
     * should switch into three-column layout in portrait mode
     * works on phone&tablet
     */
    public void useThreeColumns() {
        if (adapter == null || playlistView == null) return;
        RecyclerView.LayoutManager lm = playlistView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(3);
            adapter.setSpanCount(3);
        }
        adapter.setHasHeader(true);
    }

    /**
     * For example, list index 2 becomes adapter position 3 with a header and stays 2 without one.
     */
    private int adjustPosition(int passedVideoIndex) {
        // respect header in main video list
        if (adapter != null && adapter.getHasHeader()) {
            return passedVideoIndex + 1;
        }
        return passedVideoIndex;
    }

    /**
     * Reattaches the adapter and installs a new layout manager. Tablets use two columns in
     * landscape and three in portrait; phones use two when every item is a film and one otherwise.
     */
    public void refreshLayout() {
        // just readjust Layout
        playlistView.setAdapter(adapter);
        playlistView.setHasFixedSize(true);
        adapter.notifyDataSetChanged();

        if (tablet) {
            if (Session.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                playlistView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                adapter.setSpanCount(2);
                useTwoColumns();
            } else {
                playlistView.setLayoutManager(createSpanLayoutManager(3));
                adapter.setSpanCount(3);
                useThreeColumns();
            }
        } else {
            // list thumbnails
            if (isAllFilms()) {
                playlistView.setLayoutManager(createSpanLayoutManager(2));
                adapter.setSpanCount(2);
            } else {
                playlistView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                adapter.setSpanCount(1);
            }
        }

        playlistView.getLayoutManager().setItemPrefetchEnabled(false);

        // The adapter sizes items from the view's measured width, which is zero if the view has
        // not been measured yet.
        adapter.setDimensionMode(playlistView.getMeasuredWidth());

        // Spacing between items is added only for grids with more than one column.
        if (adapter.getSpanCount() > 1) {
            playlistView.addItemDecoration(new SpacesItemDecoration((int) getContext().getResources().getDimension(R.dimen.item_margin)));
        }

        if (isAllFilms()) {
            adapter.setSquareThumbnails(true);
        }

        if (rootView != null) {
            rootView.invalidate();
            rootView.forceLayout();
        }
    }

    /**
     * Builds a grid in which the header view type fills a whole row and every other item takes one
     * span. The lookup queries the adapter at layout time, so adapter must be set by then.
     */
    private GridLayoutManager createSpanLayoutManager(final int spanCount) {
        GridLayoutManager glm = new GridLayoutManager(getContext(), spanCount);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // the header item spans the whole row
                if (viewType == 3) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });

        return glm;
    }

    /**
     * scrolls the list to the given item unless scrolling was suppressed by a click
     */
    private void scrollToItem(int itemIndex) {
        // Scrolls only when the view, its adapter and its layout manager exist and the index is
        // not negative. Any other call, including one suppressed by skipScroll, clears the flag,
        // so only one scroll is ever skipped.
        if (playlistView != null && playlistView.getAdapter() != null && itemIndex >= 0 && !skipScroll
                && playlistView.getLayoutManager() != null) {
            playlistView.getLayoutManager().scrollToPosition(itemIndex);
            return;
        }

        skipScroll = false;
    }

    /**
     * Once computed for a non-empty list, the result stays cached; an empty list returns false
     * without caching. For example, items with categories film, film and clip give false.
     */
    private boolean isAllFilms() {
        if (this.filmsChecked) {
            return allFilms;
        }

        if (items.isEmpty()) {
            return false;
        }

        allFilms = true;
        for (VideoItem item : items) {
            if (!isFilm(item)) {
                allFilms = false;
                break;
            }
        }

        filmsChecked = true;
        return allFilms;
    }

    /**
     * When a controller is set and connected, each fetched recommendation list is queued on it.
     */
    public void setChromecastController(ChromecastController controller) {
        chromecastController = controller;
    }

    /**
     * Queues the recommendations after the current video on the cast device, which has just been given that video.
     */
    public void queueOnCastDevice() {
        // The sublist starts at the current video's own index, so that video is included. With the
        // video at index 2 of 5 items, indices 2 to 4 are queued; nothing is queued if the video
        // is not in the list.
        int index = items.indexOf(videoItem);
        if (chromecastController != null && index > -1) {
            chromecastController.queueItems(items.subList(index, items.size()));
        }
    }

    /**
     * Runs on the main thread while this object is registered with the default EventBus, and
     * passes trigger 2 on unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartNextMovieEvent event) {
        playNext(2);
    }

    /**
     * Does nothing on an empty list or at the last item. If the current video is not in the list,
     * indexOf gives -1 and index 0 is chosen. The highlight moves for any host, but videoItem
     * advances and the video starts only under a PlaylistActivity. Exceptions from starting the
     * video are logged, not rethrown.
     */
    public void playNext(int trigger) {
        if (items.isEmpty() || isLastItem(videoItem)) {
            return;
        }

        int currentIdx = items.indexOf(videoItem) + 1;

        updateSelection(currentIdx);

        if (activity instanceof PlaylistActivity) {
            videoItem = items.get(currentIdx);
            try {
                ((PlaylistActivity) activity).startVideo(trigger, videoItem);
            } catch (Exception e) {
                Timber.w("Fehler beim initialisieren des Players" + e.getMessage());
            }
        }
    }

    /**
     * An empty list also gives true, since indexOf returns -1 and size minus one is also -1.
     */
    public boolean isLastItem(VideoItem item) {
        return items.indexOf(item) == items.size() - 1;
    }

    /**
     * Takes a list index: activation uses the header-adjusted position, while scrolling uses the
     * index as given.
     */
    private void updateSelection(int currentIdx) {
        // remove activation
        adapter.clearActivations();
        // select new
        adapter.activateItem(adjustPosition(currentIdx));
        // scroll to item
        scrollToItem(currentIdx);
    }

    /**
     * user selected new movie from cast activity
     *
     * @param event holds new {@link VideoItem}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoChangedByChromecastEvent event) {
        // Only the highlight moves here; videoItem and playback are left untouched.
        if (items == null || items.isEmpty()) {
            return;
        }

        // update the list
        updateSelection(items.indexOf(event.getVideo()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartPreviousMovieEvent event) {
        playPrevious(2);
    }

    /**
     * Mirrors playNext one step back; videoItem changes and the video starts only when the host is
     * a PlaylistActivity.
     */
    public void playPrevious(int trigger) {
        // With an empty list, or a video not in it, there is no previous item to play.
        if (isFirstItem(videoItem) || !items.contains(videoItem)) {
            return;
        }

        int currentIdx = items.indexOf(videoItem) - 1;

        updateSelection(currentIdx);

        if (activity instanceof PlaylistActivity) {
            videoItem = items.get(currentIdx);
            try {
                ((PlaylistActivity) activity).startVideo(trigger, videoItem);
            } catch (Exception e) {
                Timber.w("Fehler beim initialisieren des Players" + e.getMessage());
            }
        }
    }

    private boolean isFirstItem(VideoItem videoItem) {
        return items.indexOf(videoItem) == 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets playlistView and progressWrapper to null, which is why the request
        // callbacks check them.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // With a header, position 0 is the header row, so a tap on it is ignored.
        if (adapter.getHasHeader() && position == 0) {
            return;
        }
        // Stops updateSelection from scrolling the list under the user's finger; scrollToItem
        // clears the flag again.
        skipScroll = true;
        if (adapter.getHasHeader()) {
            updateSelection(position - 1);
        } else {
            updateSelection(position);
        }

        // getItemAt removes the header offset itself, so the raw adapter position is passed in.
        videoItem = getItemAt(position);

        if (activity instanceof PlaylistActivity) {
            try {
                ((PlaylistActivity) activity).startVideo(2, videoItem);
            } catch (Exception e) {
                Timber.w("Fehler beim initialisieren des Players" + e.getMessage());
            }
        } else {
            EventBus.getDefault().post(new VideoChangedByUserEvent(videoItem));
        }

        if (adapter.getHasHeader()) {
            // refresh the header item
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        // no multi selection needed
    }

    /**
     * return {@link VideoItem} at given adapter position, header position included
     * usual use case: adapter coordinates derived from click events
     *
     * @param pos the position
     */
    public VideoItem getItemAt(int pos) {
        // Without an adapter there is no position mapping, so null is returned. For example, with
        // a header position 3 maps to items.get(2) and position 0 is clamped to index 0. An index
        // past the end throws IndexOutOfBoundsException.
        if (adapter == null) {
            return null;
        }

        int currentPos = pos;
        if (adapter.getHasHeader()) {
            currentPos = pos - 1;
        }

        if (currentPos < 0) {
            currentPos = 0;
        }

        return items.get(currentPos);
    }
}
