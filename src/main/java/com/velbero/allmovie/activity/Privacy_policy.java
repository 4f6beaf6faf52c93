/*
 * Shows a privacy policy page inside a WebView with JavaScript on, covering it with a loading
 * dialog until a page finishes. Load errors are reported twice, as a toast and as an alert dialog,
 * and links tapped in the page open in the same WebView. Back leaves for MainActivity and closes
 * this screen.
 */
package com.velbero.allmovie.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velbero.allmovie.R;

public class Privacy_policy extends AppCompatActivity {
        /**
         * Created in onCreate before the load starts, so the page callbacks can dismiss it.
         */
        private ProgressDialog progressDialog;

         @Override
         protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(R.layout.activity_privacy_policy);

                    final WebView webView=findViewById(R.id.webView);
             webView.getSettings().setJavaScriptEnabled(true);
             webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

               // One dialog built up front and reused; each error resets its title, message and
               // button before showing it again.
               final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

               progressDialog =  ProgressDialog.show(this, "Privacy Policy", "Loading...");
        webView.setWebViewClient(new WebViewClient() {

                  @Override
                  public void onPageFinished(WebView view, String url) {
                     Log.i("Main", "Finished loading URL: " +url);
                     // onPageFinished can fire for more than one page, such as after a tapped
                     // link, so dismiss only runs while the dialog is still up.
                     if (progressDialog.isShowing()) {
                             progressDialog.dismiss();
                     }
                   }

                   @Override
                   public void onReceivedError(WebView view, int errorCode,
                             String description, String failingUrl) {
                         Log.e("Main", "Error: " + description);

                         Toast.makeText(Privacy_policy.this, "Oh no! " + description,Toast.LENGTH_SHORT).show();
                         alertDialog.setTitle("Error");
                         alertDialog.setMessage(description);
                         alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                      // The button only closes the dialog; the page stays as it
                                      // is.
                                      return;
                                    }
                              });
                             alertDialog.show();
                        }
               @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.i("Main", "Processing webview url click...");
                        // Loading the url here and returning true keeps navigation inside this
                        // WebView instead of handing it to another app.
                        view.loadUrl(url);
                        return true;
                        }
                 });
                webView.loadUrl("https://policy-pages.example/2020/08/privacy-policy.html");
               }

               @Override
               public void onBackPressed() {

                 // Starts MainActivity explicitly rather than popping the back stack, then
                 // finishes so this screen is not left behind it.
                 startActivity(new Intent(this,MainActivity.class));
                 finish();
               }


}
