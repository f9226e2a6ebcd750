/*
 * Takes text typed into an editor, hands it to a local JavaScript page in an embedded WebView, and
 * shows the results that come back through a JavaScript bridge. A Translate-button click, a text
 * edit or the preview checkbox each store the text in sourceString and reload the asset page,
 * where the @JavascriptInterface methods make it and the flags available to the page's scripts.
 * setTamilTranslation updates the live preview. doTranslate fetches an English translation over
 * HTTP on an AsyncTask, parses the JSON with Gson and opens ResultFragment. A result that arrives
 * while the fragment is not resumed waits in pendingTranslation until onResume.
 */
package com.ps.thanglishenglish.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ps.library.PsApp;
import com.ps.library.StatusCode;
import com.ps.library.UIUtils;
import com.ps.thanglishenglish.MainActivity;
import com.ps.thanglishenglish.R;
import com.ps.thanglishenglish.models.JSONResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The fragment is its own click, text-change and checkbox listener as well as the bridge object,
 * so UI events and page calls share the fields below.
 */
public class MainFragment extends Fragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Key under which newInstance stores the section number that onAttach passes to
     * MainActivity.onSectionAttached.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    WebView webView = null;
    EditText edtSource = null;
    Button btnTranslate = null;
    Button btnClear = null;
    TextView tvTamilTrans = null;
    TextView tvEngTrans = null;
    TextView tvTitle = null;
    TextView tvOnFlyTamilTranslation = null;
    CheckBox chkOnFlyTamilTranslation = null;
    /**
     * Set true by the Translate button and false by preview loads, and exposed to page scripts
     * through the isFromTranslateButton getter.
     */
    public boolean isFromTranslateButton = false;
    public static boolean doOnFlyTamilTranslation;
    /**
     * Empty until loadInWebview sets it to the bundled asset page, so every loadUrl call depends
     * on onCreateView having run.
     */
    private String fileUrl = "";
    Typeface tfRobotoBold = null;
    Typeface tfRobotoNormal = null;
    ProgressDialog progressDialog = null;
    /**
     * Holds the editor text captured just before each page load; getWords returns it and
     * publishTranslatedText passes it on as "source".
     */
    private String sourceString = "";
    /**
     * Text received in doTranslate; it becomes the "tamil" argument of ResultFragment.
     */
    private String translatedTamilString = "";
    private String translatedEnglishString = "";
    /**
     * Holds a finished translation that arrived while the fragment was not resumed, because
     * committing a fragment transaction after state is saved throws; onResume publishes and clears
     * it.
     */
    private String pendingTranslation = null;

    public MainFragment() {
    }

    @JavascriptInterface
    public boolean isFromTranslateButton() {
        return isFromTranslateButton;
    }

    @JavascriptInterface
    public void setFromTranslateButton(boolean isFromTranslateButton) {
        this.isFromTranslateButton = isFromTranslateButton;
    }

    /**
     * Codes come from string resources; doTranslate uses the translation and destination codes as
     * sl and tl in the request URL.
     */
    @JavascriptInterface
    public String getSourceLanguage() {
        return PsApp.getAppContext().getString(R.string.source_lang_code);
    }

    @JavascriptInterface
    public String getDestinationLanguage() {
        return PsApp.getAppContext().getString(R.string.dest_lang_code);
    }

    @JavascriptInterface
    public String getTranslationLanguage() {
        return PsApp.getAppContext().getString(R.string.trans_lang_code);
    }


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MainFragment newInstance(int sectionNumber) {
        // onAttach reads the section number from these arguments, so a fragment made with the bare
        // constructor has null arguments and fails there.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @JavascriptInterface
    public boolean isDoOnFlyTamilTranslationEnabled() {
        // Reads the checkbox directly, so it reflects the current state whichever path started the
        // page load.
        return chkOnFlyTamilTranslation.isChecked();
    }

    @JavascriptInterface
    public void setTamilTranslation(final String tamilTranslation) {
        // This method is called by external thread,
        // thus need to be running in UI thread to modify UI.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and then appending replaces the whole preview with the latest text
                // instead of adding to it.
                tvOnFlyTamilTranslation.setText("");
                tvOnFlyTamilTranslation.append(tamilTranslation);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused editor visible instead of resizing the
        // layout when the keyboard opens; it is set on the activity's window, so it also applies
        // to the activity's other fragments.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers a translation that onPostExecute saved while the fragment was paused; clearing
        // it afterwards makes it open only once.
        if (pendingTranslation != null) {
            publishTranslatedText(pendingTranslation);
            pendingTranslation = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        edtSource = (EditText) rootView.findViewById(R.id.edtSource);
        tvTamilTrans = (TextView) rootView.findViewById(R.id.tvTamilTranslation);
        tvEngTrans = (TextView) rootView.findViewById(R.id.tvEngTrans);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvOnFlyTamilTranslation = (TextView) rootView.findViewById(R.id.tvOnFlyTamilTranslation);
        webView = (WebView) rootView.findViewById(R.id.webView);
        btnTranslate = (Button) rootView.findViewById(R.id.btnTrans);
        btnClear = (Button) rootView.findViewById(R.id.btnClear);
        chkOnFlyTamilTranslation = (CheckBox) rootView.findViewById(R.id.chkShowTamilTrans);
        // onClick and onCheckedChanged tell their sources apart by view id.
        btnTranslate.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        chkOnFlyTamilTranslation.setOnCheckedChangeListener(this);
        edtSource.addTextChangedListener(this);
        // Installs the bridge and sets fileUrl, which every later loadUrl call needs.
        loadInWebview();
        initilaliseFonts();
        tvTitle.setTypeface(tfRobotoBold);
        tvTamilTrans.setTypeface(tfRobotoNormal);
        tvEngTrans.setTypeface(tfRobotoBold);
        // Shown by the Translate button and hidden when a result or a failure comes back;
        // onPostExecute and publishTranslatedText rely on it being created here.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Translating...");
        btnTranslate.setTypeface(tfRobotoNormal);
        btnClear.setTypeface(tfRobotoNormal);
        return rootView;
    }

    private void initilaliseFonts() {
        tfRobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        tfRobotoNormal = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    @JavascriptInterface
    public String getWords() {
       // Gives page scripts the text captured before the load instead of reading the editor,
       // because bridge calls arrive off the UI thread, where views must not be touched.
       return sourceString;
    }

    @JavascriptInterface
    public void doTranslate(final String tamilString, boolean doEngTrans) {
        // Stored now so publishTranslatedText can pass it on as "tamil" once the English result
        // arrives.
        translatedTamilString = tamilString;

        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                    }
                }
        );

        // The request runs in doInBackground off the UI thread; onPostExecute runs back on the UI
        // thread and decides where the result goes.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String source = params[0];
                source = source.trim();
                String sourceEncoded = URLEncoder.encode(source);
                String tString = "";
                try {
                    tString = URLEncoder.encode(tamilString, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The URL carries sl=<translation code>&tl=<destination code>&hl=en&q= followed by
                // tamilString after Uri.encode, so a space in the text is sent as %20.
                String newUrl = getGoogleTranslateUrl(getTranslationLanguage(), getDestinationLanguage(), Uri.encode(tamilString));
                Log.i("url", newUrl);

                InputStream ins = getResponseDetails(newUrl);
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // No reply (no network, a timeout) or a reply without a translation gives null.
                if (ins == null) {
                    return null;
                }
                GsonBuilder gsonBuilder = new GsonBuilder();

                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONResponse jsonResponse;
                try {
                    // Gson's syntax and I/O errors both extend JsonParseException, so either one
                    // ends the task with null, just like a missing reply.
                    jsonResponse = gsonBuilder.create().fromJson(in, JSONResponse.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return null;
                }
                // Gson returns null for empty input, and an empty sentence list counts as a
                // failure, so get(0) below is never called on an empty list.
                if (jsonResponse == null || jsonResponse.getSentences() == null || jsonResponse.getSentences().isEmpty()) {
                    return null;
                }
                // Only the first sentence's text is used; if the reply lists two sentences, the
                // second never reaches the result screen.
                String resp = jsonResponse.getSentences().get(0).getTrans();
                Log.i("url", resp);


                return resp;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // On failure the dialog is hidden here; on success publishTranslatedText hides it;
                // in the pending case it stays up until onResume publishes.
                if (result == null) {
                    progressDialog.hide();
                    UIUtils.showToast(StatusCode.getStatusMessage(StatusCode.FAILURE));
                } else if (isResumed()) {
                    publishTranslatedText(result);
                } else {
                    // The user has left: the result opens when this fragment resumes.
                    pendingTranslation = result;
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
        }.execute("Age");
    }

    @JavascriptInterface
    public void showToast(final String message) {
        // Page scripts call this on the bridge thread, so it posts to the UI thread; when onClick
        // calls it from the UI thread, runOnUiThread runs it at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showToast(message);
            }
        });
    }


    /**
     * Sends a browser-like GET with a fixed User-Agent and accept headers on a new client and
     * returns the body stream, unwrapped when gzip-encoded. It returns null when the response has
     * no entity or the request throws, and the caller owns the returned stream.
     */
    public InputStream getResponseDetails(String url) {
        InputStream is = null;
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.137 Safari/537.36");
        httpGet.addHeader("Connection", "keep-alive");

        httpGet.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");

        httpGet.addHeader("Accept-Language", "en-US,en;q=0.5");

        // Because gzip is advertised, getInputStream must unwrap gzip-encoded bodies before the
        // JSON parser reads them.
        httpGet.addHeader("Accept-Encoding", "gzip, deflate");

        try {


            HttpResponse response = client.execute(httpGet);

            final HttpEntity entity = response.getEntity();

            if (entity != null) {
                is = getInputStream(entity);

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    private InputStream getInputStream(HttpEntity entity) throws IOException {
        InputStream is;
        Header contentEncoding = entity.getContentEncoding();
        // Only these three Content-Encoding values are wrapped in GZIPInputStream; any other
        // value, or none, returns the body as sent. Matching is exact and case-sensitive, so
        // "GZIP" passes through unwrapped.
        if (contentEncoding != null && (contentEncoding.getValue().equals("gzip") ||
                contentEncoding.getValue().equals("zip")
                || contentEncoding.getValue().equals("application/x-gzip-compressed"))) {
            is = new GZIPInputStream(entity.getContent());
        } else {
            is = entity.getContent();
        }
        return is;
    }


    private void publishTranslatedText(String translation) {
        progressDialog.hide();
        // Called only while resumed, directly from onPostExecute or from onResume, so
        // getActivity() below is non-null and committing is allowed.
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", sourceString);
        bundle.putString("tamil", translatedTamilString);
        bundle.putString("english", translation);
        resultFragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Replaces the container content with the results and adds the change to the back stack as
        // "translate", so Back returns here; the four animations are enter, exit, pop-enter and
        // pop-exit.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_down).replace(R.id.container, resultFragment).addToBackStack("translate").commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTrans) {
            // Trimming makes whitespace-only input count as empty: "  " becomes "" and takes the
            // else branch.
            sourceString = edtSource.getText().toString().trim();
            if (!"".equals(sourceString)) {

                progressDialog.show();
                // The flag and sourceString are set before the load so the bridge getters return
                // them to the page's scripts.
                setFromTranslateButton(true);
                webView.loadUrl(fileUrl);
            } else {
                edtSource.setText("");
                showToast("Enter the text to translate");
            }

        }

        // Clearing the editor fires afterTextChanged, which empties the preview again when the
        // checkbox is ticked.
        if(v.getId()==R.id.btnClear){
            edtSource.setText("");
            tvTamilTrans.setText("");
            tvEngTrans.setText("");
            tvOnFlyTamilTranslation.setText("");
        }
    }

    private void loadInWebview() {
        // A plain WebViewClient keeps page navigation inside this WebView instead of passing it to
        // a browser. JavaScript and file access are turned on for the asset page, and file-URL
        // access can only be set from Jelly Bean on.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        // Exposes this fragment to page scripts as "interface"; from API 17 on, only methods
        // marked @JavascriptInterface are reachable.
        webView.addJavascriptInterface(this, "interface");
        fileUrl = "file:///android_asset/transliteration.html";
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast below means this fragment can only attach to MainActivity, and it reads the
        // arguments that newInstance set.
        super.onAttach(activity);

        ((MainActivity) activity)
                .onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only while the checkbox is ticked does each edit reload the page for a live preview, so
        // typing a five-letter word gives five reloads; an empty or whitespace-only editor clears
        // the preview without a load.
        if (chkOnFlyTamilTranslation.isChecked()) {
            MainFragment.doOnFlyTamilTranslation = true;
            // False marks this load as a preview rather than a Translate request.
            isFromTranslateButton = false;
            sourceString = edtSource.getText().toString().trim();
            if (sourceString.equals("")) {
                tvOnFlyTamilTranslation.setText("");
            } else {
                webView.loadUrl(fileUrl);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.chkShowTamilTrans) {
            if (isChecked) {
                MainFragment.doOnFlyTamilTranslation = true;
                isFromTranslateButton = false;
                // Unlike afterTextChanged, this text is not trimmed, so the preview load starts at
                // once even for whitespace-only text.
                sourceString = edtSource.getText().toString();
                webView.loadUrl(fileUrl);
                Animation slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down);
                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvOnFlyTamilTranslation.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Made visible before startAnimation so that the slide-in is drawn.
                tvOnFlyTamilTranslation.setVisibility(View.VISIBLE);
                tvOnFlyTamilTranslation.startAnimation(slideInAnimation);
            } else {
                Animation slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_up);
                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Set to GONE only after the slide-out ends, so the view stays drawn while
                        // it runs; the last preview text is left in place.
                        tvOnFlyTamilTranslation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tvOnFlyTamilTranslation.startAnimation(slideInAnimation);
            }
        }
    }


    /**
     * Builds the URL by plain concatenation, so textToTranslate must already be encoded, as
     * doTranslate does with Uri.encode; the language codes are inserted as given.
     */
    public String getGoogleTranslateUrl(String sourceLanguage, String destinationLanguage, String textToTranslate) {
        return "http://translate.google.co.in/translate_a/t?" +
                "client=webapp&sl=" + sourceLanguage +
                "&tl=" + destinationLanguage +
                "&hl=en&q=" + textToTranslate;

    }

    @JavascriptInterface
    public String getGoogleTransliteratiionUrl(String sourceLanguage, String destinationLanguage, String textToTranslate) {
        // Builds the same URL as getGoogleTranslateUrl but is exposed to page scripts, which must
        // also pass already encoded text.
        return "http://translate.google.co.in/translate_a/t?" +
                "client=webapp&sl=" + sourceLanguage +
                "&tl=" + destinationLanguage +
                "&hl=en&q=" + textToTranslate;

    }


}
