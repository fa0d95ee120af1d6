package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * URL values may arrive before onCreateView. The URL is then only stored and gets loaded when the
 * view is created.
 */
public class WebViewFragment extends Fragment implements TabSetup.ValueCallback {

  public WebView webView = null;
  public ProgressBar progressBar = null;
  public String url = null;
  /**
   * Set while the page is blank from onStop and the url has not been loaded again.
   */
  public boolean blanked = false;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(LayoutRes.fragment_webview, container, false);

    webView = (WebView)v.findViewById(ViewIds.fragment_webview_webview);
    progressBar = (ProgressBar)v.findViewById(ViewIds.fragment_webview_progress);

    // Set before the first load, so the initial page already runs with JavaScript.
    webView.getSettings().setJavaScriptEnabled(true);
    reloadUrl();

    return v;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
    if (blanked) {
      reloadUrl();
    }
  }

  @Override public void onStop() {
    // The page is blanked on stop. onStart loads the url again, unless onValue or a new view has
    // done so meanwhile.
    webView.loadUrl("about:blank");
    blanked = true;
    super.onStop();
  }

  @Override public void onValue(@NonNull String value) {
    url = value;
    // webView is still null until onCreateView, so loading is deferred while there is no view.
    if (getView() != null) {
      reloadUrl();
    }
  }

  public final void reloadUrl() {
    // The previous page is cleared first. A null url leaves the blank page and does not touch the
    // progress bar.
    webView.loadUrl("about:blank");
    blanked = false;
    if (url != null) {
      progressBar.setVisibility(View.VISIBLE);
      webView.setWebViewClient(new PageClient());
      webView.loadUrl(url);
    }
  }

  public class PageClient extends WebViewClient {

    @Override public void onPageFinished(WebView view, String ignored) {
      progressBar.setVisibility(View.GONE);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // If the URL requests that it is opened in an external app force it to be
      // opened in one.
      if (url.contains("openExtern=1")) {
        Intent launcher = new Intent(Intent.ACTION_VIEW);
        launcher.setData(Uri.parse(url));
        startActivity(launcher);
        return true;
      }
      return false;
    }
  }
}
