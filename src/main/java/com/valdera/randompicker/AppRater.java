/*
 * Decides when to ask the user to rate the app and shows the rating dialog. app_launched is called
 * on each launch: it counts launches in the "apprater" preferences, records the first-launch time,
 * and hands its still-open preferences editor to showRateDialog once both thresholds are met. The
 * dialog buttons write the user's choice through that same editor and commit it. Each choice is
 * logged to Firebase Analytics through the static instance that showRateDialog sets before any
 * button can be pressed.
 */
package com.valdera.randompicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppRater {

    /**
     * Together with LAUNCHES_UNTIL_PROMPT, both thresholds must be met before the prompt appears.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;//Days until app is prompted to be rated
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Launches until app is prompted to be rated

    private final static String APP_TITLE = "Random Picker";//App Name
    private final static String APP_PNAME = "com.valdera.randompicker";//Package Name

    // Firebase Analytics
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Meant to run once per launch, because each call adds one to the stored count, so extra calls
     * reach the threshold sooner. Once the user has picked "No Thanks", the early return below
     * skips all counting.
     */
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no launch has been recorded yet, so the first call stores the current time
        // and every later call keeps it.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            // The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, computed in int arithmetic.
            // Example: if the third launch comes two days after the first, nothing shows; any
            // launch after three days shows the dialog, and so does every later launch until "No
            // Thanks" is chosen.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                // The dialog is shown without blocking, so the commit below runs before any button
                // is pressed; the button listeners later commit again through the same editor.
                showRateDialog(mContext, editor);
            }
        }

        // Persists the launch count and first-launch time whether or not the dialog was shown.
        editor.commit();
    }


    /**
     * The context must be a MainActivity, because the cast below fails for any other context. The
     * listeners keep the editor from app_launched, so the button choice lands in the same
     * preference file.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
    {

        // Craft the alert dialog ..
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Get the layout inflater
        LayoutInflater inflater = ((MainActivity) mContext).getLayoutInflater();

        // Inflate the layout into AlertDialog view.
        final View dialogView = inflater.inflate(R.layout.dialog_rateapp, null);

        // Set the body text
        TextView txtRateApp = (TextView) dialogView.findViewById(R.id.txtRateApp);
        txtRateApp.setText(R.string.rate_dialog_body);

        // Initialize Firebase Analytics to track the choice made in the dialog.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // .. and inject that layout into the dialog
        builder.setView(dialogView)
                .setPositiveButton(R.string.rate_dialog_ratebutton, new DialogInterface.OnClickListener() {//Rate Now Button
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Opens the store listing by a market URI. If no activity can handle
                            // it, the exception is caught, a toast is shown and the analytics
                            // event after the start call is skipped. The dontshowagain flag is
                            // left unchanged, so app_launched can prompt again on a later launch.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rated App");
                            mFirebaseAnalytics.logEvent("Rated_App", bundle);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error rating application.", Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.rate_dialog_later, new DialogInterface.OnClickListener()  {//Rate Later Button
                    public void onClick(DialogInterface dialog, int id) {
                        // Writing false keeps the prompt active, so it shows again on the next
                        // launch that meets both thresholds.
                        editor.putBoolean("dontshowagain", false);
                        editor.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rating Delayed");
                        mFirebaseAnalytics.logEvent("Rating_Delayed", bundle);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.rate_dialog_dismissbutton, new DialogInterface.OnClickListener() {//No Thanks Button
                    public void onClick(DialogInterface dialog, int id) {
                        // Setting true makes app_launched return early on every later launch,
                        // which also stops the launch count.
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rating Dismissed");
                        mFirebaseAnalytics.logEvent("Rating_Dismissed", bundle);
                        dialog.cancel();
                    }
                })
                .setCancelable(false);

        Dialog d = builder.create();
        d.setTitle(R.string.rate_dialog_title);
        d.show();
    }


}
