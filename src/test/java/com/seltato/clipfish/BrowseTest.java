/*
 * Drives the app through Robolectric against the stub server of the AppHarness rule, moving as a
 * user would. Each test launches MainActivity, usually picks a drawer entry, waits with list until
 * the expected fragment fills the container, then clicks, taps or scrolls. It then polls with
 * waitFor until adapter sizes, laid-out children or the backend's recorded requests show the
 * result. The static helpers at the end are shared with MenuPagesTest: pick, click, tap and
 * longPress are the moves, each ending with idle so posted work runs before the next check, while
 * shown, list, title, withText and find read the screen. Paging is checked by scrolling far past a
 * list's end and looking for the next page's request among the backend's requests.
 */
package com.seltato.clipfish;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.ui.CategoriesFragment;
import com.seltato.clipfish.ui.CategoryFragment;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.ui.MainActivity;
import com.seltato.clipfish.ui.SearchActivity;
import com.seltato.clipfish.ui.SpecialFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import static com.seltato.clipfish.AppHarness.idle;
import static com.seltato.clipfish.AppHarness.texts;
import static com.seltato.clipfish.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing from the app's start against the stub server: categories, a category's grid, a special, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BrowseTest {
    /**
     * One harness per test; it supplies launch, follow, nextStartedActivity, the stub server's
     * routes and the backend's request log.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void categoriesShowEachMetachannelAsABandInItsOrderAndASeriesTileOpensTheSeries() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Kategorien");

        RecyclerView bands = list(main, CategoriesFragment.class, R.id.recyclerview);
        // Both counts are needed: the adapter can hold three bands before the list has laid out
        // three children, and getChildAt below reads laid-out children only.
        waitFor("the three bands", () -> bands.getAdapter().getItemCount() == 3 && bands.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) bands.getChildAt(i).findViewById(R.id.recyclerview_title)).getText().toString());
        }
        // Band order follows the order of the laid-out children, so index 0 is the first band the
        // server listed.
        assertEquals(Arrays.asList("Serien", "Filme", "Archiv"), titles);
        assertTrue(texts(main).containsAll(Arrays.asList("Die Küste", "Stadtgeschichten", "Filme", "Das Archiv")));

        // Searching the whole container finds the tile in whichever band holds it; click climbs
        // from the text to the tile's clickable view.
        click(main.findViewById(R.id.container), "Stadtgeschichten");
        waitFor("the series' videos", () -> shown(main) instanceof SpecialFragment
                && texts(main).containsAll(Arrays.asList("Stadtgeschichten, Folge 1", "Stadtgeschichten, Folge 2")));
    }

    @Test
    public void categoriesTheServerRefusesHideTheirProgress() throws Exception {
        // The metachannels route is replaced before launch, so the categories screen's very first
        // request gets a 500 with an empty JSON body.
        app.server.handle("/devapi/metachannels", exchange -> StubServer.send(exchange, 500, "application/json", "{}"));
        MainActivity main = app.launch();
        pick(main, "Kategorien");
        list(main, CategoriesFragment.class, R.id.recyclerview);
        // The progress view is looked up once the fragment's view exists; only its visibility is
        // polled afterwards.
        View progress = shown(main).getView().findViewById(R.id.progressWrapper);
        waitFor("the progress hidden after the refusal", () -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void tilesOfOtherSpecialsThanSeriesPlayTheSpecialsNewestVideoFromTheBandAndFromTheGrid() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Kategorien");
        RecyclerView bands = list(main, CategoriesFragment.class, R.id.recyclerview);
        waitFor("the bands", () -> bands.getChildCount() == 3);
        // Child 1 is the second band, Filme, by the order the first test checks.
        View films = bands.getChildAt(1);
        // The search is limited to the band's inner list because the band's own title also reads
        // "Filme"; withText over the whole band could match the title first.
        click(films.findViewById(R.id.recyclerview_recyclerview), "Filme");
        // A tile of a special that is not a series starts the player straight away instead of
        // opening a special screen; the chosen video travels as the "VIDEO" extra.
        Intent player = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Die Reise zum Meer", ((VideoItem) player.getParcelableExtra("VIDEO")).getTitle());

        // Show all on the same band opens that category's grid, which holds the one film special.
        films.findViewById(R.id.recyclerview_showAll).performClick();
        RecyclerView grid = list(main, CategoryFragment.class, R.id.recyclerview);
        waitFor("the film special", () -> grid.getChildCount() == 1);
        tap(grid, 0);
        player = app.nextStartedActivity();
        assertEquals("Die Reise zum Meer", ((VideoItem) player.getParcelableExtra("VIDEO")).getTitle());
    }

    @Test
    public void categoryGridLoadsItsNextPageAtTheEnd() throws Exception {
        MainActivity main = app.launch();
        RecyclerView grid = archivGrid(main);
        assertEquals("Archiv", main.getSupportActionBar().getTitle());
        // Scrolling down 100,000 pixels overshoots any grid, so its last item comes into view and
        // the grid asks for page 2; 50 items plus one on page 2 make 51.
        grid.scrollBy(0, 100_000);
        waitFor("the 51st special", () -> grid.getAdapter().getItemCount() == 51);
        // requests() is turned into one string and searched, so the expected text must match the
        // request's path and parameters in this order up to the trailing "&".
        assertTrue(app.backend.requests().toString().contains("GET /devapi/metachannels?id=3&page=2&max-results=50&"));

        grid.scrollToPosition(0);
        // The first tile is tapped only once child 0 is laid out and is adapter position 0, so the
        // tap hits the grid's first tile.
        waitFor("the grid's top", () -> grid.getChildCount() > 0 && grid.getChildAdapterPosition(grid.getChildAt(0)) == 0);
        tap(grid, 0);
        // The grid's first tile is a series, so it opens a SpecialFragment and the action bar
        // takes the series' name.
        waitFor("the series Das Archiv", () -> shown(main) instanceof SpecialFragment
                && "Das Archiv".equals(main.getSupportActionBar().getTitle()));
    }

    @Test
    public void categoryGridReachedAtTheEndOfflineLoadsItsNextPageOnceOnline() throws Exception {
        RecyclerView grid = archivGrid(app.launch());
        // The real network info is kept so it can be restored; setting null makes the app see no
        // active network.
        ConnectivityManager connectivity = (ConnectivityManager) AppHarness.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.scrollBy(0, 100_000);
        // idle lets the scroll's end handling run while still offline, so any load attempt it
        // makes fails for want of a network.
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Scrolling back a little and then far down again reaches the end a second time, now
        // online; page 2 must load then, so the offline arrival must not have blocked the next
        // request.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 100_000);
        waitFor("the 51st special", () -> grid.getAdapter().getItemCount() == 51);
    }

    /** Opens the Archiv category's grid from the categories' band and waits for its first page of 50. */
    private RecyclerView archivGrid(MainActivity main) throws Exception {
        pick(main, "Kategorien");
        RecyclerView bands = list(main, CategoriesFragment.class, R.id.recyclerview);
        waitFor("the Archiv band", () -> bands.getChildCount() == 3);
        // Child 2 is the third band, Archiv.
        bands.getChildAt(2).findViewById(R.id.recyclerview_showAll).performClick();
        RecyclerView grid = list(main, CategoryFragment.class, R.id.recyclerview);
        // 50 is one full page, the same size as max-results=50 in the page-2 request checked
        // later.
        waitFor("the first page of 50", () -> grid.getAdapter().getItemCount() == 50);
        return grid;
    }

    @Test
    public void specialListsItsVideosPageByPageAndATapPlaysOne() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Kategorien");
        waitFor("the Archiv band", () -> texts(main).contains("Das Archiv"));
        // Das Archiv is a series, so its tile opens the SpecialFragment that lists its videos.
        click(main.findViewById(R.id.container), "Das Archiv");

        RecyclerView videos = list(main, SpecialFragment.class, R.id.videoGallery);
        // The adapter is checked for null as well, so the wait does not fail if it is attached
        // after the view shows; 20 is one page, as max-results=20 in the next page's request.
        waitFor("the first page of 20", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 20 && videos.getChildCount() > 0);
        // Videos come sorted by date, so the newest, Folge 25, heads the list.
        assertEquals("Das Archiv, Folge 25", title(videos.getChildAt(0)));
        videos.scrollBy(0, 100_000);
        // 25 videos at 20 per page leave 5 on page 2, making 25 in all.
        waitFor("the last 5 videos", () -> videos.getAdapter().getItemCount() == 25);
        assertTrue(app.backend.requests().toString().contains("GET /devapi/specialvideos/14?sort=date&page=2&max-results=20&"));

        // A second far scroll brings the list's bottom into view, so its last laid-out child is
        // Folge 1, the oldest.
        videos.scrollBy(0, 100_000);
        // getChildCount() - 1 is the last laid-out child, not the last adapter position.
        tap(videos, videos.getChildCount() - 1);
        Intent player = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Das Archiv, Folge 1", ((VideoItem) player.getParcelableExtra("VIDEO")).getTitle());
    }

    @Test
    public void searchPagesThroughItsResultsStartsOverForEachQueryAndSaysWhenNothingIsFound() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Suche");
        SearchActivity search = app.follow(SearchActivity.class);
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
        View screen = search.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        // The results fragment is found by its tag; find looks through its whole view tree for any
        // Toolbar.
        assertNull("the results' screen has no toolbar of its own", find(screen, Toolbar.class));
        RecyclerView results = screen.findViewById(R.id.videoGallery);

        // setQuery with false sets the text without submitting, so the search must start from the
        // text change alone.
        field.setQuery("Archiv", false);
        waitFor("the first 20 results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);
        results.scrollBy(0, 100_000);
        waitFor("all 25 results", () -> results.getAdapter().getItemCount() == 25);
        results.scrollBy(0, 100_000);
        // 25 results at 20 per page end on page 2, so page 3 is empty; the wait is only for the
        // request to be made.
        waitFor("the empty third page", () -> app.backend.requests().toString().contains("search/Archiv?searchtype=relevance&page=3&"));

        field.setQuery("Folge", false);
        // A count of 20 or more could still come from the old query's 25 results, so the new
        // query's page-1 request is awaited too.
        waitFor("the new query's first page", () -> results.getAdapter().getItemCount() >= 20
                && app.backend.requests().toString().contains("search/Folge?searchtype=relevance&page=1&"));
        results.scrollBy(0, 100_000);
        // Exactly 30 with page 2 of the new query requested shows the list holds only the new
        // query's pages.
        waitFor("its second page", () -> results.getAdapter().getItemCount() == 30
                && app.backend.requests().toString().contains("search/Folge?searchtype=relevance&page=2&"));

        // The title is read before the tap so the started player's video can be compared with it.
        String tapped = title(results.getChildAt(results.getChildCount() - 1));
        tap(results, results.getChildCount() - 1);
        Intent player = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(tapped, ((VideoItem) player.getParcelableExtra("VIDEO")).getTitle());

        field.setQuery("Zeppelin", false);
        // The empty view is a sibling of the results list, so it is looked up from their shared
        // parent.
        View empty = ((View) results.getParent()).findViewById(R.id.searchEmptyView);
        // Both must hold: the old results cleared from the adapter and the empty text actually
        // shown.
        waitFor("the empty text", () -> results.getAdapter().getItemCount() == 0 && empty.isShown());
    }

    @Test
    public void searchAsksOnlyForTheSettledQueryOfTwoLettersOrMore() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Suche");
        SearchActivity search = app.follow(SearchActivity.class);
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
        RecyclerView results = search.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView()
                .findViewById(R.id.videoGallery);

        field.setQuery("K", false);
        // "K" has one letter, below the two needed, so no search should follow even after 1.5 s of
        // wall-clock time spent polling.
        long settled = System.currentTimeMillis() + 1500;
        waitFor("a second and a half", () -> System.currentTimeMillis() > settled);
        // Three changes in quick succession must collapse into one search for the last, settled
        // text; "Kü" has two letters but is superseded.
        field.setQuery("Kü", false);
        field.setQuery("Küs", false);
        field.setQuery("Küste", false);
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        List<String> searches = new ArrayList<>();
        // Only page-1 search requests count, cut at "?", so each query sent appears once; just
        // "Küste" must be among them.
        for (String request : app.backend.requests()) {
            if (request.startsWith("GET /devapi/search/") && request.contains("&page=1&")) {
                searches.add(request.substring(0, request.indexOf('?')));
            }
        }
        assertEquals(Arrays.asList("GET /devapi/search/Küste"), searches);
    }

    // ---- a user's moves

    /** Opens the drawer and picks the entry with the given text. */
    static void pick(MainActivity main, String entry) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open as soon as the looper runs.
        drawer.openDrawer(GravityCompat.START, false);
        waitFor("the open drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = main.findViewById(R.id.navigation);
        // The drawer's entries are awaited as texts on screen before one is clicked.
        waitFor("the drawer entry " + entry, () -> texts(main).contains(entry));
        click(navigation, entry);
        // The drawer closes itself by an animation that runs on drawn frames, which are not drawn here: end it.
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** Clicks the shown view with the given text, or the clickable view that holds it. */
    static void click(View root, String text) {
        View view = withText(root, text);
        // Failing here names the missing text instead of a null dereference further on.
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // A tile's text is usually a non-clickable child of the clickable item view, so the loop
        // climbs to the nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps a list's child as a finger does: down and up on its middle. */
    static void tap(RecyclerView list, int child) {
        View item = list.getChildAt(child);
        // getLeft and getTop are relative to the parent, here the list, so x and y are the child's
        // middle in the list's own coordinates, as dispatchTouchEvent on the list expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, well short of a long press, so the list treats it
        // as a tap on the child.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses a list's child until the press is long, then lifts the finger. */
    static void longPress(RecyclerView list, int child) throws Exception {
        View item = list.getChildAt(child);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper's clock is advanced a second while the finger is down, so the long-press
        // timeout passes and its callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The lift time is read after the clock moved, so the up event is a second later than the
        // down event.
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // ---- what the screen shows

    static Fragment shown(MainActivity main) {
        // The fragment now filling the container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of the screen of the given type once it shows. */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> screen, int id) throws Exception {
        // Waits for both the fragment's type and its view, since a fragment can be attached before
        // its view exists; the simple class name labels the wait.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(shown(main)) && shown(main).getView() != null);
        return shown(main).getView().findViewById(id);
    }

    static String title(View item) {
        // The item must hold a TextView with id video_title, else this throws.
        return ((TextView) item.findViewById(R.id.video_title)).getText().toString();
    }

    static View withText(View view, String text) {
        // A view that is not shown hides its whole subtree, so hidden copies of a text are never
        // matched.
        if (!view.isShown()) {
            return null;
        }
        // Only an exact, whole-text match counts; the search is depth-first and returns the first
        // match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Unlike withText this ignores visibility, checks the root itself first and returns null
        // when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
