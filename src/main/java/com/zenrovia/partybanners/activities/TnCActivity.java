/*
 * Shows either the terms and conditions or the privacy policy page in a WebView, choosing between
 * the two from the TNC_TYPE string extra of the launching intent.
 */
package com.zenrovia.partybanners.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrovia.partybanners.R;

public class TnCActivity extends BaseActivity
{

    /**
     * Intent extra key; callers put one of the two values below under it.
     */
    final static String TNC_TYPE = "TNC_TYPE";
    final static String TNC_TYPE_PRIVACY_POLICY = "TNC_TYPE_PRIVACY_POLICY";
    final static String TNC_TYPE_TERMS_AND_CONDITION = "TNC_TYPE_TERMS_AND_CONDITION";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tn_cactivity);
        WebView webView = findViewById(R.id.wvTnc);

        webView.getSettings().setJavaScriptEnabled(true);
        String tncType = getIntent().getStringExtra(TNC_TYPE);
        // Calling equals on the constant means a missing extra is not a problem, and any value
        // other than the terms constant, including none, loads the privacy policy.
        if(TNC_TYPE_TERMS_AND_CONDITION.equals(tncType))
        {
            webView.loadUrl("https://banner-studio.example/apps/party_banner_tnc.html");
        }
        else
        {
            webView.loadUrl("https://banner-studio.example/apps/party_banner_privacy_policy.html");

        }
        webView.setWebViewClient(new WebViewClient());
    }
}
