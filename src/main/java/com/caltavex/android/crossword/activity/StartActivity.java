/*
 * Runs the start-up loading screen, which loads the app's remote state step by step and then opens
 * MainActivity. onCreate builds the screen and, once the layout has a size, adds the spinner,
 * mascot and percentage label and checks the stored beta flag. CheckStatus works as a resumable
 * sequence: it finds the first missing piece (device registration, user data, store items, free
 * stock, achievements), starts that load and returns. The AppListener callbacks call CheckStatus
 * again when a load finishes or fails. When everything is present, it records the start, opens
 * MainActivity after a short delay and clears isLoading, after which onResume closes this screen.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.caltavex.android.apps.App;
import com.caltavex.android.apps.controller.ShopController;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.apps.listener.AppListener;
import com.caltavex.android.apps.model.CreditRewardItem;
import com.caltavex.android.apps.model.CreditStoreItem;
import com.caltavex.android.apps.model.StatisticsData;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.apps.view.dialog.IReinstallDialogTarget;
import com.caltavex.android.apps.view.dialog.ReinstallDialog;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.util.CrosswordStatisticsData;

import framework.androidonly.AndroidS;
import framework.util.UserLog;

import java.util.Date;

public class StartActivity extends com.caltavex.android.apps.activity.DrawerActivity implements AppListener, IReinstallDialogTarget {

    /**
     * Number of progress labels; the bar's maximum is one less, so step 6 fills the bar
     * completely.
     */
    private final int progressSteps = 7;
    private ProgressBar progressbar;
    private ImageView spinnerView;
    private AnimationDrawable spinAnim;
    private TextView progressText;
    /**
     * While true, the back button is ignored and onResume keeps the activity open; it is only
     * cleared after MainActivity has been started.
     */
    private boolean isLoading = true;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in onCreate and used by CheckStatus to keep the loading screen up for a minimum time.
     */
    private Date startTime = null;


    @Override
    public void onBackPressed() {
        if (!isLoading)
            super.onBackPressed();
    }


    @Override
    public void Finish(){
        this.finish();
    }

    /**
     * On first run this stores the build's isBeta string in "apppref" and accepts it. Later runs
     * accept only if the stored value still equals the current resource, so switching between
     * builds with different flags shows the reinstall dialog instead of loading.
     */
    private boolean checkBeta() {

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("apppref", MODE_PRIVATE);
        String betaFlag = preferences.getString("isBeta", null);

        if(betaFlag == null) {// First beta flag
            betaFlag = getString(R.string.isBeta);

            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("apppref", MODE_PRIVATE).edit();
            editor.putString("isBeta", betaFlag);
            editor.apply();
            return true;
        }

        return betaFlag.equals(getString(R.string.isBeta));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any statistics object can be created, so the crossword-specific subclass is
        // used.
        StatisticsData.classToUse = CrosswordStatisticsData.class;

        App.setContext(this);

        // A closing app skips all setup; onResume then sees the flag, resets it and finishes this
        // activity.
        if (App.isAppClosing)
            return;

        AndroidS.context = this;

        ShopController.instantiate();

        startTime = new Date();
        isLoading = true;
        FacebookSdk.sdkInitialize(getApplicationContext());
        App.setAppListener(this);
        setContentView(R.layout.start);
        progressbar = findViewById(R.id.progressBar);

        // The maximum is 6 (7 - 1), so setProgress(6) in CheckStatus draws a full bar.
        progressbar.setMax(progressSteps -1);
        progressbar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // This fixed id lets addProgressText place the label BELOW the bar with a RelativeLayout
        // rule.
        progressbar.setId(123);
        App.init(R.id.generic_main);

        //initialize settings
        CrosswordSettings.loadSettings();
        CrosswordSettings.GetShowWordLength();

        mainView = findViewById(R.id.generic_start);
        mainView.setBackgroundResource(R.drawable.loading_bg);

        //Check Google Play services availability
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this);

        //Validate Beta Flag and reinstall
        mainView.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = mainView.getWidth();
                screenHeight = mainView.getHeight();
                Helper.setScreenSize(new Point(screenWidth, screenHeight));

                addSpinner();
                addMascotte();
                addProgressText(mainView);

                if (!checkBeta()) {

                    ReinstallDialog reinstallDialog = new ReinstallDialog(reinstallListener);
                    mainView.addView(reinstallDialog);

                } else {
                    CheckStatus();
                }

            }
        });

    }

    private void addProgressText(RelativeLayout mainView) {
        progressText = new TextView(this);

        // Label height is 10% of the width and the font is half of that in pixels, e.g. width 1000
        // gives a 100 px box with 50 px text.
        int textHeight = Math.round(mainView.getWidth() * 0.1f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, textHeight);
        layoutParams.addRule(RelativeLayout.BELOW, progressbar.getId());

        progressText.setTextColor(Color.WHITE);
        progressText.setText("0%");
        progressText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        progressText.setTypeface(CaltavexResourceManager.getDefaultFont());
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight * 0.5f);

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressText.setLayoutParams(layoutParams);

        mainView.addView(progressText);
    }

    private void addSpinner() {
        // Example with a 1000 x 1600 view: size 250, top 250, bottom 1600 - 250 - 250 = 1100,
        // sides 375; 375 + 250 + 375 = 1000, so the spinner is centred.
        int spinnerSize = Math.round(screenWidth * 0.25f);
        int topMargin = Math.round(screenWidth * 0.25f);
        int bottomMargin = screenHeight - spinnerSize - topMargin;
        int sideMargin = Math.round(screenWidth * 0.375f);

        spinnerView = new ImageView(this);
        spinnerView.setMinimumWidth(spinnerSize);
        spinnerView.setMinimumHeight(spinnerSize);
        spinnerView.setAdjustViewBounds(true);
        spinnerView.setScaleType(ImageView.ScaleType.FIT_START);
        spinnerView.setBackgroundResource(R.drawable.spinner);

        mainView.addView(spinnerView);

        // The cast holds because addView into the RelativeLayout gives the view RelativeLayout
        // parameters.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)spinnerView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);

        // The spinner drawable must be an AnimationDrawable for this cast; the animation is
        // stopped when MainActivity is launched.
        spinAnim = (AnimationDrawable) spinnerView.getBackground();
        spinAnim.start();
    }

    private void addMascotte() {

        // Calculate the size of the mascotte
        final int w = Math.round(mainView.getWidth() * 0.6435f);
        final int h = Math.round(mainView.getWidth() * 0.6435f);

        // Calculate the position of the mascotte
        final int x = (mainView.getWidth() - w) / 2;
        final int topOffset = Math.round(screenWidth * 0.5f);
        // The mascot is centred in the area below topOffset. With width 1000 and height 1600: w =
        // h = 644, x = 178, topOffset = 500, y = (1600 - 644 - 500) / 2 + 500 = 728.
        final int y = (mainView.getHeight() - h - topOffset) / 2 + topOffset;

        // Add the mascotte
        ImageView mascotteView = new ImageView(this);
        mascotteView.setImageResource(R.drawable.mascotte_01);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins(x, y,0, 0);
        mascotteView.setLayoutParams(params);
        mainView.addView(mascotteView);

        // Repositioning of the progress bar
        final int progressTop = Math.round(mainView.getWidth() * 0.0917f);
        params = (RelativeLayout.LayoutParams)progressbar.getLayoutParams();
        params.setMargins(0, progressTop,0, 0);

    }

    /**
     * Called when there is no connection and the device has never registered, since no load step
     * can proceed.
     */
    public void createErrorInternetPopup() {

        ErrorInternetDialog dialog = new ErrorInternetDialog();
        mainView.addView(dialog);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("startact","resuming " + new Date().toString());
        // After loading, returning here (for example by going back from MainActivity) finishes
        // this screen instead of showing it again.
        if(!isLoading || App.isAppClosing) {
            App.isAppClosing = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed before loading ends gets no more load callbacks.
        App.removeAppListener(this);
        super.onDestroy();
    }

    /**
     * Each branch starts one asynchronous load and returns; the matching listener callback
     * re-enters this method, which skips the satisfied checks. ActionFailed also re-enters, so a
     * step whose condition is still unmet starts its load again.
     */
    private void CheckStatus() {

        if ((!Helper.internetConnectionActive()) && (!App.isDeviceRegistered())) {
            createErrorInternetPopup();
            return;
        }

        // Stock loading is started independently of the other steps and does not stop the
        // sequence.
        if (App.getStock() == null) {
            App.loadStock();
        }

        if (!App.isDeviceRegistered()) {
            progressbar.setProgress(1);// 14%

            // Integer division gives 100/7 = 14, so the labels read 14% to 84% and never 100%.
            setProgressText((100 / progressSteps) + "%");
            App.registerDevice();
            return;
        }

        if (!App.hasUserData()) {
            progressbar.setProgress(2);
            setProgressText((100 / progressSteps) * 2 + "%");
            App.loadUserData();
            App.setDefaultContentLanguage();
            return;
        }

        if (!App.isStoreLoaded()) {
            progressbar.setProgress(3);
            setProgressText((100 / progressSteps) * 3 + "%");
            App.loadStoreItems();
            return;
        }


        if (!App.hasFreeStock()) {
            progressbar.setProgress(4);
            setProgressText((100 / progressSteps) * 4 + "%");
            App.loadFreeStock();
            return;
        }

        if (!App.hasAchievements()) {
            progressbar.setProgress(5);
            setProgressText((100 / progressSteps) * 5 + "%");
            App.loadAchievements();
            return;
        }

        App.checkUserLogSync();

        progressbar.setProgress(6);

        setProgressText((100 / progressSteps) * 6 + "%");

        // Unregistering here means callbacks from the work below no longer re-enter CheckStatus.
        App.removeAppListener(this);

        App.getUserData().getAchievementData().appStarted();
        App.saveUserData();

        App.GetGlobalAverages();

        App.WriteLog("App started", UserLog.Catagory.SystemInfo);


        // The delay keeps the screen up about 1.5 s in total and at least 0.5 s: 400 ms elapsed
        // gives 1100 ms, 2000 ms elapsed gives max(-500, 500) = 500 ms.
        mainView.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(StartActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                StartActivity.this.startActivity(i);
                spinnerView.setVisibility(View.INVISIBLE);
                spinAnim.stop();
                isLoading = false;
            }
        }, Math.max(1500 - (new Date().getTime() - startTime.getTime()), 500));
    }

    /**
     * Text changes are posted to the UI thread, so listener callbacks can call this from any
     * thread.
     */
    private void setProgressText(final String stringToDisplay)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(stringToDisplay);
            }
        });

    }

    @Override
    public void UserDataReceived() {
        CheckStatus();
    }

    /**
     * Callbacks with empty bodies are not part of the loading sequence and are ignored here.
     */
    @Override
    public void AchievementsChanged() {

    }

    @Override
    public void FreeStockReceived() {
        CheckStatus();
    }

    @Override
    public void StockReceived() {
        CheckStatus();
    }

    @Override
    public void DeviceKeyReceived() {
        CheckStatus();
    }

    @Override
    public void CreditRewardItemsReceived(CreditRewardItem[] itemList) {

    }

    @Override
    public void CreditStoreItemsReceived(CreditStoreItem[] itemList) {

    }

    @Override
    public void StoreItemsReceived() {
        CheckStatus();
    }

    @Override
    public void ActionFailed() {
        CheckStatus();
    }

    @Override
    public void AchievementsReceived() {
        CheckStatus();
    }

    @Override
    public void NewStockItemTypeReceived() {

    }

    @Override
    public void UserItemsChanged() {

    }

    @Override
    public void WeeklyPuzzleReceived() {

    }

    /**
     * Passed to ReinstallDialog so it can reach this activity through the IReinstallDialogTarget
     * methods, such as Finish.
     */
    IReinstallDialogTarget reinstallListener = this;

}
