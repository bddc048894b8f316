/*
 * Dispatches integer-coded messages to actions on one Spark activity: startup and login steps,
 * channel, VoD and EPG loading, playback control, and tab focus. Cases share Spark's static flags,
 * chiefly liveStarted and channelsRequested, so the order in which messages arrive decides what
 * later cases do. Some cases chain through delayed messages: 20 posts 19 after 10 ms, 30 posts 110
 * when live has not started, and 140 re-posts itself until a view exists. Most cases read
 * arguments from msg.arg1, msg.arg2 or the message bundle, and many work off Spark fields that
 * other code sets before sending.
 */
package org.welbenix.android;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.grupopanda.lite.R;
import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVService;

import org.welbenix.android.beans.AuthInfo;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.EpgBeans;

import app.channels.ChannelGroups;
import app.channels.LoginManager;
import data.LiveLoader;
import data.RequestTask;
import fragments.FavoritePage;
import player.PlaybackManager;
import strings.StringDecoder;
import ui.GuideFragment;
import ui.LiveFragment;
import ui.ProgramFragment;
import util.Utils;

public class SparkHandler extends Handler {

    /**
     * Every case except the no-op and log-only ones acts through this reference; delayed re-posts
     * go through the static Spark.handler instead of this.
     */
    public final Spark spark;

    /**
     * Most cases touch views, so the looper should belong to the thread that owns Spark's views,
     * normally the main thread.
     */
    public SparkHandler(Spark spark, Looper mainLooper) {
        super(mainLooper);
        this.spark = spark;
    }

    @Override
    public void handleMessage(Message msg)
    {

        // Unknown codes fall to the default branch, and the base handleMessage still runs for
        // them.
        switch (msg.what)
        {
            // arg1 is the position to select; the tab is checked only when the fragment exists,
            // but the UI refresh always runs.
            case 130:
                GuideFragment guide = this.spark.guideFragment;
                if (guide != null) {
                    guide.selectItem(msg.arg1);
                    spark.checkTab(spark.liveTab);
                }
                this.spark.refreshUi();
                break;
            case 131:
                ProgramFragment detail = this.spark.programFragment;
                if (detail != null) {
                    detail.selectPosition(msg.arg1);
                    spark.checkTab(spark.vodTab);
                }
                this.spark.refreshUi();
                break;
            // Polls until the live fragment has built its root view, so focus is never requested
            // on a list that does not exist yet.
            case 140:
                LiveFragment pendingList = this.spark.liveFragment;
                if (pendingList.rootView != null) {
                    pendingList.focusList();
                } else {
                    // Re-posts the same code every 100 ms with no retry limit, so it keeps going
                    // until rootView becomes non-null.
                    Spark.handler.sendEmptyMessageDelayed(140, 100L);
                }
                break;
            // The message bundle is handed on whole, so the sender must fill it with the keys
            // loadChannelData reads.
            case 270:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.loadChannelData(msg.getData());
                break;
            case 271:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.reconnect();
                break;
            // Shows the channel whose index was stored in pendingChannelIndex before this message
            // was sent.
            case 202:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + spark.pendingChannelIndex);

                if (ChannelGroups.channels != null) {
                    // A null entry skips the guide update but still clears the index below.
                    ChannelBean channelInfo = ChannelGroups.channels.get(spark.pendingChannelIndex);
                    if (channelInfo != null) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + spark.pendingChannelIndex
                                + StringDecoder.decode("") + channelInfo.getChid());
                        this.spark.guideFragment.showChannel(channelInfo);
                    }
                    // The index is reset only when the channel collection exists; if it is still
                    // null the pending index survives for a later 202.
                    this.spark.pendingChannelIndex = 0;
                }
                break;
            // Besides updating status, logs device memory before hiding the loading view.
            case 8:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.updateStatus(spark);
                ActivityManager am = (ActivityManager) spark.getSystemService(StringDecoder.decode(""));
                int largeMemoryClass = am.getLargeMemoryClass();
                int memoryClass = am.getMemoryClass();

                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // MemoryInfo.totalMem is in bytes; dividing by 1048576 gives whole mebibytes, e.g.
                // 2147483648 bytes logs 2048.
                Log.i(spark.tag, StringDecoder.decode("") + (memoryInfo.totalMem / 1048576L));
                Log.i(spark.tag, StringDecoder.decode("") + largeMemoryClass);
                Log.i(spark.tag, StringDecoder.decode("") + memoryClass);

                spark.hideLoading();
                break;
            // Marks live as started, shows content and selects the default page without the flag
            // the navigator's second argument controls.
            case 10:
                Spark.liveStarted = true;
                spark.contentLayout.setVisibility(View.VISIBLE);
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.navigator.select(Constants.PAGE_DEFAULT, false);
                if (this.spark.homeButton != null) {
                    this.spark.homeButton.setChecked(true);
                }
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + (this.spark.homeFragment.viewPager != null));
                if (this.spark.homeFragment.viewPager != null) {
                    // KEY_START_MODE is read with default -65535: -12 opens pager page 1; any
                    // other non-zero value, including the unset default, opens page 0 and reloads
                    // the channel page; 0 leaves the pager as it is.
                    if (Utils.getInt(Constants.KEY_START_MODE, -65535) == -12) {
                        this.spark.homeFragment.viewPager.setCurrentItem(1);
                    } else if (Utils.getInt(Constants.KEY_START_MODE, -65535) != 0) {
                        this.spark.homeFragment.viewPager.setCurrentItem(0);
                        this.spark.homeFragment.channelPage.reload();
                        this.spark.homeFragment.channelPage.restoreFocus();
                    }
                }
                break;
            // Resets the program list mode to DEFAULT after refreshing, then starts live loading.
            case 22:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.hideLoading();
                this.spark.programFragment.refresh();
                ProgramFragment.mode = Constants.ListMode.DEFAULT;
                Spark.loadLive(spark);
                break;
            case 20:
                // The loader is created once and reused on later 20 messages.
                if (Spark.liveLoader == null) {
                    Spark.liveLoader = new LiveLoader(this.spark);
                }
                this.spark.channelPanel.load();
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Cleared before loadChannels so that the follow-up message 19 will call loadLive
                // unless something sets the flag in between.
                Spark.channelsRequested = false;
                Spark.loadChannels(spark);
                // The 10 ms delay lets this case finish before 19 decides between VoD and live
                // loading.
                Spark.handler.sendEmptyMessageDelayed(19, 10L);
                spark.hideLoading();

                break;
            case 21:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.playChannel(StringDecoder.decode(""), 0);
                break;
            // Accepted and ignored on purpose; only super.handleMessage runs.
            case 300:
                break;
            case 30:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));

                this.spark.hideLoading();
                this.spark.contentLayout.setVisibility(View.VISIBLE);
                this.spark.guideFragment.reload();

                // Only the first completion starts live: 110 sets liveStarted, so later 30
                // messages do not hide the splash again.
                if (!Spark.liveStarted) {
                    Spark.handler.sendEmptyMessageDelayed(110, 10L);
                }
                break;
            case 32:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Setting the flag first makes a later message 19 skip its loadLive call, unlike
                // the path through case 20.
                Spark.channelsRequested = true;
                Spark.loadChannels(spark);
                break;
            case 250:
                // Playback needs a bundle with a non-empty string under the decoded key; arg2 is
                // passed through to playChannel.
                if (msg.getData() != null && !msg.getData().getString(StringDecoder.decode("")).equals("")) {
                    spark.playChannel(msg.getData().getString(StringDecoder.decode("")), msg.arg2);
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + msg.getData().getString(StringDecoder.decode("")));
                }
                break;
            // Only logs.
            case 260:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 15:
                // Cleared at the start of startup so that case 30 will again post 110 and case 83
                // will not show controls until live restarts.
                Spark.liveStarted = false;
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                AuthInfo authInfo = LoginManager.authInfo;
                // The TVBus core is only started once the service configuration has been received
                if (authInfo != null && authInfo.service != null
                        && (Spark.tvCore = TVCore.getInstance()) != null) {
                    // Runs only when auth info and service exist and a core instance was obtained;
                    // the assignment in the condition stores that instance in Spark.tvCore.
                    spark.refreshUi();
                    // Credential auth mode 3 additionally passes the SDK auth URL, domain suffix
                    // and stored username and password to the core.
                    if (Config.authMode == 3) {
                        AuthInfo authInfo2 = LoginManager.authInfo;
                        if (authInfo2 != null) {
                            AuthInfo.ServiceBean serviceBean = authInfo2.service;
                            if (serviceBean != null && serviceBean.auth_url_sdk != null) {
                                android.support.v4.media.a_2.C(new StringBuilder()
                                        .append(StringDecoder.decode("")),
                                        LoginManager.authInfo.service.auth_url_sdk, spark.tag);

                                Spark.tvCore.setAuthUrl(LoginManager.authInfo.service.auth_url_sdk);
                                Spark.tvCore.setDomainSuffix(LoginManager.authInfo.service.domain_suffix);

                                // Stored credentials default to empty strings when never saved, so
                                // the core is always given a non-null value.
                                String authUserName = Utils.getString(Constants.KEY_USERNAME, "");
                                Log.i(spark.tag, StringDecoder.decode("") + authUserName);
                                Spark.tvCore.setUsername(authUserName);

                                String authPassword = Utils.getString(Constants.KEY_PASSWORD, "");
                                Log.i(spark.tag, StringDecoder.decode(""));
                                Spark.tvCore.setPassword(authPassword);
                            }
                        }
                    }

                    String options = SpkApplication.getOptions();

                    Log.i(spark.tag, StringDecoder.decode("") + options);
                    // The option is set only when the application supplies options; a null leaves
                    // the core's default.
                    if (options != null) {
                        Spark.tvCore.setOption(StringDecoder.decode(""), options);
                    }
                    // The listener is attached before the service is started, so it is in place
                    // for whatever the service start triggers.
                    Spark.tvCore.setTVListener(new CoreListener(spark));
                    spark.startService(new Intent(spark, TVService.class));
                }

                // Live startup is independent of the core branch above and runs whenever
                // Config.liveEnabled is set.
                if (Config.liveEnabled) {
                    this.spark.startLive();
                }

                this.spark.topBar.setVisibility(View.VISIBLE);
                this.spark.navBar.setVisibility(View.VISIBLE);
                String logTag = StringDecoder.decode("");
                StringBuilder builder = android.support.v4.media.b_2.b("");
                // The first value appended is the literal false; only the second reflects state,
                // whether the home pager exists.
                Log.i(logTag, builder.append(false).append(" ").append(this.spark.homeFragment.viewPager != null).toString());
                // The startup page focuses the live list immediately if its view exists, otherwise
                // through the 140 polling loop.
                if (Config.openStartupPage) {
                    this.spark.contentLayout.setVisibility(View.VISIBLE);
                    this.spark.navigator.select(Constants.PAGE_STARTUP, false);
                    this.spark.defaultTab.requestFocus();
                    if (spark.liveFragment.rootView != null) {
                        spark.liveFragment.focusList();
                    } else {
                        Spark.handler.sendEmptyMessageDelayed(140, 100L);
                    }
                }
                // Tabs are hidden according to the service flags; without auth info or service
                // none are hidden and no logo is loaded.
                AuthInfo authInfo3 = LoginManager.authInfo;
                if (authInfo3 != null) {
                    AuthInfo.ServiceBean serviceBean3 = authInfo3.service;
                    if (serviceBean3 != null) {
                        if (!serviceBean3.enabledLive) {
                            this.spark.liveTab.setVisibility(View.GONE);
                        }
                        if (!LoginManager.authInfo.service.enabledVoD) {
                            this.spark.vodTab.setVisibility(View.GONE);
                        }
                        // The replay tab follows Config.hideReplay, but this is checked only when
                        // service info is present.
                        if (Config.hideReplay) {
                            this.spark.replayTab.setVisibility(View.GONE);
                        }
                        Spark.loadLogo(spark, LoginManager.authInfo.service.logo);
                    }
                }
                // Home is shown and the UI refreshed on every 15, whether or not the core branch
                // ran.
                Spark.showHome(spark);
                spark.refreshUi();

                break;
            case 7:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.showMain();
                break;
            case 9:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // The login manager is created once and reused; authenticate runs on each 9
                // message.
                if (spark.authManager == null) {
                    spark.authManager = new LoginManager(spark);
                }
                spark.authManager.authenticate();
                break;
            case 11:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.updateStatus(spark);
                break;
            case 12:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 13:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.updateStatus(spark);
                break;
            // 61 only redraws the favorites page, while 60 below first refreshes the favorites
            // data.
            case 61:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                FavoritePage pageToUpdate = this.spark.homeFragment.favoritePage;
                if (pageToUpdate != null) {
                    pageToUpdate.update(true);
                }
                break;
            case 60:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.refreshFavorites(spark);
                FavoritePage favoritePage = this.spark.homeFragment.favoritePage;
                if (favoritePage != null) {
                    favoritePage.update(true);
                }
                break;
            // Runs 10 ms after case 20. With live enabled and VoD enabled in the service info, VoD
            // is loaded and the case ends; otherwise loadLive runs only when channelsRequested is
            // false.
            case 19:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                if (Config.liveEnabled) {
                    AuthInfo vodAuthInfo = LoginManager.authInfo;
                    if (vodAuthInfo != null) {
                        AuthInfo.ServiceBean vodService = vodAuthInfo.service;
                        if (vodService != null) {
                            if (vodService.enabledVoD) {
                                // This break leaves the switch, so loadLive is skipped on the VoD
                                // path.
                                Spark.loadVod(spark, "");
                                break;
                            }
                        }
                    }
                }

                // After case 20 the flag is false, so live loading runs here; after case 32 it is
                // true and is skipped.
                if (!Spark.channelsRequested) {
                    Spark.loadLive(spark);
                }
                break;
            // Shows home and refreshes the UI.
            case 18:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.showHome(spark);
                spark.refreshUi();
                break;
            case 83:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.releasePlayer();
                // Controls are shown only once live has started, so a release during startup
                // leaves them hidden.
                if (Spark.liveStarted) {
                    spark.showControls(true);
                }
                break;
            case 80:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Clears the stored play bundle and pending flag before stopping, so the stop does
                // not act on an older request; the record to play comes from the message bundle.
                spark.playBundle = null;
                spark.playbackPending = false;
                spark.stopPlayback();
                spark.playRecord(msg.getData());
                spark.refreshUi();
                break;
            case 81:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // The URL is kept on Spark so other code can read what is playing.
                spark.playUrl = msg.getData().getString(StringDecoder.decode(""));
                String urlTag = StringDecoder.decode("");
                android.support.v4.media.a_2.C(new StringBuilder()
                        .append(StringDecoder.decode("")), spark.playUrl, urlTag);
                spark.openUrl(spark.playUrl);
                break;
            // Carries no data: the seek bars, percentage text and time come from progressValue and
            // positionSeconds, which must be set before sending.
            case 71:
                spark.seekBar.setProgress(spark.progressValue);
                spark.miniSeekBar.setProgress(spark.progressValue);
                spark.progressText.setText(spark.progressValue + StringDecoder.decode(""));
                spark.updateTimeText(Utils.formatPosition(spark.positionSeconds));
                break;
            case 72:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                int positionArg = msg.arg1;
                // arg1 is the position to show; it is ignored unless playback is in the STARTED
                // state.
                if (spark.playState == Constants.PlayState.STARTED) {
                    spark.updateTimeText(Utils.formatPosition(positionArg));
                }
                break;
            case 201:
                StringDecoder.decode("");
                StringDecoder.decode("");
                // Refreshes the watch history.
                Spark.refreshHistory(spark);
                break;
            // Full stop: releases the player, shows controls, clears liveStarted and returns to
            // the main screen.
            case 75:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.releasePlayer();
                spark.showControls(true);
                Spark.liveStarted = false;
                spark.showMain();
                break;
            // A new RequestTask is created for each message rather than reusing one.
            case 651:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                new RequestTask().execute(StringDecoder.decode(""));
                break;
            case 50:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                new RequestTask().execute(StringDecoder.decode(""));
                break;
            // Relative seek: arg1 is multiplied by 1000 and added to the current position, then
            // negatives are clamped; e.g. position 20000 with arg1 -30 gives -10000, so the seek
            // goes to 0.
            case 93:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                long seekPosition = spark.player.getPosition() + msg.arg1 * 1000;
                long seekTarget = seekPosition < 0L ? 0L : seekPosition;
                spark.player.seekTo(seekTarget);
                // Resets the accumulated offset after the seek is issued.
                spark.seekOffset = 0;
                break;
            case 94:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Hands end-of-playback handling to Spark.
                Spark.onPlaybackEnded(spark);
                break;
            case 122:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.showAccount();
                break;
            case 84:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Sets the hide deadline 4000 ms from now, e.g. a current time T gives T+4000,
                // then schedules the hide.
                spark.overlayHideTime = System.currentTimeMillis() + 4000L;
                Spark.scheduleHideOverlay(spark);
                break;
            // Stops current playback before storing the new bundle, so the bundle kept in
            // playBundle is the one being played.
            case 85:
                spark.stopPlayback();
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.playBundle = msg.getData();
                Spark.playFromBundle(spark, spark.playBundle);
                break;
            case 9999:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Session and playback state are cleared before restart so the restarted activity
                // does not reuse them.
                MultiServerAuth.clearSession();
                PlaybackManager.getInstance().reset();
                spark.restart();
                break;
            // Exits the app.
            case 9990:
                Spark.exitApp(spark);
                break;
            // Starts the update check.
            case 1000:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.checkUpdate(spark);
                break;
            // 120 and 121 page the program list up and down.
            case 120:
                spark.programFragment.pageUp();
                break;
            case 121:
                spark.programFragment.pageDown();
                break;
            // 96 stops the loading indicator; 97 and 98 only log.
            case 96:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.stopLoading();
                break;
            case 97:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 98:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            // arg1 selects the EPG day; the adapter's items are emptied and message 1 is sent to
            // the fragment's own handler to redraw.
            case 141:
                android.util.Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.programFragment.selectDay(msg.arg1);
                ProgramFragment.epgAdapter.items.clear();
                ProgramFragment.uiHandler.sendEmptyMessage(1);
                break;
            // The channel comes from the bundle under BundleKeys.CHANNEL, but both logos load from
            // spark.getChannelLogoUrl with the same placeholder.
            case 143:
                ChannelBean channelBean = (ChannelBean) msg.getData().getSerializable(BundleKeys.CHANNEL);
                spark.loadImage(spark.getChannelLogoUrl(), R.drawable.home_live_channel_not_uploaded_2x, spark.channelLogo);
                spark.loadImage(spark.getChannelLogoUrl(), R.drawable.home_live_channel_not_uploaded_2x, spark.channelLogoSmall);
                int channelId = channelBean.getChid();
                // The favorite checkbox appears only for levels below 18; level 18 or more hides
                // it.
                if (channelBean.getLevel() < 18){
                    spark.favoriteCheck.setVisibility(View.VISIBLE);
                    // Favorite ids are stored as strings, so the id is concatenated with an empty
                    // string, e.g. chid 42 is looked up as "42".
                    if (ChannelGroups.favoriteIds.contains("" + channelId)) {
                        spark.favoriteCheck.setChecked(true);
                    } else {
                        spark.favoriteCheck.setChecked(false);
                    }
                } else {
                    spark.favoriteCheck.setVisibility(View.GONE);
                }
                break;
            // A null current-programme entry hides both the now and next panels; otherwise the now
            // panel is filled and the next panel shown or hidden by EPG_NEXT.
            case 142:
                EpgBeans.EpgBean epgBeansNow = (EpgBeans.EpgBean) msg.getData().getSerializable(BundleKeys.EPG_NOW);
                if (epgBeansNow != null) {
                    spark.epgNowLayout.setVisibility(View.VISIBLE);
                    spark.epgVisible = true;
                    if (!spark.epgNowLayout.hasFocus()) {
                        // Focus is recomputed here only when the panel does not already hold it;
                        // it is recomputed again at the end of the case.
                        spark.updateEpgFocus();
                    }
                    String title = epgBeansNow.getName();
                    String startTime = Utils.formatTime(epgBeansNow.getTime());
                    String endTime = StringDecoder.decode("") + Utils.formatTime(epgBeansNow.getEndTime());
                    String time = startTime + endTime;
                    spark.epgNowTitle.setText(title);
                    spark.epgNowTime.setText(time);
                    // The progress maximum is the programme length, end minus start; e.g. start
                    // 1000 and end 4600 give a maximum of 3600.
                    long epgTime = epgBeansNow.getEndTime() - epgBeansNow.getTime();
                    spark.epgProgress.setMax((int)epgTime);
                    // Progress is the time elapsed since the start, so with the example above an
                    // elapsed value of 600 fills one sixth of the bar.
                    spark.epgProgress.setProgress((int) Utils.elapsedSince(epgBeansNow.getTime()));
                    Spark.updateEpgProgress(spark, epgBeansNow.getTime());
                    EpgBeans.EpgBean epgBeansNext = (EpgBeans.EpgBean) msg.getData().getSerializable(BundleKeys.EPG_NEXT);
                    if(epgBeansNext != null) {
                        spark.showEpgNext();
                        String nextTitle = epgBeansNext.getName();
                        spark.epgNextTitle.setText(nextTitle);
                        String nextStart = Utils.formatTime(epgBeansNext.getTime());
                        String nextEnd = StringDecoder.decode("") + Utils.formatTime(epgBeansNext.getEndTime());
                        String nextTime = nextStart + nextEnd;
                        spark.epgNextTime.setText(nextTime);
                    } else {
                        spark.hideEpgNext();
                    }
                } else {
                    // When the hidden panel held focus, focus is moved before the next panel is
                    // also hidden.
                    spark.epgVisible = false;
                    spark.epgNowLayout.setVisibility(View.GONE);
                    if(spark.epgNowLayout.hasFocus()) {
                        spark.updateEpgFocus();
                    }
                    spark.epgNextLayout.setVisibility(View.GONE);
                }
                // Runs for both branches so focus matches the final panel visibility.
                spark.updateEpgFocus();
                break;
            // 105, 106, 111, 112 and 113 each focus and check one navigation tab.
            case 105:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.vodTab.requestFocus();
                this.spark.vodTab.setChecked(true);
                break;
            case 106:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.appsTab.requestFocus();
                this.spark.appsTab.setChecked(true);
                break;
            // With history, right-focus from the replay tab goes to the history button; -1 is
            // View.NO_ID, which returns to the framework's default focus search.
            case 114:
                if (spark.hasHistory()) {
                    this.spark.replayTab.setNextFocusRightId(R.id.rb_history);
                    break;
                } else {
                    this.spark.replayTab.setNextFocusRightId(-1);
                }
                break;
            // Focuses the program list only when it has an adapter and the fragment is visible;
            // requestFocusFromTouch also takes focus in touch mode.
            case 107:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                ProgramFragment programFragment = spark.programFragment;
                if (programFragment.adapter != null && ProgramFragment.visible) {
                    programFragment.listView.requestFocus();
                    spark.programFragment.listView.requestFocusFromTouch();
                }
                break;
            // Opens the menu.
            case 108:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.showMenu();
                break;
            case 111:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.liveTab.requestFocus();
                this.spark.liveTab.setChecked(true);
                break;
            case 112:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.replayTab.requestFocus();
                this.spark.replayTab.setChecked(true);
                break;
            case 113:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                this.spark.accountTab.requestFocus();
                this.spark.accountTab.setChecked(true);
                break;
            // Ends the splash: sets liveStarted, hides the splash view, runs Spark's splash-hidden
            // step and refreshes the live list if the fragment exists.
            case 110:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                Spark.liveStarted = true;
                spark.splashView.setVisibility(View.GONE);
                spark.onSplashHidden();
                LiveFragment liveFragment = spark.liveFragment;
                if (liveFragment != null) {
                    liveFragment.refreshList();
                }
                spark.refreshUi();
                break;
            // 101 shows controls; 100 hides them, stopping the loading indicator first only while
            // playing.
            case 101:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                spark.showControls(true);
                break;
            case 100:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                if (spark.isPlaying()) {
                    spark.stopLoading();
                }
                spark.showControls(false);
                break;
            // Playback error or stall: arg1 is passed to retryPlay. Outside live playback, or when
            // the manager is inactive or playback is blocked, it retries at once; otherwise it
            // stops loading and either retries or moves to the next channel.
            case 99:
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                if (spark.isLivePlaying()) {
                    PlaybackManager playbackManager = PlaybackManager.getInstance();
                    // An inactive manager or a blocked flag skips the retry-count check entirely.
                    if (!playbackManager.isActive() || Spark.playbackBlocked) {
                        Spark.retryPlay(spark, msg.arg1);
                        break;
                    } else {
                        spark.stopLoading();
                        // canRetry decides between another attempt on this channel and switching
                        // with next.
                        if (playbackManager.canRetry()) {
                            Spark.retryPlay(spark, msg.arg1);
                            ChannelBean current = playbackManager.currentChannel;
                            if (current != null) {
                                // After retrying, the current channel's retry count entry is
                                // removed, keyed by its id as a string.
                                playbackManager.retryCounts.remove(String.valueOf(current.getChid()));
                            }
                            break;
                        } else {
                            playbackManager.next();
                            break;
                        }
                    }
                } else {
                    Spark.retryPlay(spark, msg.arg1);
                    break;
                }
            // Unknown codes do nothing here.
            default:
                break;
        }

        // Runs after every case, including no-op and unknown codes; the base Handler
        // implementation does nothing.
        super.handleMessage(msg);
    }

}
