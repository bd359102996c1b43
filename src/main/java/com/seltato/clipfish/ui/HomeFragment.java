package com.seltato.clipfish.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltato.clipfish.FlavorConfig;
import com.seltato.clipfish.R;
import com.seltato.clipfish.adapter.BandAdapter;
import com.seltato.clipfish.api.DevApi;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.ItemListItem;
import com.seltato.clipfish.api.model.Metachannel;
import com.seltato.clipfish.api.model.SpecialList;
import com.seltato.clipfish.api.model.SpecialTeaser;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.api.model.config.ContentModule;
import com.seltato.clipfish.interfaces.ItemListItemClickedListener;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.TeaserDimension;
import com.seltato.clipfish.util.Utils;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The home screen: one band per content module of the config, in the config's order. A video list
 * module, a special module and a category module load their items from the module's URL; a linear
 * list module brings its items along. Pull to refresh loads them again.
 */
public class HomeFragment extends BaseFragment implements ItemListItemClickedListener,
        SwipeRefreshLayout.OnRefreshListener, AgofReportable, AnalyticsScreenReportable {

    /**
     * The loaded band of each content module, by the module's index; null until it has arrived.
     */
    private ItemList<? extends ItemListItem>[] moduleBands;
    /**
     * What the adapter shows: the non-null slots of moduleBands in module order. showBands refills
     * this same list in place, because the adapter holds on to it.
     */
    private final List<ItemList<? extends ItemListItem>> bands = new ArrayList<>();
    /**
     * Requests of the current load that have not answered yet; at 0 both progress indicators stop.
     */
    private int pendingRequests;
    private BandAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View progressWrapper;
    private DevApi devApi;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        progressWrapper = view.findViewById(R.id.progressWrapper);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new BandAdapter(bands, this, false, this);
        // All bands share one teaser width, taken from the teaser_8column fraction.
        adapter.setItemWidth(TeaserDimension.calculateTeaserWidthFromFraction(getContext(), R.dimen.teaser_8column));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The bands outlive the view; they are loaded only the first time.
        if (moduleBands == null) {
            // Returning from a pushed screen recreates the view but keeps the fields, so the bands
            // come back without a reload.
            loadModules();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onRefresh() {
        loadModules();
    }

    @SuppressWarnings("unchecked")
    private void loadModules() {
        // A config without content modules gives an empty home screen.
        List<ContentModule> modules = Session.getInstance(getContext()).getConfig().getItems().getContentModules();
        if (modules == null) {
            modules = new ArrayList<>();
        }
        // Each load gets a new slot array. Callbacks of earlier loads compare against it and drop
        // their answers, which is also why the counter can restart at 0.
        moduleBands = new ItemList[modules.size()];
        pendingRequests = 0;

        // When offline, the spinner stops and a dialog shows. The bands already on screen stay as
        // they are.
        if (!Utils.isNetworkConnected(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            Utils.showErrorDialog(getActivity());
            return;
        }
        // The client is made once and reused by later loads and by clicks.
        if (devApi == null) {
            devApi = new DevApi(Session.getApiKey(), FlavorConfig.getServerUrl());
        }

        for (int i = 0; i < modules.size(); i++) {
            ContentModule module = modules.get(i);
            // A module without a type gets no band; its slot stays null and showBands skips it.
            if (module.getType() == null) {
                continue;
            }
            switch (module.getType()) {
                case VIDEOS:
                    load(i, module, devApi.request().videolistByUrl(module.getUrl()));
                    break;
                case SPECIALS:
                    load(i, module, devApi.request().speciallistByUrl(module.getUrl()));
                    break;
                case CATEGORIES:
                    load(i, module, devApi.request().metalistByUrl(module.getUrl()));
                    break;
                case LINEARLIST:
                    ItemList<ContentModule.LinearContentModuleItem> linearList = new ItemList<>();
                    // A linear list band is set even with no items. A loaded band needs at least
                    // one item.
                    linearList.setItems(module.getItems() == null
                            ? new ArrayList<ContentModule.LinearContentModuleItem>() : module.getItems());
                    setBand(i, module, linearList);
                    break;
            }
        }

        // The full progress view covers only a load that was not started by pulling; on a pull the
        // swipe spinner already shows.
        if (pendingRequests > 0 && !swipeRefreshLayout.isRefreshing()) {
            progressWrapper.setVisibility(View.VISIBLE);
        }
        // Bands that need no request, such as linear lists, appear at once. Without requests this
        // also ends the refresh.
        showBands();
    }

    /**
     * Starts one module's request and writes its answer into slot index of the array current at
     * the time of the call.
     */
    private <T extends ItemListItem> void load(final int index, final ContentModule module, Call<ItemList<T>> call) {
        pendingRequests++;
        final ItemList<? extends ItemListItem>[] requestedBands = moduleBands;
        call.enqueue(new Callback<ItemList<T>>() {
            @Override
            public void onResponse(@NonNull Call<ItemList<T>> call, @NonNull Response<ItemList<T>> response) {
                // An answer to a request from before a refresh is dropped.
                if (requestedBands != moduleBands) {
                    return;
                }
                pendingRequests--;
                ItemList<T> list = response.body();
                // A null body or an empty list leaves the slot null, so the module shows no band.
                if (list != null && list.hasItems()) {
                    setBand(index, module, list);
                }
                showBands();
            }

            @Override
            public void onFailure(@NonNull Call<ItemList<T>> call, @NonNull Throwable t) {
                // Logged even when the request belongs to an earlier load.
                Timber.e(t, "Error loading the content module %s", module.getTitle());
                if (requestedBands != moduleBands) {
                    return;
                }
                pendingRequests--;
                showBands();
            }
        });
    }

    /**
     * The band takes the module's title. Its slot fixes its position, whatever order the answers
     * arrive in.
     */
    private void setBand(int index, ContentModule module, ItemList<? extends ItemListItem> list) {
        list.setTitle(module.getTitle());
        moduleBands[index] = list;
    }

    /**
     * Rebuilds the shown list from the slots. For example, with three modules where module 2
     * answers before module 0, the list is [band 0, band 2] once both are in.
     */
    private void showBands() {
        bands.clear();
        for (ItemList<? extends ItemListItem> band : moduleBands) {
            if (band != null) {
                bands.add(band);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Stops both indicators only after every request of this load has answered or failed.
        if (pendingRequests == 0 && swipeRefreshLayout != null) {
            progressWrapper.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A video plays; a series opens its list of videos, another special plays its first video; a
     * category opens its grid.
     */
    @Override
    public void onItemListItemClicked(ItemListItem item) {
        if (!Utils.isNetworkConnected(getActivity())) {
            Utils.showErrorDialog(getActivity());
            return;
        }
        // The fragment must be hosted by a MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            activity.playVideo(videoItem, videoItem.getVideoStartIvw(), videoItem.getAgofCode());
        } else if (item instanceof SpecialTeaser) {
            SpecialTeaser special = (SpecialTeaser) item;
            // Only the category "serie" opens the list; every other category, null included, plays
            // the first video.
            if ("serie".equals(special.getCategory())) {
                showSpecial(special);
            } else {
                playFirstVideo(special);
            }
        } else if (item instanceof Metachannel) {
            showCategory((Metachannel) item);
        }
    }

    private void showSpecial(SpecialTeaser special) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Content", special);
        bundle.putString("title", special.getTitle());
        Fragment fragment = new SpecialFragment();
        fragment.setArguments(bundle);
        // Back returns here, and the kept bands are shown without loading them again.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, "SpecialFragment").addToBackStack(null).commit();
    }

    private void playFirstVideo(SpecialTeaser special) {
        devApi.request().specialVideos(special.getContentID()).enqueue(new Callback<ItemList<VideoItem>>() {
            @Override
            public void onResponse(@NonNull Call<ItemList<VideoItem>> call, @NonNull Response<ItemList<VideoItem>> response) {
                ItemList<VideoItem> list = response.body();
                // The answer can arrive after the fragment has left its activity; in that case
                // nothing is played.
                if (isAdded() && list != null && list.hasItems()) {
                    VideoItem videoItem = list.getItems().get(0);
                    ((MainActivity) getActivity()).playVideo(videoItem, videoItem.getVideoStartIvw(), videoItem.getAgofCode());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ItemList<VideoItem>> call, @NonNull Throwable t) {
                Timber.e(t, "Error loading the videos of special %s", special.getContentID());
            }
        });
    }

    private void showCategory(Metachannel metachannel) {
        devApi.request().metachannel(metachannel.getId()).enqueue(new Callback<ItemList<SpecialList>>() {
            @Override
            public void onResponse(@NonNull Call<ItemList<SpecialList>> call, @NonNull Response<ItemList<SpecialList>> response) {
                ItemList<SpecialList> list = response.body();
                if (isAdded() && list != null && list.hasItems()) {
                    // Only the first list of the answer is used. It is given the metachannel's id
                    // and the metachannel itself as parent.
                    SpecialList specialList = list.getItems().get(0);
                    specialList.setSpecialId(metachannel.getId());
                    specialList.setParentMetachannel(metachannel);
                    ((MainActivity) getActivity()).showCategory(specialList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ItemList<SpecialList>> call, @NonNull Throwable t) {
                Timber.e(t, "Error loading category %d", metachannel.getId());
            }
        });
    }

    @Override
    public String getTrackedScreenName() {
        return Utils.prepareIvw(getContext(), getReporting().getIvwMenu().getHome());
    }

    @Override
    public String getAgofCategory() {
        return getReporting().getAgofMenu().getHome();
    }

    private Config.ConfigItems.ConfigReporting getReporting() {
        return Session.getInstance(getContext()).getConfig().getItems().getReporting();
    }

    @Override
    protected void reportScreen() {
        ReportingManager.report(this);
    }
}
