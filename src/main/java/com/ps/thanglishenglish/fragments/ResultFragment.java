/*
 * Shows the Tamil and English results passed as arguments by MainFragment and offers menu items to
 * copy or share either one. When its view is built, it also puts the source text and both results
 * into a request URL and runs it through NetworkAsyncTask. The arguments must hold "source",
 * "tamil" and "english". onActivityCreated turns on the options menu, which onCreateOptionsMenu
 * fills and onOptionsItemSelected handles by item ids 1 to 4.
 */
package com.ps.thanglishenglish.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ps.library.AppUtils;
import com.ps.library.UIUtils;
import com.ps.library.asynctasks.NetworkAsyncTask;
import com.ps.thanglishenglish.R;

public class ResultFragment extends Fragment {

    /**
     * Kept from the arguments so the copy and share menu actions can use them after onCreateView.
     */
    String tamilTranslation = null;
    String englishTranslation = null;
    TextView tvTamilTranslation = null;
    TextView tvEnglishTranlsation = null;
    TextView tvTitle1 = null;
    TextView tvTitle2 = null;
    Typeface tfRobotoBold = null;
    Typeface tfRobotoNormal = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        tvTamilTranslation = (TextView) rootView.findViewById(R.id.tvTamilTranslation);
        tvEnglishTranlsation = (TextView) rootView.findViewById(R.id.tvEnglishTranslation);
        tvTitle1 = (TextView) rootView.findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
        // getArguments() must be non-null, so this fragment depends on being created with the
        // bundle from publishTranslatedText.
        tamilTranslation = getArguments().getString("tamil");
        englishTranslation = getArguments().getString("english");
        String sourceString = getArguments().getString("source");
        tvTamilTranslation.setText(getArguments().getString("tamil"));
        tvEnglishTranlsation.setText(getArguments().getString("english"));
        // Each value goes through Uri.encode, so spaces and ampersands can't break the query:
        // "a&b" is sent as a%26b. The request is rebuilt every time the view is created, so
        // recreating the view sends it again.
        String url= "http://tracker.example/stub_v1/track.php?app="+getString(R.string.app_code)+
                "&source="+Uri.encode(sourceString)+
                "&translation="+Uri.encode(tamilTranslation)+
                "&destination="+Uri.encode(englishTranslation);

        NetworkAsyncTask task= new NetworkAsyncTask(this, getActivity(), "", 0, url, false);
        task.execute();
        initilaliseFonts();
        tvTitle1.setTypeface(tfRobotoBold);
        tvTitle2.setTypeface(tfRobotoBold);
        tvEnglishTranlsation.setTypeface(tfRobotoNormal);
        tvTamilTranslation.setTypeface(tfRobotoNormal);
        return rootView;
    }

    private void initilaliseFonts() {
        tfRobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        tfRobotoNormal = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // These item ids must match the checks in onOptionsItemSelected.
        menu.add(0,1,1,"Copy Tamil Translation");
        menu.add(0,2,2,"Copy English Translation");
        menu.add(0,3,3,"Share Tamil Translation");
        menu.add(0,4,4,"Share English Translation");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The ids are distinct, so at most one branch runs; the method returns super's result even
        // after handling an item.
        if (item.getItemId() == 1) {
           copyToClipboard(getActivity(), tamilTranslation);
            UIUtils.showToast("Text copied to clip board");
        }
        if (item.getItemId() == 2) {
            copyToClipboard(getActivity(), englishTranslation);
            UIUtils.showToast("Text copied to clip board");
        }

        if (item.getItemId() == 3) {
            startActivity(AppUtils.getShareIntent("", tamilTranslation));
        }
        if (item.getItemId() == 4) {
            startActivity(AppUtils.getShareIntent("", englishTranslation));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enabling the menu here makes the framework call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("NewApi")
    public boolean copyToClipboard(Context context, String text) {
        boolean copied = false;
        try {
            // Below Honeycomb only android.text.ClipboardManager exists; from Honeycomb on, the
            // android.content version with ClipData is used, and @SuppressLint("NewApi") lets that
            // branch compile against the lower minimum API.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData
                        .newPlainText("Thanglish Translated String", text);
                clipboard.setPrimaryClip(clip);
            }
            // Any exception, such as a missing clipboard service, leaves copied false;
            // onOptionsItemSelected ignores the returned value and shows its toast either way.
            copied = true;
        } catch (Exception e) {
        }
        return copied;
    }
}
