package de.zenvotor.mobileSDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Injects ampMock.js and the generated init script once, at the first onPageFinished.
 */
class ScScriptInjector extends WebViewClient {

    private static final String TAG = ScScriptInjector.class.getSimpleName();

    private boolean injected = false;

    /**
     * Static, so it holds only the init script of the most recently injected view.
     */
    static String initScript;

    @NonNull
    private final Context context;
    @NonNull
    private final String adData;
    @NonNull
    private String adHeaderText;
    private int adSkipOffset;

    ScScriptInjector(@NonNull Context context, @NonNull String adData, @NonNull String adHeaderText, int adSkipOffset) {
        this.context = context;

        // Add quotes in case of it's a simple vast url.
        // We can't tell it apart from a valid json
        if (!adData.startsWith("{")) {
            this.adData = "'" + adData + "'";
        }
        else {
            this.adData = adData;
        }

        this.adHeaderText = adHeaderText;
        this.adSkipOffset = adSkipOffset;
    }

    /**
     * Injects the ampMock.js script and the smartplay init code into the page.
     *
     * @param view The webview.
     * @param url  The url of the current page.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        injectScripts(view);
    }

    /**
     * Injects the ampMock.js script and the init script, only once
     */
    private void injectScripts(@NonNull WebView webView) {
        if (injected) {
            return;
        }

        // Set before injecting so that later page loads or reloads never inject again, even if
        // this one fails.
        injected = true;
        int screenWidth = ScConfigurator.getWidth();
        if (screenWidth < 0) {
            screenWidth = ScreenSizeUtil.getScreenWidth(context);
        }
        int screenHeight = ScConfigurator.getHeight();
        if (screenHeight < 0) {
            screenHeight = ScreenSizeUtil.getScreenHeight(context);
        }

        if (ScAdView.loggingEnabled) {
            Log.d(TAG, "loading and injecting script files using width=" + screenWidth + ", height=" + screenHeight +
                    ", adHeaderText=" + adHeaderText + ", adSkipOffset=" + adSkipOffset + ", webView#=" +
                    webView.hashCode());
        }

        // ampMock.js has to run before the init script, which may depend on what it defines.
        injectAssetScript(webView, "smartplay/ampMock.js", screenWidth, screenHeight);

        initScript = ScSmartPlayInitGenerator.generate(context, adData, adHeaderText, adSkipOffset);

        evaluateScript(webView, initScript);

        if (ScAdView.loggingEnabled) {
            Log.d(TAG, "...done");
        }
    }

    private void injectAssetScript(@NonNull WebView webView, @NonNull String assetFile,
            Object... formatArgs) {

        try {

            AssetManager assetManager = context.getAssets();
            InputStream in = assetManager.open(assetFile);

            // available() is taken as the whole asset size, and one read() fills the buffer; this
            // relies on assets being fully readable in one call.
            int size = in.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            in.read(buffer);
            in.close();

            String script = new String(buffer);
            // Formatting only happens when arguments are given, so a script without them may
            // contain a raw %.
            if (formatArgs.length > 0) {
                script = formatHtml(script, formatArgs);
            }
            evaluateScript(webView, script);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the JS as a script element to the page head, passing its content as a b64 string
     *
     * @param webView The webview with which to load the javascript code
     * @param js      The javascript code itself
     */
    @SuppressLint("NewApi")
    private void evaluateScript(@NonNull WebView webView, @NonNull String js) {
        // script content is passed base64 encoded
        String parent = "var parent = document.getElementsByTagName('head').item(0);";
        String script = "var script = document.createElement('script');";
        String type = "script.type = 'text/javascript';";
        // Base64 with NO_WRAP keeps quotes, newlines and backslashes in the script from breaking
        // the single-quoted atob literal.
        String innerHTML = "script.innerHTML = decodeURIComponent(escape(window.atob('"
                + Base64.encodeToString(js.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP) + "')));";
        String append = "parent.appendChild(script)";
        String injectEndPoint = "javascript:(function() {" + parent + script + type + innerHTML + append
                + "})()";
        // evaluateJavascript exists from KitKat on; older versions use a javascript: url instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(injectEndPoint, null);
        } else {
            webView.loadUrl(injectEndPoint);
        }
    }

    /**
     * Formats the template with html encoded string arguments and decodes the result as html
     *
     * @param source The html template
     * @param args   The arguments (By default all String arguments will be escaped)
     * @return formatted html
     */
    private String formatHtml(@NonNull String source, Object... args) {
        List<Object> processedArgs = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof String) {
                // String arguments are HTML-encoded and the result is then decoded by
                // Html.fromHtml, so entities in the template come out decoded; numbers pass
                // through unchanged.
                String sanitizedArg = TextUtils.htmlEncode((String) arg);
                processedArgs.add(sanitizedArg);
            } else {
                processedArgs.add(arg);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //noinspection deprecation,RedundantArrayCreation
            return Html.fromHtml(String.format(source, processedArgs.toArray()), 0).toString();
        }
        return Html.fromHtml(String.format(source, processedArgs.toArray())).toString();
    }
}
